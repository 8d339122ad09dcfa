/*
 * Shows the privacy consent dialog and acts on the user's choice. The body text is built from
 * string resources into one spannable, in which the service agreement and privacy policy phrases
 * are clickable and coloured. Each of those phrases opens ProtocalWebViewActivity on a page under
 * UrlConfig's host. Declining records the choice, dismisses the dialog and finishes the activity
 * stack. Agreeing stores "pref_permission_agree" as true, shows a progress dialog and runs
 * InitUtil.doSdkInit; when that calls back, it hides the progress dialog and notifies the CallBack
 * if one is set.
 */
package com.draterex.dragon.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.InitUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.ProtocalWebViewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.NoLineClickableSpan;
import com.draterex.dragon.common.SmoothLinkMovementMethod;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.wgcommon.util.ViewClickEffect;

public class PermissionViewModel extends BaseViewModel {

    private ImageView checkReadBtn;
    private TextView usePermissionBtn;
    private Context context;
    /**
     * Optional. When it is null, agreeing still runs SDK init but nothing is notified. It must be
     * set before the agree button is tapped for agreeCallBack to fire.
     */
    private  CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public PermissionViewModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    public void show() {

    }

    @Override
    public void initUi() {
        checkReadBtn = mViewHolder.getView(R.id.check_read_btn);
        usePermissionBtn = mViewHolder.getView(R.id.btn_permission_use);
        initPermissionText();
        ViewClickEffect.setAlphaChange(mViewHolder.getView(R.id.btn_permission_quit), mViewHolder.getView(R.id.btn_permission_use));
        mViewHolder.setOnClickListener(R.id.btn_permission_quit, v -> {
            SaStatisticUpload.tracePolicesDialogClick("用户隐私政策-不同意", false);
            dismiss();
            // Refusing consent finishes the whole activity stack, not just the current screen.
            BaseActivity.finishActivityStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.btn_permission_use, v -> {
            // The flag is stored before init starts, so it is already saved while the SDK init
            // runs.
            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", true);
            dismiss();
            SaStatisticUpload.tracePolicesDialogClick("用户隐私政策-同意", false);
            // The constructor's context must be an Activity. Otherwise this cast throws, and the
            // same cast is passed to doSdkInit.
            CommonProgressDialog.showProgressDialog((Activity) context);
            // Init's callback hides the progress dialog first and then notifies callBack. The
            // consent dialog was already dismissed above.
            InitUtil.doSdkInit((Activity) context, () -> {
                CommonProgressDialog.hideProgressDialog();
                if(callBack != null){
                    this.callBack.agreeCallBack();
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initPermissionText() {
        EditText dialogWxClose = mViewHolder.getView(R.id.dialog_wx_close);
        // The final text is the opening text, then the agreement link, then "和", then the policy
        // link, then the remaining text, then "\n.".
        SpannableStringBuilder textMerge = new SpannableStringBuilder(mContext.getString(R.string.permission_desc_began));

        SpannableString spannableString = new SpannableString(mContext.getString(R.string.permission_service_protocl));
        // The click span covers the whole phrase, so a tap anywhere on it opens the agreement
        // page. The title goes straight on the intent, while the URL travels in a bundle merged in
        // by putExtras.
        spannableString.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, ProtocalWebViewActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("title", "示例应用软件服务协议");
                bundle.putString("url", UrlConfig.getHost() + "static/softwareservice.html");//设置要显示的链接
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour span covers the same range as the click span, so the whole link phrase is
        // coloured.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c_285B9A)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textMerge.append(spannableString);

        textMerge.append(new SpannableString("和"));

        SpannableString spannableString2 = new SpannableString(mContext.getString(R.string.permission_desc_private_polices));
        // Same link setup as the agreement, but pointing at the privacy policy page with its own
        // title.
        spannableString2.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, ProtocalWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.getHost() + "static/privacypolicy.html");//设置要显示的链接
                intent.putExtra("title", "隐私协议");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c_285B9A)), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textMerge.append(spannableString2);

        SpannableString spanString3 = new SpannableString(mContext.getString(R.string.permission_desc_remain));
        textMerge.append(spanString3);

        SpannableString removeLastSpace = new SpannableString("\n.");
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.transparent)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textMerge.append(removeLastSpace);

        // The link movement method is what lets the clickable spans receive taps. The transparent
        // highlight colour hides the default highlight over a tapped link.
        dialogWxClose.setMovementMethod(SmoothLinkMovementMethod.getInstance());
        dialogWxClose.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
        dialogWxClose.setText(textMerge);
    }


    /**
     * The caller implements this to continue once the user has agreed and SDK init has called
     * back.
     */
    public interface CallBack{
        public void agreeCallBack();
    }
}
