/*
 * Shows a centered dialog 268 dp wide that previews images in nine image views and asks the user
 * to confirm or cancel. showDialog creates, sizes and shows it, and init fills the image views and
 * attaches the button listeners. Confirm dismisses the dialog before calling the optional
 * ISureCallback. Images load through the IBaseService obtained from Shadow.
 */
package com.elronor.wgdialog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IBaseService;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgdialog.databinding.DialogUnfoldShareBinding;

import java.util.List;

public class UnFoldShareDialog extends BaseDialog<DialogUnfoldShareBinding, BaseViewModel> {

    private boolean hasVideo;
    private List<String> images;
    private ISureCallback callback;

    public UnFoldShareDialog(Context context, List<String> images, boolean hasVideo, ISureCallback callback) {
        super(context);
        this.hasVideo = hasVideo;
        this.images = images;
        this.callback = callback;
    }

    @Override
    protected void init() {

        // Images are displayed only when the list holds at least nine entries. With eight or fewer
        // entries, or a null list, no image view is loaded, and entries past the ninth are
        // ignored.
        if(images != null && images.size() >= 9){
            // List index i goes to view img(i+1), so the order of images in the list is the order
            // of the views.
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(0), viewBinding.img1, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(1), viewBinding.img2, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(2), viewBinding.img3, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(3), viewBinding.img4, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(4), viewBinding.img5, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(5), viewBinding.img6, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(6), viewBinding.img7, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(7), viewBinding.img8, 0);
            Shadow.getService(IBaseService.class).displayImage(getContext(), images.get(8), viewBinding.img9, 0);
        }

        viewBinding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewBinding.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the callback runs while the dialog is already closing;
                // the click is reported to the analytics helper last.
                dismiss();
                if (callback != null) {
                    callback.onSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static Dialog showDialog(Activity activity, List<String> images, boolean hasVideo, ISureCallback callback) {
        if (activity == null) {
            // A null activity returns null and no dialog is created.
            return null;
        }
        UnFoldShareDialog dialog = new UnFoldShareDialog(activity, images, hasVideo, callback);
        dialog.setGravity(Gravity.CENTER).setLayoutParams(dp2px(activity, 268), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    public interface ISureCallback{
        public void onSure();
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as elsewhere: 268 dp at density 2.625 gives 703.5 + 0.5 = 704 pixels.
        return (int) (dpValue * scale + 0.5f);
    }
}
