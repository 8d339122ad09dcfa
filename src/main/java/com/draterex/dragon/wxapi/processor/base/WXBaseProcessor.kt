/*
 * Base for processors that handle a JSON payload: process logs the key and the combined tag, then
 * delegates to the subclass's doProcess and returns its result unchanged.
 */
package com.draterex.dragon.wxapi.processor.base

import android.content.Context
import com.app.framework.log.NLog
import org.json.JSONObject

abstract class WXBaseProcessor {

    companion object {
        private const val TAG = "WXBaseProcessor/"
    }

    fun process(context: Context, jsonObject: JSONObject): Boolean {
        NLog.e("$TAG${getTAG()}", "process key: ${getKey()} jsonObject: $jsonObject")
        return doProcess(context, jsonObject)
    }

    /**
     * Returns true when the subclass accepted the payload.
     */
    protected abstract fun doProcess(context: Context, jsonObject: JSONObject): Boolean

    abstract fun getKey(): Int

    abstract fun getTAG(): String
}
