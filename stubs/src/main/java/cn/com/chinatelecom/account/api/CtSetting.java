// Stand-in for the China Telecom one-click login SDK (vendor jar, not served). The login service is not rebuilt:
// every request is answered with a failure result ("not available").
package cn.com.chinatelecom.account.api;

/** Request settings (timeouts); null means the defaults. */
public class CtSetting {
}
