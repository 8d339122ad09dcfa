package com.draterex.dragon.activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.dialog.privacy.PrivacyDialog;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.JSCommissionConfig;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.AddToAlbumStatus;
import com.draterex.dragon.userProvider.PrivacyBean;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.ConfirmDialog;
import com.elronor.gallery.model.GalleryPublishedMediaRepository;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.yalantis.ucrop.entity.LocalMedia;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareActivity extends BaseTitleActivity {

    private ShareIntentData mIntentData;
    private ShareData mShareData;
    private ShareData mShareDataBak;
    private HashMap<String, Integer> mHashMap;
    private LinearLayout mLlAddSource;
    private LinearLayout mLlEditDetail;
    private RelativeLayout rlDetail;
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private Context mContext;

    private int mShareType = 0;
    private boolean mIsSaveOnly = false;
    private TextView tvPersonal;
    private ImageView ivPersonal;
    /**
     * Index 0 is the public label and index 1 is the private one, matching personal 0 and 1.
     */
    private String[] mGoodPersonalType = new String[]{"公开：所有粉丝可见", "私密：仅自己可见"};
    private LinearLayout llAttributePopup;
    private GoodsConfigManager mGoodsConfigManager;
    private EditConfigRecyclerAdapter.RemarkPriceAndGroupPriceChangeListener mRemarkPriceAndGroupPriceChangeListener;
    private LinearLayout mLlAddWatermark;
    private TextView mWatermarkTv;
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private AlbumAdapter albumAdapter;
    private RecyclerView mRvGoodsConfig;
    private TextView mShareImage;
    private TopicSubscriber<ServiceStatus> mQuitSubscriber = new TopicSubscriber<ServiceStatus>() {
        @Override
        public void onEvent(String s, ServiceStatus serviceStatus) {
            checkActivityStack();
        }
    };

    private void showAttributePopup(String tips) {
        try {
            View view = null;
            // The popup lives in the first config holder. If that holder is not bound yet, nothing
            // is shown.
            if (null != mEditConfigAdapter && null != mEditConfigAdapter.getHolder(0)) {
                view = mEditConfigAdapter.getHolder(0).itemView;
            }
            if (view != null) {
                llAttributePopup = view.findViewById(R.id.ll_attribute_popup);
                TextView tvAttributePopup = view.findViewById(R.id.tv_attribute_popup);
                tvAttributePopup.setText(tips);
                llAttributePopup.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mRvGoodsConfig.getLayoutParams()).topMargin = -CommonUtils.dip2px(WgApp.app.getApp(), 18);
                mRvGoodsConfig.requestLayout();
                llAttributePopup.setOnClickListener(v -> {
                    expandConfig(false, 0);
                    ICommonService mCommonProvider = Shadow.getService(ICommonService.class);
                    mCommonProvider.toastGuideClick("文案价", getPageStyle(), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAttributePopup() {
        try {
            if (llAttributePopup != null) {
                llAttributePopup.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mRvGoodsConfig.getLayoutParams()).topMargin = CommonUtils.dip2px(WgApp.app.getApp(), 0);
                mRvGoodsConfig.requestLayout();
                // Nulling the reference makes a second hide a no-op, and showSharePopup then
                // treats the popup as gone.
                llAttributePopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPageStyle() {
        // Three page styles: editing the user's own album, forwarding when an item_id exists, and
        // otherwise a fresh publish.
        return mShareData.isMyAlbumWithoutNewEdit() ? "编辑" : (!TextUtils.isEmpty(mShareData.item_id) ? "转发" : "发布");
    }

    /**
     * operateType 2 maps to private (personal 1), and any other value to public. A null bean
     * leaves everything unchanged.
     */
    private void updatePersonal(PrivacyBean mPrivacyBean, boolean showToast) {
        if (mPrivacyBean == null) return;
        if (showToast) {
            // With showToast set and a scheduled time present, timeType 3 is set before the bean
            // is stored.
            if (!TextUtils.isEmpty(mPrivacyBean.getOperateTime())) {
                mPrivacyBean.setTimeType(3);
            }
        }
        mShareData.scheduleConfigStr = mPrivacyBean;
        mShareData.personal = mPrivacyBean.getOperateType() == 2 ? 1 : 0;
        ivPersonal.setImageResource(mPrivacyBean.getOperateType() == 2 ? R.drawable.ic_private_20 : R.drawable.ic_public_20);
        tvPersonal.setTextColor(getResources().getColor(R.color._1E2028));
        if (TextUtils.isEmpty(mPrivacyBean.getOperateTime())) {
            tvPersonal.setText(mPrivacyBean.getOperateType() == 2 ? mGoodPersonalType[1] : mGoodPersonalType[0]);
        } else {
            String time = PrivacyDialog.formatTime(mPrivacyBean.getOperateType(), mPrivacyBean.getOperateTime());
            tvPersonal.setText(mPrivacyBean.getOperateType() == 2 ? "私密：" + time : "公开：" + time);
        }
    }

    /**
     * The reverse mapping: personal 1 gives operateType 2, and anything else gives 1. Without
     * showToast only the data changes and the views are left as they are.
     */
    private void updatePersonal(int personal, boolean showToast) {
        mShareData.personal = personal;
        PrivacyBean mPrivacyBean = new PrivacyBean();
        mPrivacyBean.setOperateType(personal == 1 ? 2 : 1);
        mShareData.scheduleConfigStr = mPrivacyBean;
        if (!showToast) return;
        ivPersonal.setImageResource(mShareData.personal == 1 ? R.drawable.ic_private_20 : R.drawable.ic_public_20);
        tvPersonal.setText(mGoodPersonalType[mShareData.personal == 1 ? 1 : 0]);
    }

    private void intNotification() {
        NotificationCenter.defaultCenter().subscriber(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().subscriber("img_data", mImgsSelectSubscriber);
        NotificationCenter.defaultCenter().subscriber("getvipobject", mGetVipObjSubscriber);
        NotificationCenter.defaultCenter().subscriber("quit_share_act", mQuitSubscriber);
        NotificationCenter.defaultCenter().subscriber("NOTIF_HOLD_THEME_ONLY", mHoldThemeOnly);
        NotificationCenter.defaultCenter().subscriber("notif_change_single_image", mChangeSingleSubscriber);
    }

    /**
     * The title is written to both the saved and the live field, then the publish state is
     * recomputed.
     */
    public void setShareTitle(String titleText) {
        if (mEditConfigAdapter != null){
            mEditConfigAdapter.setTitle(titleText);
        }
        mShareData.saveShareTitle = titleText;
        mShareData.title = titleText;
        checkCanPublish();
    }

    /**
     * The current title and video are copied into the save fields before the data check runs.
     */
    private void handleSave() {
        setMainImgList();
        mShareData.saveShareTitle = mShareData.title;
        mShareData.saveShareVideoImg = mShareData.videoImg;
        mShareData.saveShareVideoURL = mShareData.videoURL;
        mShareData.mJoinTheme = mIntentData.mJoinTheme;

        // save runs only when the data check reports true.
        saveAndCheckData(result -> {
            if (!result) return;
            save();
        });
    }

    private void save() {
        // The share data is updated before the distribution check, so the check reads the edited
        // values.
        EditGoodsUtil.getInstance().updateShareData(mShareData, mIntentData, mHashMap, mShareDataBak, selectMedia);
        mShareData.saveType = mShareData.type;
        distributionRuleIntercept(() -> {
            if (mShareData.type == 0) {
                // Type 0 needs at least one selected image or a non-blank title. Other types need
                // a video URL or a non-blank title.
                if ((mShareData.mSelectedImg == null || mShareData.mSelectedImg.size() == 0) &&
                        (TextUtils.isEmpty(mShareData.title) || !isMatchWord())) {
                    ToastUtils.showShort("描述与图片必须录入一项");
                    return;
                }
            } else if (TextUtils.isEmpty(mShareData.videoURL) &&
                    (TextUtils.isEmpty(mShareData.title) || !isMatchWord())) {
                ToastUtils.showShort("描述与图片必须录入一项");
                return;
            }

            mShareType = 0;
            // The title is reset only after validation, so the check above sees the raw text.
            mShareData.title = AntiFoldHandler.resetContent(mShareData.title);

            if (mRemarkPriceAndGroupPriceChangeListener != null) {
                mRemarkPriceAndGroupPriceChangeListener.priceChange(false);
            }
            CommonProgressDialog.showProgressDialog(this, "保存中");
            // Only a fresh publish, neither editing the user's own album nor forwarding an item,
            // records its media in the gallery repository.
            if (getPageStyle().equals("发布")) {
                GalleryPublishedMediaRepository.getInstance().addPublishedMedias(mShareData.sourceList);
                GalleryPublishedMediaRepository.getInstance().saveLastImgInfo(mContext, mShareData.sourceList);
            }
            // On success the progress dialog is left open and only the save-only flag is set. On
            // failure it is hidden here.
            if (WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme)) {
                // The session sale map is persisted only when it has entries, so an empty map
                // leaves the stored value untouched.
                if (stringStringTreeMap.size() != 0) {
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_sessionSaleSet", JSON.toJSONString(stringStringTreeMap));
                }
                mIsSaveOnly = true;
            } else {
                hideProgress();
                checkActivityStack();
            }
        });
    }

    TreeMap<String, String> stringStringTreeMap = new TreeMap<>();

    public void checkCanPublish() {
        try {
            boolean canPublish = mShareData.hasMediaOrText();
            mShareImage.setEnabled(canPublish);
            setMenuEnable(canPublish, R.color.white);
            // The add-source bar is only ever revealed here, never hidden. It needs a non-type-3
            // share with fewer than 10 sources, and either two or more sources or one source with
            // selected media.
            if ((mLlAddSource.getVisibility() != View.VISIBLE) && (rlDetail.getVisibility() != View.VISIBLE)
                    && (mShareData.type != 3) && (mShareData.sourceList.size() < 10)
            ) {
                if (mShareData.sourceList.size() > 1) {
                    mLlAddSource.setVisibility(View.VISIBLE);
                    showAddSourcePopup();
                } else if (mShareData.sourceList.size() > 0) {
                    ShareData.Source source = mShareData.sourceList.get(0);
                    if (source.selectMedia != null && source.selectMedia.size() > 0) {
                        mLlAddSource.setVisibility(View.VISIBLE);
                        showAddSourcePopup();
                    }
                }
            }

            showSharePopup();

            showAddWatermark();

            // The edit-detail row appears only with two or more sources.
            mLlEditDetail.setVisibility((mShareData.sourceList.size() < 2) ? View.GONE : View.VISIBLE);
            showRecommendShare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSharePopup() {
        boolean hasPopup = llAttributePopup != null && llAttributePopup.getVisibility() == View.VISIBLE;
        // The share hint is held back while the attribute popup is shown or the price animation
        // has not been dismissed.
        boolean isShowAnimate = showPriceAnimate() && !albumAdapter.pricePopupIsDismiss;
        if ((mShareData.sourceListHasTitle && (mShareData.sourceListHasImage || mShareData.sourceListHasVideo))
                && !hasPopup && !isShowAnimate) {
            boolean instantShare = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_SHARE_POPUP", false);
            boolean fastShare = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_FAST_SHARE_POPUP", false);
            // The first hint shows until the instant-share flag is set, and the one-tap hint until
            // the fast-share flag is set. Neither flag is written here.
            if (!instantShare) {
                setRightTextPopup("分享即发布,立即引流", this::toShare);
                Shadow.getService(ICommonService.class).toastGuideShow("分享", getPageStyle(), "");
            } else if (!fastShare) {
                setRightBtnPopup("试试一键分享", this::toRecommendShare);
                Shadow.getService(ICommonService.class).toastGuideShow("快捷分享", getPageStyle(), "");
            }
        }
    }

    private void showAddWatermark() {
        // The watermark row stays whenever images exist. It is hidden only when there are no
        // images and the watermark text is null or "无".
        if ((mLlAddWatermark.getVisibility() != View.VISIBLE) && mShareData.sourceListHasImage) {
            mLlAddWatermark.setVisibility(View.VISIBLE);
        } else {
            boolean hasTextWatermark = mWatermarkTv.getText() != null && !TextUtils.equals(mWatermarkTv.getText(), "无");
            if (!hasTextWatermark && !mShareData.sourceListHasImage) {
                mLlAddWatermark.setVisibility(View.GONE);
            }
        }
    }

    interface DistributionRuleInterceptCallback {
        void confirm();
    }

    private void distributionRuleIntercept(DistributionRuleInterceptCallback callback) {

        String mFirstDistributionStr = mEditConfigAdapter.mFirstDistributionStr;
        TextView tvDistributionConfig = findViewById(R.id.tv_distribution_config);
        RelativeLayout rlDistributionContainer = findViewById(R.id.rl_distribution_container);
        // Without the distribution row in this layout there is nothing to compare, so the save
        // goes ahead unchecked.
        if (tvDistributionConfig == null) {
            callback.confirm();
            return;
        }
        String curDistributionStr = tvDistributionConfig.getText().toString();
        // The item was marked for distribution, and the rule was set at first but now reads "设置"
        // or its row is hidden. Saving would drop the rule, so ask first; on confirm the stored
        // distribution config is cleared.
        if (mShareData.myItemDistributionMark && (
                ((!mFirstDistributionStr.equals("设置") && "设置".equals(curDistributionStr))) || rlDistributionContainer.getVisibility() == View.GONE)
        ) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this, false);
            builder.setdesc("帮卖规则失效，所有代理帮卖的商品自动删除，是否继续保存？");
            builder.setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", "");
                callback.confirm();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.create().show();
        } else {
            // The config checks below run only when a distribution type is set and the goods are
            // the user's own or carry no selfGoodsId, or when the adapter asked for a reset.
            boolean isWGOneItemDropshipping = mGoodsConfigManager.getDistributionBean() != null && mGoodsConfigManager.getDistributionBean().distributionType != null && (mIntentData.isMyGoods || mShareData.selfGoodsId == null);
            if (isWGOneItemDropshipping || mEditConfigAdapter.resetDistributionConfig) {
                // This merge writes the commission config before any dialog shows, so it is stored
                // even if the user cancels below.
                saveJSCommissionConfig();
                if ("已开启".equals(curDistributionStr)) {
                    callback.confirm();
                } else if ((!"设置".equals(mFirstDistributionStr) && "设置".equals(curDistributionStr)) || rlDistributionContainer.getVisibility() == View.GONE) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this, false);
                    builder.setdesc("帮卖规则失效，所有代理帮卖的商品自动删除，是否继续保存？");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", "");
                        callback.confirm();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.create().show();
                } else if (TextUtils.isEmpty(mFirstDistributionStr)) {
                    callback.confirm();
                } else {
                    boolean isRulePrice = DistributionDataHelper.getMatchPriceRule();
                    String first = "";
                    String second = "";
                    // When the first label has neither " | " nor a line break, first and second
                    // stay empty, and every string contains "", so the check further down passes
                    // and the save goes ahead without the price dialog.
                    if (mFirstDistributionStr.contains(" | ")) {
                        String[] distributionTipSplit = mFirstDistributionStr.split("\\|");
                        first = distributionTipSplit[0].trim();
                        second = distributionTipSplit[1].trim();
                    } else if (mFirstDistributionStr.contains("\n")) {
                        String[] distributionTipSplit = mFirstDistributionStr.split("\n");
                        first = distributionTipSplit[0].trim();
                        second = distributionTipSplit[1].trim();
                    }
                    // A price-rule mismatch only shows a toast and never calls confirm, so the
                    // save stops here with no dialog.
                    if (!isRulePrice) {
                        String toast = DistributionDataHelper.getMatchPriceToast();
                        if (!TextUtils.isEmpty(toast)) {
                            ToastUtils.showLong(toast);
                        }
                    } else if (curDistributionStr.contains(first) && curDistributionStr.contains(second)) {
                        callback.confirm();
                    } else {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this, false);
                        builder.setdesc("价格修改后，所有代理帮卖的商品价格也会自动更新，是否修改价格？");
                        builder.setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            callback.confirm();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.create().show();
                    }
                }
            } else {
                // Neither a distribution item nor a reset, so no rule can be lost.
                callback.confirm();
            }
        }
    }

    /**
     * Merges the stored distribution config into the stored commission config and writes the
     * result back. Nothing is written when the distribution config is empty. Fixed-rebate fields
     * are copied only when fixedRebatePriceTypes is non-empty, and free-add fields only when
     * freeAddPriceTypes is non-empty. A null field keeps its earlier commission value.
     */
    private void saveJSCommissionConfig() {
        String jsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig", "");
        String jsCommissionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_commissionConfig", "");
        JSCommissionConfig mCommissionConfig;
        if (!TextUtils.isEmpty(jsCommissionConfig)) {
            mCommissionConfig = JSON.parseObject(jsCommissionConfig, JSCommissionConfig.class);
        } else {
            mCommissionConfig = new JSCommissionConfig();
        }
        if (!TextUtils.isEmpty(jsDistributionConfig)) {
            DistributionConfigBean distributionConfigBean = JSON.parseObject(jsDistributionConfig, DistributionConfigBean.class);
            mCommissionConfig.distributionType = distributionConfigBean.distributionType;
            if (distributionConfigBean.fixedRebatePriceTypes != null && distributionConfigBean.fixedRebatePriceTypes.length > 0) {
                mCommissionConfig.fixedRebatePriceTypes = distributionConfigBean.fixedRebatePriceTypes;
                mCommissionConfig.fixedRebateAmountType = distributionConfigBean.fixedRebateAmountType != null ? distributionConfigBean.fixedRebateAmountType : mCommissionConfig.fixedRebateAmountType;
                mCommissionConfig.fixedRebateValue = distributionConfigBean.fixedRebateValue != null ? distributionConfigBean.fixedRebateValue : mCommissionConfig.fixedRebateValue;
                mCommissionConfig.fixedRebateRate = distributionConfigBean.fixedRebateRate != null ? distributionConfigBean.fixedRebateRate : mCommissionConfig.fixedRebateRate;
            }
            if (distributionConfigBean.freeAddPriceTypes != null && distributionConfigBean.freeAddPriceTypes.length > 0) {
                mCommissionConfig.freeAddPriceTypes = distributionConfigBean.freeAddPriceTypes;
                mCommissionConfig.freeAddPriceAmountType = distributionConfigBean.freeAddPriceAmountType != null ? distributionConfigBean.freeAddPriceAmountType : mCommissionConfig.freeAddPriceAmountType;
                mCommissionConfig.freeAddPriceValue = distributionConfigBean.freeAddPriceValue != null ? distributionConfigBean.freeAddPriceValue : mCommissionConfig.freeAddPriceValue;
                mCommissionConfig.freeAddPriceRate = distributionConfigBean.freeAddPriceRate != null ? distributionConfigBean.freeAddPriceRate : mCommissionConfig.freeAddPriceRate;
            }
            PrefsUtils.savePrefString(this,"js_commissionConfig",JSON.toJSONString(mCommissionConfig));
        }
    }

    /**
     * True when the title has at least one non-whitespace character, e.g. "  \n" gives false and "
     * a" gives true. Callers test isEmpty first, so the title is non-null here.
     */
    private boolean isMatchWord() {
        Pattern p = Pattern.compile("\\S");
        Matcher m = p.matcher(mShareData.title);
        return m.find();
    }

}
