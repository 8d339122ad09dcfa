// Stand-in for the China Telecom one-click login SDK (vendor jar, not served). The login service is not rebuilt:
// every request is answered with a failure result ("not available").
package cn.com.chinatelecom.account.api;

/** Receives the JSON result of a pre-login request (obfuscated name kept as the app imports it). */
public interface c_2 {
    void a(String result);
}
