package com.draterex.dragon.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.AlbumTagBean;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.bean.GoodsTitleBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.ToggleData;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.gallery.model.bean.SelectMediaBean;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.SaveSourceManager;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Goods editing screen. It holds the sources of a share item (at most 10), its config list, and
 * the tag and "from" labels, and it reapplies results from web pages each time it resumes.
 */
public class ShareActivity extends BaseTitleActivity {

    private List<LocalMedia> selectMedia = new ArrayList<>();

    private ShareData mShareData;
    private AlbumAdapter albumAdapter;
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private GoodsConfigManager mGoodsConfigManager;

    private LinearLayout mLlAddSource;
    private LinearLayout mLlAddSourcePopup;
    private LinearLayout mLlEditDetail;
    private LinearLayout mLlAddWatermark;

    private ShareIntentData mIntentData;
    private Context mContext;
    private RelativeLayout rl_from;
    private ImageView from_arrow;
    private TextView tvFrom;
    private String setFromURL = "";

    /**
     * Says which web-page result onResume should apply. -1 means none, and onResume resets it to
     * -1 after one use.
     */
    private int h5TypeStatus = -1;

    /**
     * Opens the picker for one source. Media already chosen in every source is passed as added
     * media, so the picker can show it as taken. The result replaces this source's media.
     */
    private void enterSelectMedia(SelectMediaBean selectBean, ShareData.Source source, int index) {
        List<LocalMedia> selected = new ArrayList<>();
        for (int i = 0; i < mShareData.sourceList.size(); i++) {
            ShareData.Source source1 = mShareData.sourceList.get(i);
            if (source1.selectMedia != null && source1.selectMedia.size() > 0) {
                selected.addAll(source1.selectMedia);
            }
        }
        String checkedNumStyle = getPageStyle();

        FunctionOptions options = new FunctionOptions.Builder()
                .setSelectMediaBean(selectBean)
                .setStyle(checkedNumStyle)
                .setChannel(1)
                .setType(selectBean.getMediaType())
                .setMaxSelectNum(selectBean.getSelectNum())
                .setSelectMode(1)
                .setVideoS(300L)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setEnableCrop(false)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNoNeedCopy(true)
                .setAddedMedias(selected)
                .setNumComplete(false)
                .create();
        SaStatisticUpload.localGalleryView("商品编辑页");
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // The list that comes back replaces the source's media instead of adding to it.
                source.selectMedia.clear();
                source.selectMedia.addAll(resultList);
                String result = source.selectMedia.size() + "";
                NLog.e("callBack_result", result);
                if (source.selectMedia != null) {
                    // Only the first video found gets a thumbnail and is moved. Other videos stay
                    // where they were.
                    LocalMedia videoMedia = null;
                    for (int i = 0; i < source.selectMedia.size(); i++) {
                        if (source.selectMedia.get(i).getType() == 1) {
                            videoMedia = source.selectMedia.get(i);
                            break;
                        }
                    }
                    // The video is taken out first and put back at index 0 once its thumbnail is
                    // ready, so a video always leads the source. addSourceList runs only after
                    // that, which may be later.
                    if (videoMedia != null) {
                        source.selectMedia.remove(videoMedia);
                        setVideoMedia(videoMedia, new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object result) {
                                // Both branches put the video first. add(0, x) on an empty list
                                // gives the same result as add(x).
                                if (source.selectMedia.size() > 0) {
                                    source.selectMedia.add(0, (LocalMedia) result);
                                } else {
                                    source.selectMedia.add((LocalMedia) result);
                                }
                                addSourceList(source, index);
                            }
                        });
                    } else {
                        addSourceList(source, index);
                    }
                }

            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
                if (media.getType() == 1) {
                    source.selectMedia.clear();
                    setVideoMedia(media, new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            source.selectMedia.add((LocalMedia) result);
                            addSourceList(source, index);
                        }
                    });
                }
            }
        });
    }

    private void setVideoMedia(LocalMedia media, OnSuccessListener onSuccessListener) {
        if (TextUtils.isEmpty(media.getVideoThumb())) {
            BitmapDecodeUtil.getVideoThumb(media.getRealPath(), 0, new BitmapDecodeUtil.OnLoadSuccess() {
                @Override
                public void idLoadSuccess(String thumbPath) {
                    if (new File(thumbPath).exists()) {
                        media.setVideoThumb("file://" + thumbPath);
                    } else {
                        media.setVideoThumb("");
                    }
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(media);
                    }

                }
            });
        } else {
            if (!(media.getVideoThumb().startsWith("http") || media.getVideoThumb().startsWith("file://"))) {
                media.setVideoThumb("file://" + media.getVideoThumb());
            }
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess(media);
            }
        }
    }

    private void addSourceList(ShareData.Source source) {
        addSourceList(source, mShareData.sourceList.size());
    }

    /**
     * Inserts at index only when 0 < index < size. Index 0, negative or past the end appends.
     * Nothing is added once there are 10 sources.
     */
    private void addSourceList(ShareData.Source source, int index) {
        try {
            if (mShareData.sourceList.size() >= 10) {
                return;
            }
            if (index > 0 && index < mShareData.sourceList.size()) {
                mShareData.sourceList.add(index, source);
            } else {
                mShareData.sourceList.add(source);
            }
            albumAdapter.notifyDataSetChanged();
            checkCanPublish();
            // When the tenth source arrives, both add-source entries are hidden.
            if (mShareData.sourceList.size() >= 10) {
                mLlAddSource.setVisibility(View.GONE);
                mLlAddSourcePopup.setVisibility(View.GONE);
            }
            // Detail editing only appears when there are at least two sources.
            mLlEditDetail.setVisibility(mShareData.sourceList.size() >= 2 ? View.VISIBLE : View.GONE);
            // Sources with no media are added to the list but not uploaded.
            if (source.selectMedia != null && source.selectMedia.size() > 0) {
                SaveSourceManager.getInstance().upload(source.selectMedia, mShareData.sourceGroupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position of the price item in the config data. Case 3 of onResume uses it.
     */
    private int pricePosition;

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();

        // Each case takes in the result left behind by the web page that was opened last.
        switch (h5TypeStatus) {
            case 0:
                if (GoodsDataUtils.isHidePriceSave()) {
                    requestFansData(() -> {
                        GoodsHidePriceBean goodsHidePriceBean = mGoodsConfigManager.getGoodsHidePriceBean();
                        if (goodsHidePriceBean != null) {
                            // Price items are removed from the top level and from the children of
                            // item 0, then re-added from the hidden-price settings. This assumes
                            // item 0 is a ToggleData.
                            mGoodsConfigManager.removePrice(mEditConfigAdapter.getData().iterator());
                            mGoodsConfigManager.removePrice(((ToggleData) mEditConfigAdapter.getData().get(0)).getSubItems().iterator());
                            mGoodsConfigManager.addRemarkPrice(
                                    ((ToggleData) mEditConfigAdapter.getData().get(0)).getSubItems(), goodsHidePriceBean, true, false);
                            mGoodsConfigManager.addRemarkPrice(mEditConfigAdapter.getData(), goodsHidePriceBean, true, false);
                            mEditConfigAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case 2:
                String resultTitleData = PrefsUtils.loadPrefString(this, "js_app_goods_title_data");
                if (!TextUtils.isEmpty(resultTitleData)) {
                    GoodsTitleBean goodsTitleBean = GsonUtils.parseJSON(resultTitleData, GoodsTitleBean.class);
                    mGoodsConfigManager.setShareDataGoodsName(goodsTitleBean.title);
                    mEditConfigAdapter.notifyDataSetChanged();
                    // The title is cleared after reading, so a later resume does not apply it
                    // again.
                    PrefsUtils.savePrefString(this, "js_app_goods_title_data", "");
                }
                break;
            case 3:
                String json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_app_permission_view");
                try {
                    JSONObject jsonObject = JsonUtils.getJSONObject(json);
                    int permission = JsonUtils.getInt(jsonObject, "permission");
                    // This assumes the item at pricePosition is still a price item (type 2).
                    // Otherwise nothing changes.
                    MultiItemEntity itemEntity = (MultiItemEntity) mGoodsConfigManager.getData().get(pricePosition);
                    if (itemEntity != null && itemEntity.getItemType() == 2) {
                        GoodsRemarkPriceBean goodsRemarkPriceBean = (GoodsRemarkPriceBean) itemEntity;
                        goodsRemarkPriceBean.setPermission(permission);

                        ArrayList<FansGroupBean.ResultBean.TagsBean> tagsBeans = GsonUtils.jsonToArrayList(
                                JsonUtils.getString(jsonObject, "all_groups"), FansGroupBean.ResultBean.TagsBean.class);
                        mGoodsConfigManager.setTagInfos(tagsBeans);
                        JSONArray tagIdsJsonArray = JsonUtils.getJSONArray(jsonObject, "select_groups");
                        if (tagIdsJsonArray != null) {
                            ArrayList<Long> tagIds = new ArrayList<>();
                            for (int i = 0; i < tagIdsJsonArray.length(); i++) {
                                tagIds.add(tagIdsJsonArray.getLong(i));
                            }
                            goodsRemarkPriceBean.setTagIds(tagIds);
                            goodsRemarkPriceBean.setFansNames(mGoodsConfigManager.getNames(tagIds));
                        }

                        goodsRemarkPriceBean.priceType = JsonUtils.getInt(jsonObject, "priceType");
                        // Price type 3 is the only one that carries sale-unit fields.
                        if (goodsRemarkPriceBean.priceType == 3) {
                            goodsRemarkPriceBean.miniSaleQty = JsonUtils.getString(jsonObject, "miniSaleQty");
                            goodsRemarkPriceBean.saleUnitName = JsonUtils.getString(jsonObject, "saleUnitName");
                            goodsRemarkPriceBean.saleUnitPieceQty = JsonUtils.getString(jsonObject, "saleUnitPieceQty");
                            goodsRemarkPriceBean.saleUnitType = JsonUtils.getString(jsonObject, "saleUnitType");
                            goodsRemarkPriceBean.mixedMark = JsonUtils.getBoolean(jsonObject, "mixedMark");
                        }
                        saveUnitSession(goodsRemarkPriceBean);

                        // permission 4 drops the price item, otherwise it is refreshed in place
                        if (goodsRemarkPriceBean.getPermission() == 4) {
                            mEditConfigAdapter.remove(pricePosition);
                        } else {
                            mEditConfigAdapter.notifyItemChanged(pricePosition);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                queryRule();
                break;
        }

        // Reset so the same result is not applied again on the next resume.
        h5TypeStatus = -1;
        initWatermarkType();
        initWatermarkClick(mLlAddWatermark);

        // Tags and groups are read again on every resume, so changes made in web pages show up.
        String js_save_theme_tags = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_tags", "");
        mShareData.tags = js_save_theme_tags;
        mShareData.groups = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_groups", "");
        Gson gson = GsonFactory.getSingletonGson();
        setTagContent(js_save_theme_tags, gson);
        // When the intent gives a parent, the source is fixed: the arrow is hidden and no click
        // handler is set here.
        if (!TextUtils.isEmpty(mIntentData.formParent)) {
            from_arrow.setVisibility(View.GONE);
            tvFrom.setText(mIntentData.formParent);
            tvFrom.setTextColor(Color.parseColor("#1E2028"));
        } else {
            rl_from.setOnClickListener(v -> {
                EditTrackUtils.getInstance().editClick(mShareData, "来源");
                Utils.openWithNewWebview(ShareActivity.this, setFromURL);
            });

            // from
            String js_save_theme_from2222 = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_from", "");
            mShareData.from = js_save_theme_from2222;
            List<AlbumTagBean> js_save_theme_from = null;
            try {
                js_save_theme_from = gson.fromJson(js_save_theme_from2222, new TypeToken<List<AlbumTagBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Tag names are joined with commas, e.g. [A, B] gives "A,B". Bad JSON or no entries
            // shows "无" in grey.
            StringBuilder stringBuilder2 = new StringBuilder();
            if (js_save_theme_from != null) {
                for (int i = 0; i < js_save_theme_from.size(); i++) {
                    stringBuilder2.append(i == 0 ? "" : ",").append(js_save_theme_from.get(i).getTagName());
                }
            }
            if (TextUtils.isEmpty(stringBuilder2.toString())) {
                tvFrom.setText("无");
                tvFrom.setTextColor(Color.parseColor("#969AA0"));
                tvFrom.setGravity(Gravity.RIGHT);
            } else {
                tvFrom.setGravity(Gravity.RIGHT);
                tvFrom.setTextColor(Color.parseColor("#1E2028"));
                tvFrom.setText(stringBuilder2.toString());
            }
        }


        getWxPayStatus();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Copies each stored price (map key 2) onto the SKU with the same id. Empty prices are
     * skipped. A non-numeric price throws NumberFormatException.
     */
    private void refreshSkusPrice() {
        for (Map.Entry<String, HashMap<Integer, String>> entry : mShareData.skuPriceMap.entrySet()) {
            String key = entry.getKey();
            String price = entry.getValue().get(2);
            for (int i = 0; i < mShareData.skus.size(); i++) {
                SkusBean skusBean = mShareData.skus.get(i);
                if (!TextUtils.isEmpty(price) && key.equals(skusBean.getId())) {
                    skusBean.setPrice(Double.parseDouble(price));
                }
            }
        }
    }

    /**
     * 获取微信开通支付状态
     */
    private void getWxPayStatus() {
        // The payment flag is only cached in prefs here. A missing "openPayment" is read as false.
        HttpCenter.getInstance()
                .request(HttpCenter.getInstance().getApi().getWXPay(), this, new HttpObserver<JSONObject>("album/api/v1/userCommonSetting/getOpenPayment") {
                    @Override
                    protected void onFailure(ApiException e) {
                        // The error code and message are joined with no separator.
                        Toast.makeText(DragonApplication.getInstance(), e.getCode() + e.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(JSONObject result) {
                        try {
                            JSONObject mData = result.getJSONObject("result");
                            boolean openPayment = mData.optBoolean("openPayment");
                            PrefsUtils.savePrefBoolean(ShareActivity.this, "openPayment", openPayment);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    private TextView tvTags;

    /**
     * Shows the tag names joined by commas, or a grey placeholder. Empty JSON parses to null and
     * so shows the placeholder. On a parse error the label is left as it was.
     */
    private void setTagContent(String js_save_theme_tags, Gson gson) {
        try {
            List<AlbumTagBean> js_save_theme_tags2 = gson.fromJson(js_save_theme_tags,new TypeToken<List<AlbumTagBean>>() {
                    }.getType());
            StringBuilder stringBuilder = new StringBuilder();
            if (js_save_theme_tags2 != null) {
                for (int i = 0; i < js_save_theme_tags2.size(); i++) {
                    stringBuilder.append(i == 0 ? "" : ",").append(js_save_theme_tags2.get(i).getTagName());
                }
            }
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                tvTags.setText("选择图文分类");
                tvTags.setGravity(Gravity.RIGHT);
                tvTags.setTextColor(Color.parseColor("#969AA0"));
            } else {
                tvTags.setGravity(Gravity.RIGHT);
                tvTags.setText(stringBuilder.toString());
                tvTags.setTextColor(Color.parseColor("#1E2028"));
            }
            // The bubble is only shown when at least one tag name exists.
            setTagBubble(!TextUtils.isEmpty(stringBuilder.toString()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private WgDialog mQuitEditDialog;

    private void initQuitEditDlg() {
        SpannableString subSpanTitle;
        if (mShareData.isMyAlbum() && TextUtils.isEmpty(mShareData.item_id)) {
            subSpanTitle = new SpannableString("保存方便后续查看分享\n或去搬好友的图文");
            // The span covers characters 12 to 18, the last seven of the second line. The end 19
            // equals the string length.
            subSpanTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._285B9A)), 12, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            subSpanTitle = new SpannableString("保存方便后续查看分享");
        }

        mQuitEditDialog = new WgDialog.Builder(this)
                .setTitle("是否保存图文？")
                .setSubSpanTitle(subSpanTitle)
                .setLeftBtnText("不保存")
                .setDialogSubTitleClickListener((view, dialog) -> {
                    checkActivityStack();
                    EditGoodsUtil.getInstance().finishWithOfflinePopUp();
                })
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {
                    // An existing item outside a theme exits directly. Otherwise the reminder is
                    // tried first, and the exit happens only if it does not show.
                    if ((!TextUtils.isEmpty(mShareData.item_id) && !mIntentData.mJoinTheme)
                            || !showFreshUserShareReindDialog()) {
                        checkActivityStack();
                        if (mShareData.isMyAlbum() && TextUtils.isEmpty(mShareData.item_id)) {
                            EditGoodsUtil.getInstance().finishWithToast(getPageStyle());
                        }
                    }
                })
                .setRightBtnText("保存并返回")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    handleSave();
                })
                .create();
    }

    private boolean commodityDetailIsChange = false;

    /**
     * Back leaves at once only when nothing changed and the item already exists or type is -1.
     * Otherwise the save dialog is shown.
     */
    @Override
    protected void goBack() {
        boolean isShowPop = false;
        // Without share data there is nothing to save, so the screen just closes.
        if (mShareData == null) {
            checkActivityStack();
        } else {
            onBackPressCheckData();
            if (mShareData.mJoinTheme) {
                // In theme mode, an active ten-day notice always brings up the save dialog.
                PopNoticeItemBean mBean = PopNoticeManager.popIsShow(PopNoticeManager.tenDayFlag);
                if (mBean != null && mBean.isTipFlag()) {
                    mQuitEditDialog.show();
                    isShowPop = true;
                } else if (!mGoodsConfigManager.isChanged() && (!TextUtils.isEmpty(mShareData.item_id) || mShareData.type == -1) && !commodityDetailIsChange) {
                    checkActivityStack();
                } else {
                    mQuitEditDialog.show();
                    isShowPop = true;
                }
            } else {
                if (!mGoodsConfigManager.isChanged() && (!TextUtils.isEmpty(mShareData.item_id) || mShareData.type == -1) && !commodityDetailIsChange) {
                    checkActivityStack();
                } else {
                    mQuitEditDialog.show();
                    isShowPop = true;
                }
            }
        }
        // The tracked label gets a suffix when the dialog was shown.
        EditTrackUtils.getInstance().editClick(mShareData, "叉叉" + (isShowPop ? "（有弹窗）" : ""));
    }

    private void checkActivityStack() {
        finish();
        // This must come right after finish() for the bottom-out exit animation to apply.
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    /**
     * Sale unit type mapped to pieces per unit. TreeMap keeps the keys sorted.
     */
    TreeMap<String, String> stringStringTreeMap = new TreeMap<>();

    /**
     * Loads the stored unit map from prefs, then records this bean's unit type and piece count.
     */
    private void saveUnitSession(GoodsRemarkPriceBean goodsRemarkPriceBean) {
        String stringStringMap = PrefsUtils.loadPrefString(mContext, "js_sessionSaleSet");
        // When the pref is empty, the map already in the field is kept.
        if (!TextUtils.isEmpty(stringStringMap)) {
            stringStringTreeMap = JSON.parseObject(stringStringMap, new TypeReference<TreeMap<String, String>>() {
            });
        }
        // The pair is only recorded when both unit type and piece count are present.
        if (goodsRemarkPriceBean.saleUnitType != null && goodsRemarkPriceBean.saleUnitPieceQty != null) {
            stringStringTreeMap.put(goodsRemarkPriceBean.saleUnitType, goodsRemarkPriceBean.saleUnitPieceQty);
        }
    }
}
