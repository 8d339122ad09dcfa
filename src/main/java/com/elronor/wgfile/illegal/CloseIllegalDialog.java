/*
 * Shows a confirmation dialog with cancel and confirm buttons. Both buttons dismiss the dialog.
 * Confirm also runs an optional IClickOkCallback. Each click is reported to Sensors analytics.
 * createAndShow builds the dialog, centers it, sizes it to wrap its content and shows it.
 */
package com.elronor.wgfile.illegal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.dialog.BaseDialog;
import com.elronor.wgfile.R;

public class CloseIllegalDialog extends BaseDialog {
    private IClickOkCallback clickOkCallback;

    public void setClickOkCallback(IClickOkCallback clickOkCallback) {
        this.clickOkCallback = clickOkCallback;
    }

    public CloseIllegalDialog(Context context) {
        super(context, 0, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_close_illegal;
    }

    @Override
    public void initView() {
        mView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The dialog is dismissed before the callback runs, and a null callback is skipped.
        mView.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            dismiss();
            if(clickOkCallback != null){
                clickOkCallback.onClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private Activity getActivity(View view){
        Context context = view.getContext();
        if(context instanceof Activity){
            return (Activity) context;
        }else {
            return null;
        }
    }

    public interface IClickOkCallback{
        void onClick();
    }

    /**
     * Returns null instead of showing anything when the activity is null or already finishing.
     */
    public static Dialog createAndShow(Activity activity, IClickOkCallback clickOkCallback){
        if(activity == null || activity.isFinishing()){
            return null;
        }
        CloseIllegalDialog illegalDialog = new CloseIllegalDialog(activity);
        illegalDialog.setClickOkCallback(clickOkCallback);
        illegalDialog.setGravity(Gravity.CENTER);
        illegalDialog.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        illegalDialog.show();
        return illegalDialog;
    }
}
