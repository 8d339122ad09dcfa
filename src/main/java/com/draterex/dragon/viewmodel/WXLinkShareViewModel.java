/*
 * Builds a share panel with two share targets, a favourite action, link copy and cancel. The first
 * constructor supplies ShareData plus a listener, the second a ShareBean. Each handler checks
 * mShareData for non-null and otherwise falls back to mShareBean, so at least one of them must be
 * set. The four action buttons close the dialog and then call the optional listener, while cancel
 * only closes it. show() only records a share statistic.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.LinkShareActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ShareBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.share.ShareMiniAppLinkUtils;

public class WXLinkShareViewModel extends BaseViewModel {

    private ShareData mShareData;
    /**
     * Set only by the ShareData constructor; with the ShareBean constructor it stays null, so no
     * post-click callback runs.
     */
    private MiniAppItemOnClickListener mMiniAppItemOnClickListener;
    private ShareBean mShareBean;

    public WXLinkShareViewModel(Context context, ShareData shareData, MiniAppItemOnClickListener listener) {
        super(context);
        mShareData = shareData;
        mMiniAppItemOnClickListener = listener;
    }

    public WXLinkShareViewModel(Context context, ShareBean shareBean) {
        super(context);
        mShareBean = shareBean;
    }

    @Override
    public void initUi() {
        mViewHolder.setOnClickListener(R.id.dialog_wx, view -> {
            // The third argument is false here and true for dialog_wx_circle, and the report tag
            // is "0" here and "1" there, which keeps the two targets apart.
            if (mShareData != null) {
                ShareH5LinkUtils.shareWxWeb(true, mShareData, false, mContext);
                ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, "0");
            } else {
                // The ShareBean overload takes the choice as its first argument: false here, true
                // at the circle button.
                ShareH5LinkUtils.shareWxWeb(false, mShareBean);
            }
            mBaseDialog.dismiss();
            // The class is compared exactly, so a subclass of either activity is not finished; the
            // cast is only reached for these two types.
            if (mContext.getClass() == ShareActivity.class || mContext.getClass() == LinkShareActivity.class) {
                ((BaseActivity) mContext).finish();
            }
            if (mMiniAppItemOnClickListener != null) {
                mMiniAppItemOnClickListener.onClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).setOnClickListener(R.id.dialog_wx_circle, view -> {
            if (mShareData != null) {
                ShareH5LinkUtils.shareWxWeb(true, mShareData, true, mContext);
                ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, "1");
            } else {
                ShareH5LinkUtils.shareWxWeb(true, mShareBean);
            }
            mBaseDialog.dismiss();
            dismiss();
            if (mContext.getClass() == ShareActivity.class || mContext.getClass() == LinkShareActivity.class) {
                ((BaseActivity) mContext).finish();
            }
            if (mMiniAppItemOnClickListener != null) {
                mMiniAppItemOnClickListener.onClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).setOnClickListener(R.id.iv_icon_wx_favour, view -> {
            String link = "";
            String cover = null;
            String title;
            String desc;
            if (mShareData != null) {
                ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, null);
                // 面板类型 3、4 的链接已是完整地址，其余需拼接域名
                link = mShareData.panelType == 3 ||
                        mShareData.panelType == 4 ? mShareData.link : UrlConfig.getHost() + mShareData.link;
                // The title falls back from linkTitle to title to a fixed default; for example, an
                // empty linkTitle and a null title give the default text.
                title = TextUtils.isEmpty(mShareData.linkTitle) ? mShareData.title : mShareData.linkTitle;
                if (TextUtils.isEmpty(title)) {
                    title = "分享链接";
                }
                // The first selected image becomes the cover; with no selection, cover stays null.
                if (mShareData.mSelectedImg != null && mShareData.mSelectedImg.size() > 0) {
                    cover = mShareData.mSelectedImg.get(0);
                }
                desc = mShareData.subTitle;
            } else {
                link = mShareBean.getLink();
                cover = mShareBean.getCover();
                title = mShareBean.getTitle();
                desc = mShareBean.getDesc();
            }
            ShareUtils.shareWxWeb(2, title, cover, link, desc, null);
            dismiss();
            if (mMiniAppItemOnClickListener != null) {
                mMiniAppItemOnClickListener.onClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).setOnClickListener(R.id.iv_icon_share_copy, view -> {
            String link = "";
            if (mShareData != null) {
                // Same rule as the favourite button: with panelType 4 and link "/p/1" the link is
                // used as is, while with panelType 1 it becomes the host followed by "/p/1".
                link = mShareData.panelType == 3 ||
                        mShareData.panelType == 4 ? mShareData.link : UrlConfig.getHost() + mShareData.link;
            } else {
                link = mShareBean.getLink();
            }
            // Unlike the share targets, copying never finishes the hosting activity.
            Utils.copyText(link);
            ToastUtils.showLong("复制成功");
            mBaseDialog.dismiss();
            if (mMiniAppItemOnClickListener != null) {
                mMiniAppItemOnClickListener.onClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).setOnClickListener(R.id.dialog_cancel, view -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBaseDialog.setOnDismissListener(dialogInterface -> {

        });
    }

    @Override
    public void show() {
        // Sends a share-profile statistic with an empty first argument and the localized
        // share-button label.
        SaStatisticUpload.shareProfile("", mContext.getString(R.string.statistic_button_share));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wx_link_share;
    }
}
