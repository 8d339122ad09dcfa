/*
 * Contract for a live-room chat message: display and send text, names, user types, gift URL,
 * validity and selection state. getType defaults to 0 and isEnterRoomMsg to false unless an
 * implementer overrides them.
 */
package com.wg.live.view.model.bean;

public interface IMessageEntity {
    /**
     * 获取要显示的消息文本
     */
    CharSequence getShowMsgText();

    String getNickname();

    String getNicknameReplay();

    String getOwnerName();

    String getSendText();

    default int getType() {
        return 0;
    }

    int getUserType();

    long getPvNum();

    default boolean isEnterRoomMsg() {
        return false;
    }

    String getGiftUrl();

    int getReplayUserType();

    boolean isInvalid();

    boolean isSelected();

    void setDisplayMsgText(CharSequence mCommentText);

    void setSelected(boolean selected);

    void setSendText(String mText);
}
