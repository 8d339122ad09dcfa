/*
 * Shows a dialog inviting the user to open the link sharing feature, with a close icon and an open
 * button that launches the given URL in an in-app web view. isFold marks the fold-sharing entry:
 * it sets the statistics value (0 when set, 1 otherwise) and adds a referrer_title parameter to
 * the URL.
 */
package com.draterex.dragon.share.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draterex.dragon.R;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ScreenUtils;

public class ShareLinkViewModel extends BaseViewModel {

    private ImageView mIvClose;
    private RelativeLayout rlToOpen;
    /**
     * VIP shop URL; when it is empty the open button does nothing, not even dismiss.
     */
    private String mUrl;
    private boolean isFold;

    public ShareLinkViewModel(Context context, String url, boolean isFold) {
        super(context);
        this.mUrl = url;
        this.isFold = isFold;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_link;
    }

    @Override
    public void initUi() {
        mIvClose = (ImageView) mViewHolder.getView(R.id.iv_close);
        mIvClose.setOnClickListener(view -> {
            dismiss();
            SaStatisticUpload.shareLink("关闭",isFold?0:1);
        });
        rlToOpen = (RelativeLayout) mViewHolder.getView(R.id.rl_to_open);
        rlToOpen.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mUrl)) {
                dismiss();
                if(isFold){
                    // The rewritten URL is stored back into mUrl, with the parameter placed before
                    // the #/vip_shop_link fragment.
                    mUrl = mUrl.replace("#/vip_shop_link","&referrer_title=防折叠链接分享#/vip_shop_link");
                }
                Utils.openInnerWebview(mContext, mUrl);
                SaStatisticUpload.shareLink("去开通",isFold?0:1);
            }
        });
        LinearLayout llShareLinkContainer = (LinearLayout) mViewHolder.getView(R.id.ll_share_link_container);
        // Height follows a 375:520 width-to-height ratio; a 1080-pixel-wide screen gets 1080 * 520
        // / 375 = 1497 after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(mContext) * 520 / 375);
        llShareLinkContainer.setLayoutParams(params);
    }

    @Override
    public void show() {

    }
}
