package com.draterex.dragon.activity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.AlbumTagBean;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetWaterMarkCodeProvider;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.BubbleView;
import com.umeng.pagesdk.PageManger;
import com.umeng.socialize.UMShareAPI;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.view.utils.CommCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

public class ShareActivity extends BaseTitleActivity {


    private ShareIntentData mIntentData;
    private ShareData mShareData;
    private Uploader mUploader;
    private TextView mWatermarkTv;
    private boolean isRequest = false;
    private int mWatermarkType = 1;
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private GoodsConfigManager mGoodsConfigManager;
    private Handler mHandler;
    private View mBubblePrivate;
    private BubbleView mTagBubble;
    private TextView tvTags;
    private String noSelfTags;
    private boolean isRequestMarkCode;
    private WgDialog checkGoodsNumDialog;
    private View goodsNumEtView;
    private RecyclerView mRvGoodsConfig;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check, so the share SDK also sees cancelled or failed
        // results.
        UMShareAPI.get(ShareActivity.this).onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            try {
                String newCodeLabel = getMarkCodeLabel();
                switch (requestCode) {
                    case 100:
                        if (WgFileSave.isOpenWaterMark()) {
                            mIntentData.mMarkCode = PrefsUtils.loadPrefString(WgApp.app.getApp(), "waterMarkCode");
                            // The label is read again after the stored code is loaded, rather than
                            // using the value captured before the switch.
                            updateWatermarkType(data, getMarkCodeLabel());
                        } else {
                            mIntentData.mMarkCode = "";
                            updateWatermarkType(data, newCodeLabel);
                        }
                        break;
                    case 1003:
                        int type = data.getIntExtra("type", 0);
                        updatePersonal(type, false);
                        // A missing group extra clears tagIds to null. A present but invalid array
                        // leaves the previous tagIds in place.
                        if (data.hasExtra("private_selected_groups")) {
                            JSONArray array = JsonUtils.getJSONArray(data.getStringExtra("private_selected_groups"));
                            if (JsonUtils.checkArray(array)) {
                                List<Long> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(Long.valueOf(String.valueOf(array.get(i))));
                                }
                                mShareData.tagIds = list;
                            }
                        } else {
                            mShareData.tagIds = null;
                        }
                        setPersonalText("", type);
                        if (mShareData.personal == 0 || mShareData.personal == 1) {
                            mBubblePrivate.getVisibility();
                        } else {
                            mBubblePrivate.setVisibility(View.GONE);
                        }
                        break;
                    case 1001:
                        int type2 = data.getIntExtra("type", 0);
                        if (data.hasExtra("GOODS_CONFIG_LIST_POS")) {
                            int pos = data.getIntExtra("GOODS_CONFIG_LIST_POS", 0);
                            // Only items of type 2 are price-remark beans and may be cast. Other
                            // types are left untouched.
                            MultiItemEntity itemEntity = (MultiItemEntity) mGoodsConfigManager.getData().get(pos);
                            if (null != itemEntity && itemEntity.getItemType() == 2) {
                                GoodsRemarkPriceBean remarkPriceBean = (GoodsRemarkPriceBean) itemEntity;
                                remarkPriceBean.setPermission(type2);
                                if (data.hasExtra("private_selected_groups")) {
                                    List<Long> groupIds = getSelectedIds(data.getStringExtra("private_selected_groups"));
                                    remarkPriceBean.setTagIds(groupIds);
                                    remarkPriceBean.setFansNames(mGoodsConfigManager.getNames(groupIds));
                                }
                                mEditConfigAdapter.notifyItemChanged(pos);
                            }
                        }
                        break;
                    case 8889:
                        mRvGoodsConfig.setPadding(0, 0, 0, ScreenUtils.dip2px(this, 16.0F));
                        GoodsRemarkContentBean bean = (GoodsRemarkContentBean) data.getSerializableExtra("ACT_ITEM_REMARK_CONTENT");
                        // A value of -1 means a new remark content is added. Otherwise the item at
                        // pos is replaced. When the extra is absent, 10000 is passed on to
                        // changeItem.
                        int pos = data.getIntExtra("GOODS_CONFIG_LIST_POS", 10000);
                        if (pos == -1) {
                            mGoodsConfigManager.addItem(pos, bean);
                        } else {
                            mGoodsConfigManager.changeItem(pos, bean);
                        }
                        mEditConfigAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 3 is a custom watermark list and type 2 is the default one. With neither extra, only
     * setWatermark runs.
     */
    private void updateWatermarkType(Intent data, String newCodeLabel) {
        if (data.hasExtra("watermark_setting")) {
            mIntentData.mWatermarkSetting = data.getStringExtra("watermark_setting");
            mShareData.watermark =
                    GsonUtils.jsonToArrayList(mIntentData.mWatermarkSetting, WatermarkBean.class);
            mWatermarkType = 3;
            // "[]" is an empty custom list. It shows "无", or just the code label when the
            // watermark is on.
            if (TextUtils.equals("[]", mIntentData.mWatermarkSetting)) {
                mWatermarkTv.setText(!WgFileSave.isOpenWaterMark() ? "无" : newCodeLabel);
            } else {
                mWatermarkTv.setText(String.format("%s自定义", WgFileSave.isOpenWaterMark() ? newCodeLabel + "," : ""));
            }
        } else if (data.hasExtra("watermark_default_setting")) {
            // The literal string "NULL" marks default mode, and the custom list is dropped.
            mIntentData.mWatermarkSetting = "NULL";
            mShareData.watermark = null;
            String defaultWmJson = data.getStringExtra("watermark_default_setting");
            mWatermarkTv.setText(String.format("%s默认", WgFileSave.isOpenWaterMark() ? newCodeLabel + "," : ""));
            mWatermarkType = 2;
            mIntentData.mDefaultWatermark =
                    GsonUtils.jsonToArrayList(defaultWmJson, WatermarkBean.class);
            mShareData.defaultWatermark = mIntentData.mDefaultWatermark;
        }
        setWatermark();
    }

    /**
     * Returns null for an empty string. On a parse error it returns the ids read so far, possibly
     * an empty list.
     */
    private List<Long> getSelectedIds(String selectedGroups) {
        if (TextUtils.isEmpty(selectedGroups)) {
            return null;
        }
        List<Long> groupIds = new ArrayList<>();
        try {
            JSONArray array = JsonUtils.getJSONArray(selectedGroups);
            if (JsonUtils.checkArray(array)) {
                for (int i = 0; i < array.length(); i++) {
                    groupIds.add(Long.valueOf(String.valueOf(array.get(i))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupIds;
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    private void getWaterMarkCode(ShareData data) {
        GetWaterMarkCodeProvider provider = new GetWaterMarkCodeProvider(data, new BaseResponseCallback() {
            @Override
            public void onSuccess(String markCode) {
                mIntentData.mMarkCode = markCode;
                initWatermarkType();
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
        // Runs right after the async load starts, so the 1 s retry is armed before the response
        // can arrive.
        checkCodeExist();
    }

    /**
     * The lambda sets isRequest to true after its first run. A getWaterMarkCode call made from
     * inside it queues one more runnable, and that runnable then does nothing, so the code is
     * requested at most twice.
     */
    private void checkCodeExist() {
        if (!isRequest) {
            mHandler.postDelayed(() -> {
                if (!isRequest) {
                    if (TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(), "waterMarkCode"))) {
                        getWaterMarkCode(mShareData);
                    }
                }
                isRequest = true;
            }, 1000);
        }
    }

    private void uploadVideoToQiniu() {
        if (!mShareData.videoImg.startsWith("http")) {
            Random random = new Random();
            String filepath = mShareData.videoImg;
            filepath = filepath.replace("file://", "");
            // Example key: "vimage<millis>_4821". The random suffix is in 0..99999 and separates
            // uploads made in the same millisecond.
            String key = "vimage" + System.currentTimeMillis() + "_"
                    + random.nextInt(100000);
            mUploader.upload(UploadTask.create(filepath)
                    .setKey(key)
                    .setListener(mUploadListener)
                    .build(), false, true);
        }
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
        isRequestMarkCode = false;
        // The expand state is saved on every stop, so it survives the activity being destroyed.
        mGoodsConfigManager.saveExpandState();
    }

    /**
     * History tags become one comma-joined entry. noSelfTags goes in front at index 0 unless its
     * ids match the history.
     */
    public void setTagBubble(boolean isFirst) {
        if (!isFirst) {
            List<String> tagsList = new ArrayList<>();
            String lastTags = PrefsUtils.loadPrefString(this, "history_tags", "");
            ArrayList<AlbumTagBean> lastList = null;
            if (!TextUtils.isEmpty(lastTags)) {
                lastList = GsonUtils.jsonToArrayList(lastTags, AlbumTagBean.class);
                if (lastList.size() > 0) {
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < lastList.size(); i++) {
                        str.append(i == 0 ? "" : ",").append(lastList.get(i).getTagName());
                    }
                    if (!TextUtils.isEmpty(str.toString())) {
                        tagsList.add(str.toString());
                    }
                }
            }
            if (!TextUtils.isEmpty(noSelfTags)) {
                try {
                    List<AlbumTagBean> list = GsonFactory.getSingletonGson().fromJson(noSelfTags, new TypeToken<List<AlbumTagBean>>() {
                    }.getType());
                    StringBuilder str = new StringBuilder();
                    if (list != null && (lastList == null || !checkTagEquals(list, lastList))) {
                        for (int i = 0; i < list.size(); i++) {
                            str.append(i == 0 ? "" : ",").append(list.get(i).getTagName());
                        }
                        if (!TextUtils.isEmpty(str.toString())) {
                            tagsList.add(0, str.toString());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (tagsList.size() > 0) {
                mTagBubble.setVisibility(View.VISIBLE);
                mTagBubble.setTextList(tagsList, clickPosition -> {
                    String tagJson = lastTags;
                    EditTrackUtils.getInstance().editClick(mShareData, "标签气泡");
                    // Position 0 takes noSelfTags, and any other position takes the history JSON.
                    if (clickPosition == 0) {
                        tagJson = noSelfTags;
                    }
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", tagJson);
                    mShareData.tags = tagJson;
                    Gson gson = GsonFactory.getSingletonGson();
                    setTagContent(mShareData.tags, gson);
                    mTagBubble.setVisibility(View.GONE);
                    tvTags.setTextColor(Color.parseColor("#0A0A0A"));
                    // Cleared so that later calls do not offer these tags again.
                    noSelfTags = "";
                });
            } else {
                mTagBubble.setVisibility(View.GONE);
            }
        } else {
            mTagBubble.setVisibility(View.GONE);
        }
    }

    /**
     * 比对自己的标签和lastList里的标签
     */
    private boolean checkTagEquals(List<AlbumTagBean> list, ArrayList<AlbumTagBean> lastList) {
        if (list == null || lastList == null) {
            return false;
        }
        if (list.size() != lastList.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            boolean isEquals = false;
            AlbumTagBean bean = list.get(i);
            for (int j = 0; j < lastList.size(); j++) {
                AlbumTagBean lastBean = lastList.get(j);
                // Order is ignored. Each tag must match some tag in lastList by non-null id, and a
                // null id never matches.
                if (lastBean.getTagId() != null && bean.getTagId() != null && lastBean.getTagId().equals(bean.getTagId())) {
                    isEquals = true;
                    break;
                }
            }
            if (!isEquals) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the goods-number field exists and no check dialog is up, the result arrives
     * asynchronously after checkGoodsNumExist. Otherwise it arrives synchronously.
     */
    public void saveAndCheckData(CommCallBack<Boolean> result) {
        NLog.e("saveAndCheckData==>", "检测保存数据是否满足条件");
        if (goodsNumEtView != null && checkGoodsNumDialog == null) {
            String inputContent = ((EditText) goodsNumEtView).getText().toString();
            checkGoodsNumExist(goodsNumEtView, inputContent, isSuccess -> {
                if (isSuccess) {
                    boolean isOk = updateShareDataForSave(result);
                    result.result(isOk);
                } else {
                    result.result(false);
                }
            });
        } else {
            boolean isOk = updateShareDataForSave(result);
            result.result(isOk);
        }
    }

    /**
     * The auto-add flag and the trimmed title are set even when the method later returns false.
     */
    public boolean updateShareDataForSave(CommCallBack<Boolean> backCallback) {
        mShareData.isAutoAddPrice = mGoodsConfigManager.getHasAutoAddRule();
        mShareData.title = mGoodsConfigManager.spliteTitleByMaxLength(mShareData.title);
        if (!mGoodsConfigManager.isDataReady()) {
            NLog.e("updateShareDataForSave==>", "正在准备数据，请稍等");
            ToastUtils.showShort("正在准备数据，请稍等");
            return false;
        }
        // Text still sitting in edit fields is flushed into the config before
        // updateShareDataFinally builds the share data from it. 100 is the only result that counts
        // as success.
        mEditConfigAdapter.updateDataByEditText();
        int dealType = mGoodsConfigManager.updateShareDataFinally();
        if (dealType != 100) {
            NLog.e("updateShareDataForSave==>", "dealDataError：" + dealType);
            mGoodsConfigManager.dealDataError(dealType);
            return false;
        }
        // An empty goods number is allowed. One or two characters are rejected.
        if (!TextUtils.isEmpty(mShareData.goodsNo) && mShareData.goodsNo.length() < 3) {
            NLog.e("updateShareDataForSave==>", "货号长度最少为3位");
            ToastUtils.showShort("货号长度最少为3位");
            return false;
        }
        return checkNaHuoPrice(backCallback);
    }

    /**
     * Blocks the save when a selling price is below the 拿货价 (price type 1), and shows a dialog to
     * fix it. A false return means the dialog now owns the outcome through backCallback. Any
     * exception, such as an unparsable price, ends the check with true, so the save goes on.
     */
    private boolean checkNaHuoPrice(CommCallBack<Boolean> backCallback) {
        try {
            if (!NodeConfig.isOpenCheckNaHuoPrice()) {
                return true;
            }
            NLog.e("checkNaHuoPrice==>", "拿货价检测");
            Map<Integer, Boolean> typeMap = new HashMap<>();
            HashMap<String, HashMap<String, String>> mapActivity = new HashMap<>();
            double mOwnActivityPrice = -1;
            GroupPriceBean mGroupPriceBean = mShareData.mGroupPriceBean;
            if (mGroupPriceBean != null) {
                if (mGroupPriceBean.getActivityType() == 101) {
                    mOwnActivityPrice = mGroupPriceBean.price;
                } else {
                    mapActivity = mGroupPriceBean.skuPriceActivityMap;
                }
            }
            double nohuoPrice = 0;
            boolean isGreaterNaHuo = false;//拿货价大于售卖价
            double noHuoMinPrice = 0;
            if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
                Set<Map.Entry<String, HashMap<Integer, String>>> entrySet =
                        mShareData.skuPriceMap.entrySet();
                for (Map.Entry<String, HashMap<Integer, String>> skuEntry : entrySet) {
                    HashMap<Integer, String> map = skuEntry.getValue();
                    if (map != null && map.size() > 0) {
                        Set<Map.Entry<Integer, String>> entrySetMap = map.entrySet();
                        // priceType and minPrice track the cheapest price of this SKU. A minPrice
                        // of 0 means "none yet", so a price of 0 never stays the minimum.
                        int priceType = 1;
                        double minPrice = 0;
                        for (Map.Entry<Integer, String> entry : entrySetMap) {
                            if (!TextUtils.isEmpty(entry.getValue())) {
                                double price = Double.parseDouble(entry.getValue());
                                // The comparison is strict, so on equal prices the entry seen
                                // first keeps its type, and HashMap order decides which that is.
                                if (minPrice == 0 || price < minPrice) {
                                    priceType = entry.getKey();
                                    minPrice = price;
                                }
                                typeMap.put(entry.getKey(), true);
                            }
                        }
                        // Activity prices for the same SKU key join the minimum. Their type comes
                        // from the string key, and they are recorded in typeMap like the SKU
                        // prices.
                        if (mapActivity != null && mapActivity.size() > 0) {
                            HashMap<String, String> mapSku = mapActivity.get(skuEntry.getKey());
                            if (mapSku != null) {
                                for (Map.Entry<String, String> stringEntry :
                                        mapSku.entrySet()) {
                                    if (!TextUtils.isEmpty(stringEntry.getValue())) {
                                        double price =
                                                Double.parseDouble(stringEntry.getValue());
                                        int type = Integer.parseInt(stringEntry.getKey());
                                        if (minPrice == 0 || price < minPrice) {
                                            priceType = type;
                                            minPrice = price;
                                        }
                                        typeMap.put(type, true);
                                    }
                                }
                            }
                        }
                        // Example: map {1:"50", 2:"40"} gives minPrice 40 with type 2, so the
                        // dialog shows 50 against 40. Only the first SKU that trips this is
                        // reported, because the loop breaks.
                        if (!TextUtils.isEmpty(map.get(1)) && priceType != 1) {//说明类型有拿货价，取拿货价和最低价比较
                            isGreaterNaHuo = true;
                            noHuoMinPrice = minPrice;
                            nohuoPrice = Double.parseDouble(map.get(1));
                            break;
                        }
                    }
                }
            }
            if (isGreaterNaHuo) {
                showUpdateNaHuoPriceDialog(nohuoPrice, noHuoMinPrice, backCallback);
                return false;
            }
            // Both values start at -1, which means "unset". Remark prices of type 1 feed the
            // maximum 拿货价, and all other types feed the lowest selling price.
            double maxRemarkPrice = -1;
            double minRemarkPrice = -1;
            if (mShareData.remarkPrice != null && mShareData.remarkPrice.size() > 0) {
                for (GoodsRemarkPriceBean mark : mShareData.remarkPrice) {
                    if (null == mark) {
                        continue;
                    }
                    double tempPrice;
                    if (!TextUtils.isEmpty(mark.getMeSkuPriceName())) {
                        // A range like "30~45" uses 30 as its selling price. For type 1 it uses 45
                        // as the 拿货价 instead.
                        if (mark.getMeSkuPriceName().contains("~")) {
                            String str[] = mark.getMeSkuPriceName().split("~");
                            tempPrice = Double.parseDouble(str[0]);
                            double tempMaxPrice = Double.parseDouble(str[1]);
                            if (mark.getPriceType() == 1) {
                                maxRemarkPrice =
                                        Math.max(tempMaxPrice,
                                                maxRemarkPrice);
                                continue;
                            }
                        } else {
                            tempPrice = Double.parseDouble(mark.getMeSkuPriceName());
                            if (mark.getPriceType() == 1) {
                                maxRemarkPrice =
                                        Math.max(Double.parseDouble(mark.getMeSkuPriceName()),
                                                maxRemarkPrice);
                                continue;
                            }
                        }
                    } else {
                        tempPrice = mark.getPrice() != 0 ? mark.getPrice() :
                                mark.getValue();
                        if (mark.getPriceType() == 1) {
                            maxRemarkPrice = Math.max(tempPrice, maxRemarkPrice);
                            continue;
                        }
                    }
                    // This type is skipped when SKU prices already carry both a 拿货价 and this same
                    // type, because the SKU loop above compared those.
                    if (typeMap.containsKey(1) && typeMap.containsKey(mark.getPriceType())) {
                    } else {
                        minRemarkPrice = (minRemarkPrice > 0 ? Math.min(tempPrice,
                                minRemarkPrice) : tempPrice);
                    }
                }
            }
            // Activity type 101 has a single own price. Any other group price contributes
            // activePrice[0] only when it is above 0, and not when the SKUs already hold types 1
            // and 102.
            if (mOwnActivityPrice > -1) {
                minRemarkPrice = minRemarkPrice > 0 ?
                        Math.min(mOwnActivityPrice, minRemarkPrice) :
                        mOwnActivityPrice;
            } else {
                if (mGroupPriceBean != null) {
                    if (typeMap.containsKey(1) && typeMap.containsKey(102)) {
                    } else {
                        double[] activePrice = mGroupPriceBean.getActivePrice();
                        if (activePrice[0] > 0) {
                            minRemarkPrice =
                                    minRemarkPrice > 0 ? Math.min(activePrice[0],
                                            minRemarkPrice) : activePrice[0];
                        }
                    }
                }
            }
            // Example: a 拿货价 of 50 with a lowest selling price of 45 opens the dialog. A
            // minRemarkPrice still at -1 or 0 never triggers it.
            if (maxRemarkPrice > minRemarkPrice && minRemarkPrice > 0) {
                showUpdateNaHuoPriceDialog(maxRemarkPrice, minRemarkPrice, backCallback);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
