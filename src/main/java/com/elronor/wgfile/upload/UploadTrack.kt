/*
 * Reports failed cloud uploads as ops events. Qiniu results come in through trackQiNiu or the
 * proxied completion handler, and Tencent COS failures come in through trackTx. Each tracker
 * builds its event map inside AppExecutors.autoExecute, taking the source IP from WgStorage and
 * the album id from the current user. It then base64-encodes the error text with formatDetails.
 * summitTrack wraps the map in a notification envelope and posts it, ignoring both the success and
 * the failure replies. Exceptions thrown while building an event are printed and dropped, so they
 * never reach the caller.
 */
package com.elronor.wgfile.upload

import android.text.TextUtils
import android.util.Base64
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.elronor.foundation.http.HttpCenter
import com.elronor.foundation.http.core.HttpObserver
import com.elronor.foundation.http.exception.ApiException
import com.elronor.wgstorage.WgStorage
import com.elronor.wguser.WgUser
import org.json.JSONObject
import wego.wgcommon.AppExecutors

object UploadTrack {

    fun trackQiNiu(info: ResponseInfo?) {
        // A null result carries nothing to report, so no event is queued.
        if (info == null) {
            return
        }
        // Successful uploads are not tracked; only responses that are not OK produce an event.
        if (info.isOK) {
            return
        }
        AppExecutors.autoExecute(Runnable {
            try {
                val next = HashMap<String, Any>()
                next["event"] = "qiniu_upfail"
                next["time"] = info.timeStamp.toString()
                next["reqid"] = info.reqId
                next["source_ip"] = WgStorage.get("KEY_IP")
                next["albumId"] = WgUser.getUser().shopId

                val err = info.statusCode.toString() + " error:" + info.error
                next["details"] = formatDetails(err)

                summitTrack(next)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Unlike trackQiNiu, this reports every time it is called, with no status check. It uses the
     * current time and an empty reqid because the COS request is not read.
     */
    fun trackTx(
        request: CosXmlRequest?,
        clientException: CosXmlClientException?,
        serviceException: CosXmlServiceException?
    ) {

        AppExecutors.autoExecute(Runnable {
            try {
                val next = HashMap<String, Any>()
                next["event"] = "tx_upfail"
                next["time"] = System.currentTimeMillis().toString()
                next["reqid"] = ""
                next["source_ip"] = WgStorage.get("KEY_IP")
                next["albumId"] = WgUser.getUser().shopId

                // Kotlin turns a null message into the text "null". A client message "timeout"
                // with no service exception gives "timeoutnull", so this string is never empty and
                // always gets encoded.
                val err = clientException?.message + serviceException?.message
                next["details"] = formatDetails(err)
                summitTrack(next)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Returns "" for empty input. Otherwise it returns the UTF-8 bytes as Base64 with DEFAULT
     * flags, which insert line breaks, and any exception also yields "".
     */
    private fun formatDetails(details: String): String {
        var details = details
        if (TextUtils.isEmpty(details)) {
            return ""
        }

        try {
            val errByte = details.toByteArray(Charsets.UTF_8)
            var base64 = Base64.encodeToString(errByte, Base64.DEFAULT)
            // Caps the field length. A 60000-byte error encodes to over 80000 characters and is
            // cut to 65535, losing the tail of the encoded text.
            if (base64.length > 65535) {
                base64 = base64.substring(0, 65535)
            }
            details = base64
        } catch (e: Exception) {
            e.printStackTrace()
            details = ""
        }
        return details
    }

    /**
     * Nests the event under "Message" in an envelope with a fixed subject and a send timestamp, so
     * the event's own "time" and the envelope's "Timestamp" can differ.
     */
    private fun summitTrack(message: HashMap<String, Any>) {
        val notify = HashMap<String, Any>()
        notify["Message"] = message
        notify["Subject"] = "Szwego Event Notification"
        notify["Timestamp"] = System.currentTimeMillis().toString()

        HttpCenter.getInstance().request(HttpCenter.getInstance().api.opsEventNotify(notify),
            object : HttpObserver<JSONObject>("/ops/eventnotify") {
                override fun onSuccess(result: JSONObject) {
                }

                override fun onFailure(e: ApiException) {
                }
            })
    }

    /**
     * Wraps an optional handler so that every Qiniu completion is tracked.
     */
    fun proxyUpCompletionHandler(upCompletionHandler: UpCompletionHandler?): UpCompletionHandler {
        return UpCompletionHandler { key, info, response ->
            upCompletionHandler?.complete(key, info, response)
            // Runs after the caller's handler, so the caller's completion logic finishes before
            // the failure event is queued.
            trackQiNiu(info)
        }
    }
}
