/*
 * Extends the message contract with user id, notice type, icon, gift URL and gift display time,
 * plus two type constants.
 */
package com.wg.live.view.model.bean;

public interface ILiveTrendsEntity extends IMessageEntity {
    public static int DEFAULT_TYPE = 0;
    public static int LIVE_GIFT_TYPE = 1;

    String getUserId();

    String getMsgNoticeType();

    String getIcon();

    String getGiftUrl();

    /**
     * 获取礼物显示时间
     */
    int getGiftDurationDismiss();
}
