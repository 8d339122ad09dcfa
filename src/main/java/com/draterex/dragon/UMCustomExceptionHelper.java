/*
 * Builds a crash-SDK custom log entry of type "exception" from an exception text and a short tip,
 * and submits it for immediate upload. The entry's data holds "key:value" header lines followed by
 * a back-trace block that wraps the exception text. Nothing is sent unless both inputs are
 * non-empty, and any Throwable raised while building or submitting is swallowed.
 */
package com.draterex.dragon;

import android.text.TextUtils;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UMCustomExceptionHelper {

    public UMCustomExceptionHelper() {
    }

    public static void generateCustomLog(String excInfo, String tip) {
        // A null or empty value for either argument makes the call a no-op.
        if (!TextUtils.isEmpty(excInfo) && !TextUtils.isEmpty(tip)) {
            try {
                // UMLog专用
                CustomLogInfo customLogInfo = new CustomLogInfo((StringBuffer)null, "exception");
                // The three names become the entry's callbacks list, set together with mUploadNow
                // so the SDK uploads at once.
                ArrayList<String> callbacks = new ArrayList();
                callbacks.add("um_umid");
                callbacks.add("um_action_log");
                callbacks.add("um_session_id");
                customLogInfo.mCallbacks = callbacks;
                customLogInfo.mUploadNow = true;
                // HashMap iteration order is not defined, so the k_ct and k_ac lines can come out
                // in either order; each is written as "key:value\n", for example "k_ac:save
                // failed\n".
                Map<String, String> headerMap = new HashMap(20);
                headerMap.put("k_ct", "exception");
                headerMap.put("k_ac", tip);
                StringBuffer stb = new StringBuffer();
                Iterator iterator = headerMap.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    stb.append((String)entry.getKey());
                    stb.append(":");
                    stb.append((String)entry.getValue());
                    stb.append("\n");
                }
                StringBuilder info = new StringBuilder();
                // The body reads "Exception message:\nBack traces starts.\n" then excInfo, then
                // "\nBack traces ends.", and it is appended after the header lines.
                info.append("Exception message").append(":\n");
                info.append("Back traces starts.");
                info.append("\n");
                info.append(excInfo);
                info.append("\n");
                info.append("Back traces ends.");
                String content = info.toString();
                // 异常栈信息
                if (!TextUtils.isEmpty(content)) {
                    stb.append(content);
                    stb.append('\n');
                }
                customLogInfo.mData = stb;
                // getInstance can return null, so the entry is dropped when no SDK instance
                // exists.
                CrashApi crashApi = CrashApi.getInstance();
                if (crashApi != null) {
                    crashApi.generateCustomLog(customLogInfo);
                }
            } catch (Throwable e) {
            }
        }
    }
}
