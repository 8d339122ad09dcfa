/*
 * Groups the room response and the shop response into one object. Both start as null and change
 * only through their setters, so callers check each one before use.
 */
package com.wg.live.view.model.bean;

/**
 *  直播主播信息
 */
public class LiveRoomInfo {

    private LiveInfoRoomRsp liveInfoRoomRsp;

    private LiveShopInfoRsp liveShopInfoRsp;

    public LiveInfoRoomRsp getLiveInfoRoomRsp() {
        return liveInfoRoomRsp;
    }

    public void setLiveInfoRoomRsp(LiveInfoRoomRsp liveInfoRoomRsp) {
        this.liveInfoRoomRsp = liveInfoRoomRsp;
    }

    public LiveShopInfoRsp getLiveShopInfoRsp() {
        return liveShopInfoRsp;
    }

    public void setLiveShopInfoRsp(LiveShopInfoRsp liveShopInfoRsp) {
        this.liveShopInfoRsp = liveShopInfoRsp;
    }
}
