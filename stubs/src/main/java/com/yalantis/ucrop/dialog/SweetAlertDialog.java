// Stand-in for com.yalantis.ucrop.dialog.SweetAlertDialog of the PictureSelector-era uCrop library. The app
// only declares a field of this type and calls nothing on it, so this is a plain Dialog.
package com.yalantis.ucrop.dialog;

import android.app.Dialog;
import android.content.Context;

public class SweetAlertDialog extends Dialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }
}
