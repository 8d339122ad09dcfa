/*
 * Consumes a JSON payload saved in shared preferences under a fixed key: it parses it, chooses a
 * cached processor by the integer "target" field, hands that processor the context and JSON, and
 * then deletes the saved payload whatever the outcome.
 */
package com.draterex.dragon.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.app.framework.log.NLog
import com.app.framework.util.SharedPreferenceHelper
import com.draterex.dragon.wxapi.processor.base.WXProcessorManager

import org.json.JSONException
import org.json.JSONObject

class MainConfigViewModel : ViewModel() {


    fun showGlobalLiveDialogIfNeed(context: Context) {
        val jsonExtInfo =
            SharedPreferenceHelper.getInstance(context).getString("wx_entry_json_ext_info", "")

        if (jsonExtInfo.isEmpty()) {
            NLog.e(TAG, "showGlobalLiveDialogIfNeed jsonExtInfo isEmpty")
            return
        }

        try{
            val jsonObject = JSONObject(jsonExtInfo)
            // getInt throws JSONException when "target" is missing or not numeric, which the catch
            // below logs.
            val target = jsonObject.getInt("target")
            // A target with no cached processor yields null and is only logged.
            val baseProcessor = WXProcessorManager.instance.getCachedProcessors()[target]
            baseProcessor?.let {
                val process = baseProcessor.process(context, jsonObject)
                NLog.e(TAG, "showGlobalLiveDialogIfNeed processed : $process")

            }?: kotlin.run {
                NLog.e(TAG, "showGlobalLiveDialogIfNeed processor isEmpty")
            }
        }catch (e : JSONException) {
            NLog.e(TAG, "showGlobalLiveDialogIfNeed json parse failed : ${e.message}")

        }finally {
            // In finally, so the key is removed after success, a missing processor or a parse
            // failure, and the same payload is not handled again on the next call.
            SharedPreferenceHelper.getInstance(context).remove("wx_entry_json_ext_info")
        }
    }


    companion object{
        private const val TAG = "MainConfigViewModel"
    }




}
