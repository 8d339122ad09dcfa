/*
 * A dialog that starts downloading an APK through PackageUtils.downloadApkFile as soon as it is
 * constructed. It shows progress as a bar, a percent label and two weighted views. Progress
 * updates are posted with runOnUiThread, so the context must be an Activity. The dialog closes
 * itself when progress reaches 100 or when onFinish fires. Outside touches and the back key do not
 * close it.
 */
package com.draterex.dragon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draterex.dragon.R;
import com.draterex.dragon.utils.PackageUtils;

public class ProgressDialog extends Dialog {
    private Context context;
    private String url;
    private String name;

    public ProgressDialog(Context context, String url, String name) {
        super(context);
        this.context = context;
        this.url = url;
        this.name = name;
        // If inflating the layout or starting the download throws, the error is logged and the
        // dialog is dismissed at once.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        setContentView(view);
        initWindow();
        ProgressBar pb = view.findViewById(R.id.progress);
        TextView tvSchedule = view.findViewById(R.id.tv_schedule);
        View viewSchedule = view.findViewById(R.id.view_schedule);
        PackageUtils.downloadApkFile(context, url, name, new PackageUtils.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                ((Activity) context).runOnUiThread(() -> {
                    pb.setProgress(progress);
                    tvSchedule.setText(String.format("%s%%", progress));
                    // The percent label and the filler split the row by weight. At progress 30 the
                    // label gets weight 30 and the filler 70, so the label takes 30% of the width
                    // and moves along with the bar.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = progress;
                    tvSchedule.setLayoutParams(lp);

                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp2.weight = 100 - progress;
                    viewSchedule.setLayoutParams(lp2);
                });
                // Both this check and onFinish dismiss the dialog, so either signal alone is
                // enough to close it.
                if (progress == 100) {
                    dismiss();
                }
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        });
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A transparent background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        // The dialog is 75% of the screen width; for example, a 1080 px wide screen gives 810 px.
        params.width = (int) (mDisplayMetrics.widthPixels * 0.75);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        // back key is ignored while downloading
    }
}
