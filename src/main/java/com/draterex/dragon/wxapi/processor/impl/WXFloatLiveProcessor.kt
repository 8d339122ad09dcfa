/*
 * Handles a JSON payload by opening a floating live-room dialog. doProcess requires params with
 * non-empty shopId and liveId and no push in progress, then requestData zips the mini-app info
 * request with the join-room request. combineRequestData merges both responses into one
 * FloatLiveRequestModel bean, or throws ServerException when either error code is negative. On
 * success a valid model starts the global dialog through the application handler; on failure the
 * error message is shown as a toast.
 */
package com.draterex.dragon.wxapi.processor.impl

import android.content.Context
import com.app.framework.log.NLog
import com.draterex.dragon.DragonApplication
import com.draterex.dragon.utils.ToastUtils
import com.draterex.dragon.wxapi.processor.base.WXBaseProcessor
import com.draterex.dragon.wxapi.processor.base.WXProcessorConst.Companion.KEY_FLOAT_LIVE_PROCESSOR
import com.draterex.dragon.wxapi.processor.base.WXProcessorConst.Companion.REQ_JSON_KEY_LIVE_ID
import com.draterex.dragon.wxapi.processor.base.WXProcessorConst.Companion.REQ_JSON_KEY_PARAMS
import com.draterex.dragon.wxapi.processor.base.WXProcessorConst.Companion.REQ_JSON_KEY_SHOP_ID
import com.elronor.foundation.http.HttpCenter
import com.elronor.foundation.http.ResponseBean
import com.elronor.foundation.http.core.HttpObserver
import com.elronor.foundation.http.exception.ApiException
import com.elronor.foundation.http.exception.ServerException
import com.wg.live.service.manager.LivePusherManager
import com.wg.live.view.model.LiveRoomApi
import com.wg.live.view.model.bean.JoinLiveRoom
import com.wg.live.view.model.bean.LiveMiniAppInfo
import com.wg.live.view.view.dialog.global.model.FloatLiveRequestModel
import com.wg.live.view.view.dialog.global.model.GlobalDialogInitModel
import com.wg.live.view.view.dialog.global.starter.GlobalDialogStarter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.json.JSONObject

class WXFloatLiveProcessor : WXBaseProcessor() {

    companion object {

        private const val TAG = "GlobalDialogBaseTag/WXFloatLiveProcessor"
    }

    override fun doProcess(context: Context, jsonObject: JSONObject): Boolean {
        // Without params the payload is rejected before the push state is checked.
        if (!jsonObject.has(REQ_JSON_KEY_PARAMS)) {
            return false
        }
        val livePusherManager = LivePusherManager.getInstance()
        NLog.e(TAG, "doProcess LivePusherManager#isPushing: ${livePusherManager.isPushing}")
        if (LivePusherManager.getInstance().isPushing) {
            //正在直播 避免多次启动
            return false
        }
        // getJSONObject throws JSONException if params is not an object; missing ids become empty
        // strings, which the next check rejects.
        val params = jsonObject.getJSONObject(REQ_JSON_KEY_PARAMS)
        val shopId = if (params.has(REQ_JSON_KEY_SHOP_ID)) params.getString(REQ_JSON_KEY_SHOP_ID) else ""
        val liveId = if (params.has(REQ_JSON_KEY_LIVE_ID)) params.getString(REQ_JSON_KEY_LIVE_ID) else ""
        if (shopId.isEmpty() || liveId.isEmpty()) {
            return false
        }
        //请求接口 得到数据
        requestData(shopId, liveId, context)
        // True only means the requests were started; whether the dialog opens depends on the
        // asynchronous outcome.
        return true
    }

    private fun requestData(shopId: String, liveId: String, context: Context) {
        // Mini-app info parameters: type is fixed at 1, plus the shop and live ids.
        val ownerParams = HashMap<String, Any?>()
        ownerParams["type"] = 1
        ownerParams["shopId"] = shopId
        ownerParams["liveId"] = liveId
        val liveMiniAppInfoResponseObservable = HttpCenter.getInstance().getApi(LiveRoomApi::class.java)
                .getMiniAppInfo(ownerParams)
        val joinLiveRoomResponseObservable = HttpCenter.getInstance().getApi(LiveRoomApi::class.java)
                .joinLiveRoom(shopId, liveId)
        // zip emits once both requests have emitted, pairing their responses through
        // combineRequestData; an exception thrown there ends the stream with an error instead of a
        // value.
        val combineObservable = Observable.zip(liveMiniAppInfoResponseObservable, joinLiveRoomResponseObservable,
                object : BiFunction<ResponseBean<LiveMiniAppInfo>, ResponseBean<JoinLiveRoom>,
                        ResponseBean<FloatLiveRequestModel>> {
                    override fun apply(liveMiniAppInfoResponseBean: ResponseBean<LiveMiniAppInfo>,
                                       joinLiveRoomResponseBean: ResponseBean<JoinLiveRoom>)
                            : ResponseBean<FloatLiveRequestModel> {

                        return combineRequestData(joinLiveRoomResponseBean, liveMiniAppInfoResponseBean, shopId)
                    }
                })
        HttpCenter.getInstance().requestFunc(combineObservable, object : HttpObserver<FloatLiveRequestModel>
        ("/lives/api/v3/live/viewerAccess") {
            override fun onFailure(e: ApiException) {
                NLog.e(TAG, "joinLiveRoom onFailure $e")
                // Null or empty messages are only logged, never shown to the user.
                if (e.msg.isNullOrEmpty()) {
                    return
                }
                ToastUtils.showShort(e.msg)
            }

            override fun onSuccess(floatLiveModel: FloatLiveRequestModel?) {
                // A null model, or one that fails isValid, is logged and dropped without any user
                // feedback.
                if (null == floatLiveModel || !floatLiveModel.isValid()) {
                    NLog.e(TAG, "joinLiveRoom onSuccess floatLiveModel is isInValid!")
                    return
                }
                NLog.e(TAG, "joinLiveRoom onSuccess floatLiveModel: $floatLiveModel")
                // Posted through DragonApplication.sHandler so the dialog is built on that
                // handler's thread rather than inside the callback.
                DragonApplication.sHandler.post {
                    val initModel = GlobalDialogInitModel.newModel(context, TAG, floatLiveModel)
                    GlobalDialogStarter.startGlobalDialog(context, initModel)
                }
            }
        })
    }

    /**
     * Merges the two responses. The result bean copies errcode and errmsg from the join response,
     * and both error codes must be non-empty and parse to values of at least 0 for the model to be
     * built. Example: join "0" and info "0" give a model holding both results; join "-1" throws
     * ServerException with the join code and message. An info code of "-2" also throws, but still
     * carries the join response's code and message. A non-numeric code makes toInt throw
     * NumberFormatException.
     */
    private fun combineRequestData(joinLiveRoomResponseBean: ResponseBean<JoinLiveRoom>,
                                   liveMiniAppInfoResponseBean: ResponseBean<LiveMiniAppInfo>,
                                   shopId: String): ResponseBean<FloatLiveRequestModel> {
        var s = "combineRequestData"
        s += " appInfoResponseBean: $liveMiniAppInfoResponseBean"
        s += " roomResponseBean: $joinLiveRoomResponseBean"
        NLog.i(TAG, s)
        val responseBean = ResponseBean<FloatLiveRequestModel>()
        responseBean.errcode = joinLiveRoomResponseBean.errcode
        responseBean.errmsg = joinLiveRoomResponseBean.errmsg
        if (joinLiveRoomResponseBean.errcode.isNotEmpty()
                && joinLiveRoomResponseBean.errcode.toInt() >= 0
                && liveMiniAppInfoResponseBean.errcode.isNotEmpty()
                && liveMiniAppInfoResponseBean.errcode.toInt() >= 0) {
            responseBean.result = FloatLiveRequestModel(shopId,
                    joinLiveRoomResponseBean.result, liveMiniAppInfoResponseBean.result)
        } else {
            responseBean.result = FloatLiveRequestModel(shopId, null, null)
            throw ServerException(joinLiveRoomResponseBean.errcode,
                    joinLiveRoomResponseBean.errmsg)
        }
        return responseBean
    }

    override fun getTAG(): String {
        return TAG
    }

    /**
     * Matches the key that WXProcessorManager registers this class under.
     */
    override fun getKey(): Int {
        return KEY_FLOAT_LIVE_PROCESSOR
    }
}
