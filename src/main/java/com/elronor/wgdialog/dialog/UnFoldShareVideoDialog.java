/*
 * Shows a centered confirmation dialog that previews the first of the given images. Its cancel
 * button just closes the dialog, and its confirm button closes it and then runs the caller's
 * callback. showDialog builds the dialog, sizes it to 268 dp wide with wrap-content height, shows
 * it and returns it, while init wires up the preview and both buttons.
 */
package com.elronor.wgdialog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IBaseService;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgdialog.databinding.DialogUnfoldShareVidoeBinding;

import java.util.List;

public class UnFoldShareVideoDialog extends BaseDialog<DialogUnfoldShareVidoeBinding, BaseViewModel> {

    private boolean hasVideo;
    private List<String> images;
    private ISureCallback callback;

    public interface ISureCallback {
        void onSure();
    }


    public UnFoldShareVideoDialog(Context context, List<String> images, boolean hasVideo, ISureCallback callback) {
        super(context);
        this.hasVideo = hasVideo;
        this.images = images;
        this.callback = callback;
    }


    @Override
    protected void init() {

        // Only the first image is previewed; a null or empty list skips loading and leaves the
        // image view as the layout defines it.
        if (images != null && images.size() > 0) {
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(0), viewBinding.img, 0);
        }

        viewBinding.cancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        viewBinding.sure.setOnClickListener(v -> {
            // Dismissal comes before the callback, so the dialog is already closed when onSure
            // runs, and a null callback makes this button behave like cancel.
            dismiss();
            if (this.callback != null) {
                callback.onSure();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    public static Dialog showDialog(Activity activity, List<String> iamges, boolean hasVideo, ISureCallback sureCallback) {
        // Returns null without building anything when there is no activity, so callers must check
        // the result.
        if (activity == null) {
            return null;
        }
        UnFoldShareVideoDialog dialog = new UnFoldShareVideoDialog(activity, iamges, hasVideo, sureCallback);
        dialog.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialog.setLayoutParams(dp2px(activity, 268), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }


    /**
     * Scales by screen density and rounds to the nearest pixel: 268 dp at density 2.75 gives 737 +
     * 0.5, which truncates to 737.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
