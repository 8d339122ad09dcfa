/*
 * Holds the shop id, room join data and mini-app info for a floating live view, and checks that
 * all of them are usable before use.
 */
package com.wg.live.view.view.dialog.global.model

import com.wg.live.view.model.bean.JoinLiveRoom
import com.wg.live.view.model.bean.LiveMiniAppInfo

/**
 * 直播信息体
 */
data class FloatLiveRequestModel(
    val shopId: String,
    val joinLiveRoom: JoinLiveRoom?,
    val miniAppInfo: LiveMiniAppInfo?
) {
    /**
     * Passes only when the room and mini-app info are both non-null and the shop id, pull URL,
     * mini-app name and path are all non-empty; one empty string fails it.
     */
    fun isValid(): Boolean {
        return joinLiveRoom != null
                && miniAppInfo != null
                && shopId.isNotEmpty()
                && joinLiveRoom.tPullUrl.isNullOrEmpty().not()
                && miniAppInfo.miniAppName.isNullOrEmpty().not()
                && miniAppInfo.miniAppPath.isNullOrEmpty().not()
    }


    override fun toString(): String {
        return "FloatLiveRequestModel(shopId='$shopId', joinLiveRoom=$joinLiveRoom, miniAppInfo=$miniAppInfo)"
    }
}
