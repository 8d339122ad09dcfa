// Stand-in for the China Telecom one-click login SDK (vendor jar, not served). The login service is not rebuilt:
// every request is answered with a failure result ("not available").
package cn.com.chinatelecom.account.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The pre-login entry (obfuscated name kept as the app imports it). */
public class a_2 {
    /** The SDK's "service not available" result code. */
    private static final int RESULT_NOT_AVAILABLE = -8001;
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Answers {"result":-8001,"msg":"..."}: there is no login service behind it. */
    public void a(CtSetting setting, c_2 listener) {
        if (listener == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("result", RESULT_NOT_AVAILABLE);
            json.put("msg", "China Telecom login is not available");
        } catch (JSONException ignored) {
            // constant values
        }
        listener.a(json.toString());
    }
}
