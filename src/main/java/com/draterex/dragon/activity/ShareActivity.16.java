package com.draterex.dragon.activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.bean.SkuSettingBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.goods_config.ExpressTypeBean;
import com.draterex.dragon.goods_config.GoodsConfig;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.PostageTemplateBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.widget.CustomEditText;
import com.draterex.dragon.widget.MyScrollView;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.model.bean.EditSkusBean;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.HttpResultCallback;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.view.utils.CommCallBack;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class ShareActivity extends BaseTitleActivity {

    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private ShareData mShareData;
    private ShareIntentData mIntentData;

    private GoodsConfigManager mGoodsConfigManager;

    private boolean isSoftKeyBoard;
    private Context mContext;
    private RecyclerView mRvGoodsConfig;
    private MyScrollView mSv;
    private LinearLayout mLlAddSourcePopup;
    private LinearLayout mLlAddSource;
    private RelativeLayout rlDetail;
    private AlbumAdapter albumAdapter;
    private QuickPublishingPanel quickPublishingPanel;
    public View focusView;

    private WebViewDialogManager webViewDialogManagerStock;           //库存编辑器

    /**
     * Asks whether to publish although the pickup price is higher. Only the left button reports
     * true; the right button never calls back, so publishing waits while the user edits.
     */
    private void showUpdateNaHuoPriceDialog(double naHuoPrice, double otherPrice, CommCallBack<Boolean> back) {
        NLog.e("checkNaHuoPrice==>", "改拿货价弹窗");
        new WgDialog.Builder(mContext)
                .setTitle("拿货价大于其他价格")
                .setSubTitle(String.format("检测到拿货价(¥%s) ＞ 其他价格(¥%s)，是否继续发布？", StringUtil.splitSetScale(naHuoPrice + "", "~"), StringUtil.splitSetScale(otherPrice + "", "~")))
                .setLeftBtnText("直接发布")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {
                    if (back != null) {
                        back.result(true);
                    }
                })
                .setRightBtnText("改拿货价")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    // When the config list is collapsed, expand it and wait 200 ms so its rows are
                    // bound before focusing; otherwise getHolder may return null and nothing is
                    // focused.
                    if (!ServiceAppConfig.isExpandGoodsConfig()) {
                        mEditConfigAdapter.expand(0, false);
                        DragonApplication.sHandler.postDelayed(() -> focusNaHuoPrice(), 200);
                    } else {
                        focusNaHuoPrice();
                    }
                })
                .create().show();
    }

    /**
     * Shown when some specs have no pickup price. As above, only the left button continues
     * publishing.
     */
    private void showEditNaHuoPriceDialog(CommCallBack<Boolean> back) {

        new WgDialog.Builder(mContext)
                .setSubTitle("检测到部分规格没有拿货价，系统将无法自动算利润")
                .setLeftBtnText("直接发布")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {
                    if (back != null) {
                        back.result(true);
                    }
                })
                .setRightBtnText("填拿货价")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    if (!ServiceAppConfig.isExpandGoodsConfig()) {
                        mEditConfigAdapter.expand(0, false);
                        DragonApplication.sHandler.postDelayed(() -> gotoSkuSetting(null, true), 200);
                    } else {
                        gotoSkuSetting(null, true);
                    }
                })
                .create().show();
    }

    /**
     * Targets the first type 2 row with priceType 1. SKU-priced goods are edited in SKU settings,
     * others inline.
     */
    private void focusNaHuoPrice() {
        List<MultiItemEntity> beans = mEditConfigAdapter.getData();

        for (int i = 0; i < beans.size(); i++) {
            MultiItemEntity multiItemEntity = beans.get(i);
            if (null != multiItemEntity) {
                if (multiItemEntity.getItemType() == 2) {
                    GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) multiItemEntity;
                    if (bean.priceType == 1) {
                        if (bean.isSkuPrice()) {
                            gotoSkuSetting(null, true);
                        } else {
                            editNaHuoPrice(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the row is not bound. Exceptions are swallowed.
     */
    private void editNaHuoPrice(int i) {
        try {
            if (mEditConfigAdapter.getHolder(i) == null) {
                return;
            }
            EditText editText = mEditConfigAdapter.getHolder(i).itemView.findViewById(R.id.me_price);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The keyboard is requested 200 ms after requestFocus so the focus change has settled.
            editText.postDelayed(() -> {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(editText, 0);
            }, 200);
            // Places the cursor after the existing text.
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressCheckData() {
        setMainImgList();
        // Images and title are trimmed before the readiness check, so they apply even when the
        // manager is not ready; the backup only runs once data is ready.
        mShareData.title = mGoodsConfigManager.spliteTitleByMaxLength(mShareData.title);
        if (!mGoodsConfigManager.isDataReady()) {
            return;
        }
        // Pull pending EditText values into the beans first, otherwise the backup would miss the
        // latest typing.
        mEditConfigAdapter.updateDataByEditText();
        mGoodsConfigManager.backUpShareData();
    }

    public String getMarkCodeLabel() {
        // Gives "搜索码" alone, or "搜索码 X" when a mark code X is set.
        return "搜索码" + (!TextUtils.isEmpty(mIntentData.mMarkCode) ? " " + mIntentData.mMarkCode : "");
    }

    private void showAddDetail(int visible, int visibility, int visibility2) {
        findViewById(R.id.tv_detail).setVisibility(visible);
        findViewById(R.id.rl_pic).setVisibility(visibility);
        findViewById(R.id.iv_empty_add).setVisibility(visibility2);

    }

    private void showDetail(int visibility) {

        findViewById(R.id.view_line).setVisibility(visibility);
        rlDetail.setVisibility(visibility);
        if (albumAdapter != null) {
            albumAdapter.setHasDetail(visibility == View.VISIBLE);
        }
        // Showing the detail hides both add-source views. Hiding it reopens the popup only if the
        // add-source row is visible.
        if (visibility == View.VISIBLE) {
            mLlAddSourcePopup.setVisibility(View.GONE);
            mLlAddSource.setVisibility(View.GONE);
        } else if (mLlAddSource.getVisibility() == View.VISIBLE) {
            showAddSourcePopup();
        }
    }

    private void getWholePriceInfo() {

        EditGoodsUtil.getInstance().getWholePriceInfo(mShareData, object -> {

            boolean mixedMark = object.optBoolean("mixedMark");
            // The response may arrive after the adapter is gone.
            if (mEditConfigAdapter == null) {
                return;

            }
            List<MultiItemEntity> beans = mEditConfigAdapter.getData();

            for (int i = 0; i < beans.size(); i++) {
                MultiItemEntity multiItemEntity = beans.get(i);
                if (null != multiItemEntity) {
                    if (multiItemEntity.getItemType() == 2) {
                        GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) multiItemEntity;
                        // Only the first priceType 3 row takes the mixedMark flag.
                        if (bean.priceType == 3) {
                            bean.mixedMark = mixedMark;
                            mEditConfigAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        });
    }

    private void findTitlePrice() {
        EditGoodsUtil.getInstance().findTitlePrice(mShareData, new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    String price = "";
                    int priceStartIndex = 0;
                    int priceEndIndex = 0;
                    int position = -1;
                    String materialId = "";
                    if (data.has("price")) {
                        price = data.getString("price");
                    }
                    if (data.has("priceStartIndex")) {
                        priceStartIndex = data.getInt("priceStartIndex");
                    }
                    if (data.has("priceEndIndex")) {
                        priceEndIndex = data.getInt("priceEndIndex");
                    }
                    if (data.has("order")) {
                        position = data.getInt("order");
                    }
                    if (data.has("materialId")) {
                        materialId = data.getString("materialId");
                    }
                    // "order" is 1-based: order 3 gives index 2. Without "order" the index becomes
                    // -2.
                    position = position - 1;
                    // A matching materialId overrides the order with that image's index in
                    // sourceList. With no match the order-based index stays.
                    if (!TextUtils.isEmpty(materialId)) {
                        for (int i = 0; i < mShareData.sourceList.size(); i++) {
                            ShareData.Source sourceBean = mShareData.sourceList.get(i);
                            if (null != sourceBean) {
                                if (!TextUtils.isEmpty(sourceBean.sourceId)) {
                                    if (sourceBean.sourceId.equals(materialId)) {
                                        position = i;//主图中的图片位置
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (albumAdapter != null) {
                        boolean isChangeState = showPriceAnimate();

                        albumAdapter.setTitlePrice(price, priceStartIndex, priceEndIndex, position, isChangeState);
                        albumAdapter.notifyDataSetChanged();
                        // While the price guide animation shows, both right-side popups are
                        // hidden.
                        if (isChangeState) {
                            mLlRightTextPopup.setVisibility(View.GONE);
                            mLlRightBtnPopup.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private boolean showPriceAnimate() {
        int clickNum = EditGoodsUtil.getInstance().getGuideNum("QUICK_ADD_PRICE_GUIDE", true);
        int showNum = EditGoodsUtil.getInstance().getGuideNum("QUICK_ADD_PRICE_GUIDE", false);
        // The animation shows only while the user has never used add-price, has clicked the guide
        // 0 times and has seen it fewer than 2 times.
        boolean isShowAnimate = !WgUser.getUserTag().isUsedAddPrice() && clickNum < 1 && showNum < 2;

        return isShowAnimate;
    }

    /**
     * Applies a SKU settings result: SKUs, colors, formats and prices, then the weight summary.
     * Any exception is swallowed and leaves whatever was already applied.
     */
    private void refreshSkuData(SkuSettingBean data) {
        try {

            if (null != data) {
                mShareData.skus = data.skus;
                GoodsFormatConfig goodsFormatConfigItem = mGoodsConfigManager.getGoodsFormatConfigItem();
                goodsFormatConfigItem.setColors(data.colors);
                goodsFormatConfigItem.setFormats(data.formats);
                mGoodsConfigManager.updateSkusInfos(data.skuPriceMap, data.skus);


                // With no colors and no formats the weight row is switched off; any color or
                // format switches it on.
                if (data.colors.size() <= 0 && data.formats.size() <= 0) {
                    mGoodsConfigManager.updateScale("", false);
                } else {
                    mGoodsConfigManager.updateScale("", true);
                }
                mGoodsConfigManager.updateTotalStock(true, false);
                // The second total stock update runs only when SKUs exist and follows the first
                // one.
                if (data.skus != null && data.skus.size() > 0) {
                    mGoodsConfigManager.updateTotalStock(false, false);
                    boolean isNullValue = true;
                    double minvalueScale = -1;
                    double maxvalueScale = -1;
                    // Scans non-empty weights for min and max, using -1 as the unset marker.
                    // Weights "1.50", "2" and "0.8" give min 0.8 and max 2.
                    for (int i = 0; i < data.skus.size(); i++) {
                        if (!TextUtils.isEmpty(data.skus.get(i).getWeight())) {
                            isNullValue = false;
                            double value = Double.parseDouble(data.skus.get(i).getWeight());
                            if (minvalueScale == -1) {
                                minvalueScale = value;
                            }
                            if (maxvalueScale == -1) {
                                maxvalueScale = value;
                            }
                            if (minvalueScale > value) {
                                minvalueScale = value;
                            }
                            if (maxvalueScale < value) {
                                maxvalueScale = value;
                            }
                        }
                    }
                    // Equal bounds show one value with trailing zeros stripped: "0.50" becomes
                    // "0.5". If no SKU has a weight, both stay -1 and the value is empty.
                    if (minvalueScale == maxvalueScale) {
                        BigDecimal bigDecimal = new BigDecimal(String.valueOf(minvalueScale));
                        // A weight of exactly -1 cannot be told apart from unset, so it lands here
                        // and shows as "0".
                        if (minvalueScale == -1) {
                            if (isNullValue) {
                                mGoodsConfigManager.updateScale("", true);
                            } else {
                                mGoodsConfigManager.updateScale("0", true);
                            }
                        } else {

                            mGoodsConfigManager.updateScale(bigDecimal.stripTrailingZeros().toPlainString(), true);
                        }
                    } else {
                        // Different bounds show a range: 0.8 and 2 give "0.8~2".
                        BigDecimal minvalueScaleBigDecimal = new BigDecimal(String.valueOf(minvalueScale));
                        BigDecimal maxvalueScaleBigDecimal = new BigDecimal(String.valueOf(maxvalueScale));
                        mGoodsConfigManager.updateScale(minvalueScaleBigDecimal.stripTrailingZeros().toPlainString() + "~" + maxvalueScaleBigDecimal.stripTrailingZeros().toPlainString(), true);
                    }
                }

                mEditConfigAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initQuickPublishingPanel() {
        // Without a panel no callbacks are registered.
        if (null == quickPublishingPanel) {
            return;
        }

        quickPublishingPanel.addKeyboardListener(isOpen -> updateBottomBar());

        quickPublishingPanel.setOnOpenPopModalCallback(mode -> {
            quickPublishingPanel.getGoodsTotalStockConfig(mEditConfigAdapter,mRvGoodsConfig, goodsTotalStockConfig -> {
                if (null == goodsTotalStockConfig) {
                    return;
                }
                try {
                    editStock(goodsTotalStockConfig, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        });

        quickPublishingPanel.setOnFocusToAttrCallback(attr -> quickPublishingPanel.smoothScrollToCell(mSv,mRvGoodsConfig, attr, 0));

        quickPublishingPanel.setOnSaveQuickGenGoodsCallback(skuSettingBean -> {
            // A null result only redraws the list; otherwise SKU data is applied before the
            // publish check.
            if (null == skuSettingBean) {
                mEditConfigAdapter.notifyDataSetChanged();
                return;
            }

            refreshSkuData(skuSettingBean);
            checkCanPublish();

        });

        quickPublishingPanel.setOnCheckDataChangeCallback(isChange -> quickPublishingPanel.expandAndScrollToBottom(mRvGoodsConfig, mSv));
        quickPublishingPanel.setOnWebViewLoadFinish(isFinish -> {
            updateBottomBar();
        });
        quickPublishingPanel.setOnWebViewTouchListener(view -> {
            // Only while the soft keyboard is up, and only when the touched view changes, to avoid
            // repeated bar updates.
            if (isSoftKeyBoard) {
                if (focusView != view) {
                    focusView = view;
                    updateBottomBar();
                }
            }
        });
    }

    private void updateBottomBar() {
        try {
            if (null == quickPublishingPanel) {
                return;
            }
            EditText commonEditText = quickPublishingPanel.getEditView();
            boolean hasFocus = commonEditText.hasFocus();
            boolean isKeyboardShow = quickPublishingPanel.isKeyboardShow;

            // The bar is hidden when the panel's edit text has lost focus, when focus is on
            // another view not inside an X5WebView, or when nothing has focus.
            if ((!hasFocus && focusView != null && focusView == commonEditText) ||
                    (focusView != null && focusView != commonEditText && !(focusView.getParent() instanceof X5WebView)) ||
                    null == focusView) {
                quickPublishingPanel.updateQuiteBarState(false);
                return;
            }

            // The bar is also hidden while the keyboard is closed.
            if (!isKeyboardShow) {
                quickPublishingPanel.updateQuiteBarState(false);
                return;
            }
            // The album adapter can end quick price editing, which also hides the bar.
            boolean isStopEdit = albumAdapter.changeQuickAddPriceStatus(true, (CustomEditText) commonEditText, false);
            if (isStopEdit) {
                quickPublishingPanel.updateQuiteBarState(false);
                return;
            }
            quickPublishingPanel.updateQuiteBarState(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editStock(GoodsTotalStockConfig bean) {
        editStock(bean, false);
    }

    private void editStock(GoodsTotalStockConfig bean, boolean mustShow) {
        // Unless forced from the quick panel, an editable total stock is edited inline and the H5
        // dialog is not opened.
        if (!mustShow && bean.isEditable()) {
            return;
        }

        // Both settings are fetched before the dialog opens.
        getSkuSettingData(false);
        getStockSettingData(mustShow);

        String picUrl = H5ResourceManager.getInstance().jumpPopUpLocalUrl("multi_stock_edit_window", "", "");
        picUrl = Utils.addParamForURL(picUrl);

        if (!TextUtils.isEmpty(picUrl)) {
            String url;

            // Without a '#', from_page joins any existing query with '&'. With a '#', it is
            // appended after the fragment, e.g. "index.html#/stock" becomes
            // "index.html#/stock?from_page=goods_edit".
            if (!picUrl.contains("#")) {
                if (picUrl.contains("?")) {
                    url = String.format("%s&from_page=%s", picUrl, "goods_edit");
                } else {
                    url = String.format("%s?from_page=%s", picUrl, "goods_edit");
                }
            } else {
                url = String.format("%s?from_page=%s", picUrl, "goods_edit");
            }
            webViewDialogManagerStock = WebViewDialogManager.create();
            Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), webViewDialogManagerStock, url, url.startsWith("file://"))
                    .setOnDismissListener(dialog -> {
                        // The dialog returns its result through this preference key. An empty or
                        // unparsable value leaves the goods data unchanged.
                        String jsonStr2 = PrefsUtils.loadPrefString(mContext, "js_getCommodityEditInfo", "");
                        if (!TextUtils.isEmpty(jsonStr2)) {
                            EditSkusBean data = GsonUtils.parseJSON(jsonStr2, EditSkusBean.class);
                            if (null != data) {
                                mShareData.skus = data.getSkus();
                                if (null != data.getTotalStock()) {
                                    // A missing total stock clears the value rather than keeping
                                    // the old one.
                                    mShareData.totalStock = Integer.valueOf(data.getTotalStock());
                                } else {
                                    mShareData.totalStock = null;
                                }
                                mShareData.stockRemarkContent = data.getStockRemarkContent();
                                mShareData.stockRemarkImageUrl = data.getStockRemarkImageUrl();
                                mGoodsConfigManager.updateSkusInfos(mShareData.skuPriceMap, mShareData.skus);
                                mGoodsConfigManager.updateTotalStock(true, false);
                                mEditConfigAdapter.notifyDataSetChanged();
                                if (null != quickPublishingPanel) {
                                    // Pushes the new SKU data back to the quick panel's page.
                                    quickPublishingPanel.updateDataCallH5();
                                }
                            }
                        }
                    });

        }
    }


    /**
     * 查询运费模版和配送方式，并更新到商品配置
     */
    private void queryShippingTemplate() {
        // Runs only for the user's own album item without a new edit.
        if (!mShareData.isMyAlbumWithoutNewEdit()) {
            return;
        }
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryShippingTemplate(mShareData.item_id), this, new HttpObserver<JSONObject>("/commodity/api/v3/bizExt/queryshippingTemplateAndDeliveries") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }

            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    if (result != null && result.has("result")) {
                        JSONObject data = result.getJSONObject("result");
                        PostageTemplateBean postageTemplateBean = null;
                        List<ExpressTypeBean.ExpressType> expressType = new ArrayList<>();
                        // An absent template leaves the template row untouched.
                        if (data.has("postageTemplate")) {
                            postageTemplateBean = GsonUtils.parseJSON(data.getJSONObject("postageTemplate").toString(), PostageTemplateBean.class);
                        }
                        // An absent or empty expressType array keeps the existing delivery
                        // options.
                        if (data.has("expressType")) {
                            expressType = GsonUtils.jsonToArrayList(data.getJSONArray("expressType").toString(), ExpressTypeBean.ExpressType.class);
                        }
                        List<GoodsConfig> goodsConfigList = mGoodsConfigManager.getSubItemData();
                        for (int i = 0; i < goodsConfigList.size(); i++) {
                            GoodsConfig goodsConfig = goodsConfigList.get(i);
                            // Both the config item and mShareData take the server values, so they
                            // stay in sync.
                            if (goodsConfig instanceof PostageTemplateBean && null != postageTemplateBean) {//运费模版选项
                                PostageTemplateBean shareBean = (PostageTemplateBean) goodsConfig;
                                shareBean.setTemplateId(postageTemplateBean.getTemplateId());
                                shareBean.setTemplateName(postageTemplateBean.getTemplateName());
                                mShareData.mPostageTemplate = shareBean;
                            } else if (goodsConfig instanceof ExpressTypeBean && expressType.size() != 0) {
                                ((ExpressTypeBean) goodsConfig).setExpressType(expressType);
                                mShareData.expressType = expressType;
                            }
                        }
                        if (null != mEditConfigAdapter) {
                            mEditConfigAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
