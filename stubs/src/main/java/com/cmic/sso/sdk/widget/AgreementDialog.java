// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.widget;

import android.app.Dialog;
import android.content.Context;

/** The dialog showing one agreement of the login page. */
public class AgreementDialog extends Dialog {
    public AgreementDialog(Context context) {
        super(context);
    }
}
