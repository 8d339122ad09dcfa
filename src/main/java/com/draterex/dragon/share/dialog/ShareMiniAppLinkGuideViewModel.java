/*
 * Shows a guide dialog with a Lottie animation that plays when the dialog is shown and stops when
 * it is dismissed. The close and copy-link buttons both dismiss the dialog first and then report
 * to an optional DialogClickListener through onClose or onCopy.
 */
package com.draterex.dragon.share.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.utils.ScreenUtils;

public class ShareMiniAppLinkGuideViewModel extends BaseViewModel {

    private ImageView mIvClose;
    private LottieAnimationView mIvShare;
    private TextView mTvCopyLink;
    /**
     * Optional; when null, the buttons only dismiss.
     */
    private DialogClickListener dialogClickListener;

    public ShareMiniAppLinkGuideViewModel(Context context, DialogClickListener listener) {
        super(context);
        dialogClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_mini_app_link_guide;
    }

    @Override
    public void initUi() {
        // Views are bound here, so show and dismiss check mIvShare for null in case they run
        // before initUi.
        mIvShare = (LottieAnimationView) mViewHolder.getView(R.id.iv_share);
        mIvClose = (ImageView) mViewHolder.getView(R.id.iv_close);
        mIvClose.setOnClickListener(view -> {
            dismiss();
            if (dialogClickListener != null) {
                dialogClickListener.onClose();
            }
        });
        mTvCopyLink = (TextView) mViewHolder.getView(R.id.tv_copy_link);
        mTvCopyLink.setOnClickListener(view -> {
            dismiss();
            if (dialogClickListener != null) {
                dialogClickListener.onCopy();
            }
        });
        LinearLayout llShareMiniAppLinkContainer = (LinearLayout) mViewHolder.getView(R.id.ll_share_mini_app_guide_container);
        // Height is 73% of the screen height, truncated to an int; a 2340-pixel screen gives 1708.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight(mContext) * 0.73));
        llShareMiniAppLinkContainer.setLayoutParams(params);
    }

    @Override
    public void show() {
        if (mIvShare != null) {
            mIvShare.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        // The animation is cancelled before the base dismiss so it does not keep running after the
        // dialog closes.
        if (mIvShare != null) {
            mIvShare.cancelAnimation();
        }
        super.dismiss();
    }

    public interface DialogClickListener {

        /**
         * 关闭弹窗
         */
        void onClose();

        /**
         * 复制小程序链接
         */
        void onCopy();
    }
}
