/*
 * Holds one chat message for display and implements IMessageEntity. It stores nickname, send text,
 * display text, user id, user types, gift URL and selection state through plain getters and
 * setters. Static helpers build a SpannableString of nickname plus message, with the nickname
 * colored. Colors come from a string-array resource loaded once when the class is initialised,
 * with two fallback colors when that load gives null.
 */
package com.wg.live.view.model.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.elronor.wgcommon.WgApp;
import com.wg.live.view.R;

public class DisplayLiveMessageEntity implements IMessageEntity {
    private static final long serialVersionUID = 6097735815239726829L;
    /**
     * Loaded once in the static initialiser; it is null when the app's resources were null, and
     * getDefaultColors covers that case.
     */
    private static final String[] MSG_NICKNAME_COLORS = getStringArray(R.array.msg_colors);

    private String mNickname;// 用户昵称
    private String mNicknameReply;// 用于多个用户进入直播间时，多个id串起来
    private String ownerName;// 用于点赞时候显示主播名称
    private int mType;
    protected String mIcon;
    private int userType = 2;// 0 或- 为普通用户  1为助手 2为普通观众
    private String mSendText;// 发送的文案 文字消息直接调用getShowMsgText即可获取文字消息；点赞，进入直播，退出不存在此消息，所以使用改字段传递消息文本
    private CharSequence mDisplayMsgText;
    private String giftUrl;//礼物链接
    public String mUserId;//  当前评论用户的id
    private int replayUserType = 2;// 当前回复用户的类型



    /**
     * Returns null when the app's resources are null; an unknown id makes Resources throw.
     */
    public static String[] getStringArray(int arrayId) {
        if (WgApp.app.getApp().getResources() == null)
            return null;

        return WgApp.app.getApp().getResources().getStringArray(arrayId);
    }

    public static SpannableString getMsgSpannableString(CharSequence msg, String nickname) {
        String[] colors = getDefaultColors();
        // Math.random() is in [0, 1), so the index lands in [0, length); with two colors, 0.7
        // gives index 1. The guard resets anything outside that range to 0.
        int index = (int) (Math.random() * colors.length);
        if (index >= colors.length || index < 0) {
            index = 0;
        }

        String color = colors[index];
        return getMsgSpannableString(msg, nickname, color);
    }

    private static String[] getDefaultColors() {
        String[] colors = MSG_NICKNAME_COLORS;
        if (colors == null) {
            colors = new String[]{"#6CEFFF",
                    "#FFFA87"};
        }
        return colors;
    }

    /**
     * The modulo wraps the index: with two colors, 5 gives 1. A negative index gives a negative
     * remainder and an out-of-bounds access, so the index must be at least 0.
     */
    public static String generateMsgNicknameColor(int msgNicknameColorIndex) {

        String[] colors = getDefaultColors();
        return colors[msgNicknameColorIndex % colors.length];
    }

    /**
     * Text is nickname, two spaces, then msg, and only the nickname's characters are colored:
     * "Amy" and "hi" give "Amy  hi" with a span over 0 to 3. A color string Color.parseColor
     * rejects falls back to uncolored text.
     */
    public static SpannableString getMsgSpannableString(CharSequence msg, String nickname, String color) {
        String text = nickname + "  " + msg;
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            spannableString = new SpannableString(text);
        }

        return spannableString;
    }

    public static SpannableString getTipsSpannableString(int color, String text) {
        SpannableString spannableString = new SpannableString(text);
        return spannableString;
    }


    @Override
    public CharSequence getShowMsgText() {
        return this.mDisplayMsgText;
    }

    @Override
    public String getSendText() {
        return this.mSendText;
    }

    @Override
    public void setSendText(String sendText) {
        this.mSendText = sendText;
    }

    @Override
    public void setDisplayMsgText(CharSequence showMsgText) {
        this.mDisplayMsgText = showMsgText;
    }

    @Override
    public String getNickname() {
        return mNickname;
    }

    @Override
    public String getNicknameReplay() {
        return mNicknameReply;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    public void setNicknameReply(String nicknameReply) {
        this.mNicknameReply = nicknameReply;
    }

    public void setNickname(String nickName) {
        this.mNickname = nickName;
    }

    /**
     * True only when display text, nickname and send text are all null or empty; any one of them
     * present makes the message valid.
     */
    @Override
    public boolean isInvalid() {

        if (TextUtils.isEmpty(getShowMsgText())
                && TextUtils.isEmpty(getNickname())
                && TextUtils.isEmpty(getSendText())) {
            return true;
        }
        return false;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
    public String getGiftUrl() {
        return giftUrl;
    }

    @Override
    public long getPvNum() {
        return 0;
    }


    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public static int TYPE_LIGHTN = 2;

    public void setType(int type) {
        this.mType = type;
    }


    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public int getReplayUserType() {
        return replayUserType;
    }

    public void setReplayUserType(int replayUserType) {
        this.replayUserType = replayUserType;
    }

    private boolean selected = false;

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
