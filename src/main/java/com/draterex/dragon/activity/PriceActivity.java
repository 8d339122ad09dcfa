/*
 * Lets the user edit four price types (1 to 4) for an item remark and hands them back as JSON.
 * onContentCreate first parses intent extras into priceMap, historyMap and the fan group list,
 * then initDelegate binds a PriceDelegate to each of the four PriceSelectView widgets and
 * registers them by type in a PriceDelegateManager. Picking a privacy setting on a price opens
 * PrivateSelectActivity, and its result is written into the manager's current delegate. The Done
 * menu asks the manager for the combined output and returns it under ACT_ITEM_REMARK_PRICE.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.efs.sdk.launch.LaunchManager;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.remark.priceRemark.PriceDelegate;
import com.draterex.dragon.remark.priceRemark.PriceDelegateInterface;
import com.draterex.dragon.remark.priceRemark.PriceDelegateManager;
import com.draterex.dragon.remark.priceRemark.PriceTypeSelectListener;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.widget.PriceSelectView;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class PriceActivity extends BaseTitleActivity {
    /**
     * Request code that onActivityResult checks to recognise a reply from PrivateSelectActivity.
     */
    private static final int RESPONSE_CODE_SLECT_DONE = 1001;

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View content) {
        enableBack(true);

        setTitleText("价格");
        enableMenu("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only when the manager produces a non-empty string; otherwise the
                // activity finishes without calling setResult, and the caller sees Android's
                // default canceled result.
                Intent data = new Intent();
                String result = mManager.outPutPriceData();
                if(!TextUtils.isEmpty(result)){
                    data.putExtra("ACT_ITEM_REMARK_PRICE", result);
                    setResult(RESULT_OK, data);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // initData must run first because initDelegate reads priceMap and historyMap, and
        // initDelegate creates mManager before refreshContent is called on it.
        initData();
        initDelegate(content);
        mManager.refreshContent();
    }

    /**
     * Keyed by price type; after initData fills it from a non-empty extra it holds all of types 1
     * to 4, and it stays empty when the extra is missing.
     */
    private LinkedHashMap<Integer, GoodsRemarkPriceBean> priceMap = new LinkedHashMap<>();// 各个类型的价格
    /**
     * Keyed by price type but not padded, so a type absent from the history extra maps to null.
     */
    private LinkedHashMap<Integer, GoodsRemarkPriceBean> historyMap = new LinkedHashMap<>();// 历史
    private ArrayList<FansGroupBean.ResultBean.TagsBean> mAllFans;
    private PriceDelegateManager mManager;
    /**
     * Runs after initDelegate has created mManager, since it only fires from user actions on the
     * bound views.
     */
    private PriceTypeSelectListener mTypeListener = new PriceTypeSelectListener() {
        @Override
        public void onTypeSelected(GoodsRemarkPriceBean data) {
            // 设置当前类型
            mManager.setCurrentPriceType(data.getPriceType());
            Intent intent = new Intent();
            intent.setClass(PriceActivity.this, PrivateSelectActivity.class);
            // 传递私密等  粉丝组
            intent.putExtra("type", data.getPermission());
            List<Long> selectedIds = new ArrayList<>();
            // A null tag list is sent as an empty JSON array rather than null.
            if (data.getTagIds() != null) selectedIds.addAll(data.getTagIds());
            intent.putExtra("private_selected_groups", GsonFactory.getSingletonGson().toJson(selectedIds));
            intent.putExtra("private_all_groups", GsonFactory.getSingletonGson().toJson(mAllFans));
            startActivityForResult(intent, RESPONSE_CODE_SLECT_DONE);
        }
    };


    /**
     * 初始化代理
     */
    private void initDelegate(View view) {
        final PriceSelectView pv_nahuo = (PriceSelectView) view.findViewById(R.id.price_nahuo);
        pv_nahuo.setPriceType(1);

        final PriceSelectView pv_pifa = (PriceSelectView) view.findViewById(R.id.price_pifa);
        pv_pifa.setPriceType(2);

        final PriceSelectView pv_lingshou = (PriceSelectView) view.findViewById(R.id.price_lingshou);
        pv_lingshou.setPriceType(3);

        final PriceSelectView pv_dabao = (PriceSelectView) view.findViewById(R.id.price_dabao);
        pv_dabao.setPriceType(4);

        // When no price extra was supplied, priceMap is empty and every delegate receives null as
        // its current price.
        PriceDelegate d_nahuo = new PriceDelegate(priceMap.get(1), historyMap.get(1), mTypeListener);
        pv_nahuo.setPrivateDisable();// 不可设置私密
        d_nahuo.bindPriceView(pv_nahuo);

        PriceDelegate d_lingshou = new PriceDelegate(priceMap.get(3), historyMap.get(3), mTypeListener);
        pv_pifa.setPrivateEnable();
        d_lingshou.bindPriceView(pv_pifa);

        PriceDelegate d_pifa = new PriceDelegate(priceMap.get(2), historyMap.get(2), mTypeListener);
        pv_lingshou.setPrivateEnable();
        d_pifa.bindPriceView(pv_lingshou);

        PriceDelegate d_dabao = new PriceDelegate(priceMap.get(4), historyMap.get(4), mTypeListener);
        pv_dabao.setPrivateEnable();
        d_dabao.bindPriceView(pv_dabao);


        // Each delegate is registered under a type key so the manager can look up the current one
        // by number.
        mManager = new PriceDelegateManager(mAllFans);
        mManager.addTypeMap(1, d_nahuo);
        mManager.addTypeMap(3, d_lingshou);
        mManager.addTypeMap(2, d_pifa);
        mManager.addTypeMap(4, d_dabao);

        // Falls back to type 1 when the caller passes no starting type.
        int currentType = getIntent().getIntExtra("type", 1);// 默认那货
        mManager.setCurrentPriceType(currentType);
        mManager.refreshContent();
        // Focus is requested after the current type is set, so it goes to the delegate for that
        // type.
        mManager.requsetFocus();
    }

    private void initData() {
        Intent intent = getIntent();
        // fans
        String allFans = intent.getStringExtra("act_all_fans");
        if (!TextUtils.isEmpty(allFans)) {
            mAllFans = (ArrayList<FansGroupBean.ResultBean.TagsBean>) GsonUtils.jsonToArrayList(allFans, FansGroupBean.ResultBean.TagsBean.class);
        }
        // 各个类型的价格
        String priceJson = intent.getStringExtra("ACT_ITEM_REMARK_PRICE");
        if (!TextUtils.isEmpty(priceJson)) {
            ArrayList<GoodsRemarkPriceBean> priceList = (ArrayList<GoodsRemarkPriceBean>) GsonUtils.jsonToArrayList(priceJson, GoodsRemarkPriceBean.class);
            for (int i = 0, len = priceList.size(); i < len; i++) {
                GoodsRemarkPriceBean oPriceBean = priceList.get(i);
                priceMap.put(oPriceBean.getPriceType(), oPriceBean);
            }
            // 补齐缺少的价格类型
            for (int i = 1; i < 5; i++) {
                GoodsRemarkPriceBean d_price = priceMap.get(i);
                if (d_price == null) {
                    d_price = new GoodsRemarkPriceBean();
                    d_price.setPriceType(i);
                    // Type 1 alone defaults to permission 1; every other added type gets 0.
                    if (i == 1) {
                        d_price.setPermission(1);
                    } else {
                        d_price.setPermission(0);
                    }
                    d_price.setValue(0.0);
                    priceMap.put(i, d_price);
                }
            }
        }
        // 历史
        String historyJson = intent.getStringExtra("history_price");
        if (!TextUtils.isEmpty(historyJson)) {
            ArrayList<GoodsRemarkPriceBean> priceList = (ArrayList<GoodsRemarkPriceBean>) GsonUtils.jsonToArrayList(historyJson, GoodsRemarkPriceBean.class);
            // A later entry with the same price type overwrites an earlier one.
            for (int i = 0, len = priceList.size(); i < len; i++) {
                GoodsRemarkPriceBean d_pirce = priceList.get(i);
                historyMap.put(d_pirce.getPriceType(), d_pirce);
            }
        }
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the group selection request is handled; a canceled picker
        // leaves the current price unchanged.
        if (resultCode == RESULT_OK && requestCode == RESPONSE_CODE_SLECT_DONE) {
            PriceDelegateInterface d = mManager.getCurrentDelegate();
            if (data != null) {
                // Permission defaults to 0 when the reply carries no type.
                int type = data.getIntExtra("type", 0);
                // With a group list the tags are replaced along with the permission; without one
                // the permission is set and the existing tags are cleared.
                if (data.hasExtra("private_selected_groups")) {
                    List<Long> selectedIds = getSelectedIds(data.getStringExtra("private_selected_groups"));
                    if (d != null) {
                        d.getOutPutBean().setTagIds(selectedIds);
                        d.getOutPutBean().setPermission(type);
                    }
                } else {
                    if (d != null) {
                        d.getOutPutBean().setPermission(type);
                        d.getOutPutBean().getTagIds().clear();
                    }
                }
                // Redraws only the delegate that was edited.
                mManager.refreshCurrent(d);
            }
        }

    }

    private List<Long> getSelectedIds(String json) {
        // Empty input yields null, not an empty list.
        if (TextUtils.isEmpty(json)) return null;
        List<Long> selectedIds = new ArrayList<>();
        try {
            JSONArray ja = JsonUtils.getJSONArray(json);
            if (JsonUtils.checkArray(ja)) {
                for (int i = 0, len = ja.length(); i < len; i++) {
                    Object o = ja.get(i);
                    // Each element goes through its string form, so a JSON number 12 becomes "12"
                    // and then 12L.
                    selectedIds.add(Long.valueOf(String.valueOf(o)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedIds;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override places trace calls around the super call, so the begin and end
        // markers bracket the framework's own work for that step.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
