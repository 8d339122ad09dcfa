/*
 * Public-field record of one goods item's screen recording, holding its id, a duration and a
 * status from -1 to 2, printed by toString.
 */
package com.wg.live.view.model.bean;

public class RecordStatus {

    /**
     * 商品id
     */
    public String goodsId;

    /**
     * 录屏时间
     */
    public long duration;

    /**
     * 状态
     * -1：生成失败
     * 0：初始值（下播或切换成下一条时不做操作）
     * 1：录屏中
     * 2：成功
     */
    public int status;

    /**
     * Arguments come in the order goodsId, duration, status, while toString prints status before
     * duration.
     */
    public RecordStatus(String goodsId, long duration, int status) {
        this.goodsId = goodsId;
        this.status = status;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "RecordStatus{" +
                "goodsId='" + goodsId + '\'' +
                ", status=" + status +
                ", duration=" + duration +
                '}';
    }
}
