package com.draterex.dragon.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.efs.sdk.launch.LaunchManager;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.QueryRuleBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.goods_config.GoodsConfig;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsNumConfig;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.HttpResultCallback;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgdetail.utils.DynamicDetailManager;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.view.utils.CommCallBack;
import java.util.List;
import org.json.JSONObject;

public class ShareActivity extends BaseTitleActivity {

    private boolean handleSmartDeleteConfirm = false;

    private GoodsConfigManager mGoodsConfigManager;

    private WgDialog checkGoodsNumDialog;

    private EditConfigRecyclerAdapter mEditConfigAdapter;

    private ShareData mShareData;

    private void queryRule() {
        String[] itemSpecCodeArr = new String[1];
        itemSpecCodeArr[0] = "itemSpecCode";
        QueryRuleBean queryRuleBean = new QueryRuleBean(itemSpecCodeArr);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryRule(queryRuleBean), this, new HttpObserver<JSONObject>("/commodity/api/v3/rule/queryRule") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject == null || !jsonObject.has("result")) {
                        return;
                    }
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean vip = false;
                    // Without "isVipUser" in the reply, the locally known VIP state is used.
                    if (resultJson.has("isVipUser")) {
                        vip = resultJson.getBoolean("isVipUser");
                    } else {
                        vip = WgUser.isVip();
                    }
                    if (resultJson.has("ruleData")) {
                        JSONObject ruleJsonObject = resultJson.getJSONObject("ruleData");
                        if (ruleJsonObject.has("itemSpecCode")) {
                            JSONObject dataJsonObject = ruleJsonObject.getJSONObject("itemSpecCode");
                            // Only the first GoodsNumConfig in the local list takes the remote
                            // rule. Nothing changes if the reply cannot be parsed or the list is
                            // empty.
                            GoodsNumConfig mRemoteGoodsNumConfig = GsonUtils.parseJSON(dataJsonObject.toString(), GoodsNumConfig.class);
                            List<GoodsConfig> subItemData = mGoodsConfigManager.getSubItemData();
                            if (mRemoteGoodsNumConfig == null) {
                                return;
                            }
                            if (subItemData == null || subItemData.size() == 0) return;
                            for (int i = 0; i < subItemData.size(); i++) {
                                GoodsConfig goodsConfig = subItemData.get(i);
                                if (goodsConfig instanceof GoodsNumConfig) {
                                    GoodsNumConfig serviceConfig = (GoodsNumConfig) goodsConfig;
                                    serviceConfig.setRuleType(mRemoteGoodsNumConfig.getRuleType());
                                    serviceConfig.setGoodsNumRule(mRemoteGoodsNumConfig.getGoodsNumRule());
                                    serviceConfig.setGoodsNumSwitch(mRemoteGoodsNumConfig.isGoodsNumSwitch());
                                    serviceConfig.setFormatCodeSwitch(mRemoteGoodsNumConfig.isFormatCodeSwitch());
                                    serviceConfig.setEffectiveRange(mRemoteGoodsNumConfig.getEffectiveRange());
                                    serviceConfig.setDefaultGeneration(mRemoteGoodsNumConfig.isDefaultGeneration());
                                    serviceConfig.setVipUser(vip);
                                    break;
                                }
                            }
                            // The list is redrawn so the updated rule shows in its row.
                            if (mEditConfigAdapter != null) {
                                mEditConfigAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置聚焦到价格
     */
    private void focusPrice(int priceType) {
        List<MultiItemEntity> data = mEditConfigAdapter.getData();
        for (int index = 0; index < data.size(); index++) {
            MultiItemEntity multiItemEntity = data.get(index);
            if (multiItemEntity == null) {
                continue;
            }
            // Rows of type 2 are cast to GoodsRemarkPriceBean. Only the first one with the
            // requested price type is handled.
            if (multiItemEntity.getItemType() != 2) {
                continue;
            }
            GoodsRemarkPriceBean goodsRemarkPriceBean = (GoodsRemarkPriceBean) multiItemEntity;
            if (goodsRemarkPriceBean.priceType != priceType) {
                continue;
            }
            // SKU prices are edited on the SKU settings page, not in the row.
            if (goodsRemarkPriceBean.isSkuPrice()) {
                gotoSkuSetting(null, true);
                return;
            }
            editPrice(index);
            return;
        }
    }

    private void editPrice(int index) {
        try {
            // A null holder means the row has no bound view, so nothing is focused.
            if (mEditConfigAdapter.getHolder(index) == null) {
                return;
            }
            View priceView = mEditConfigAdapter.getHolder(index).itemView;
            EditText me_price = (EditText) priceView.findViewById(R.id.me_price);
            me_price.setFocusable(true);
            me_price.setFocusableInTouchMode(true);
            me_price.requestFocus();
            // The keyboard is requested 200 ms after the focus request so the field already holds
            // focus. The cursor is placed at the end of the text.
            me_price.postDelayed(() -> {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(me_price, 0);
                }
            }, 200);
            me_price.setSelection(me_price.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    interface GetAllFansListener {
        void success();
    }

    /**
     * 获取图片转发弹窗显示状态
     */
    private void getImgTransmitPopup(final CommCallBack<Boolean> listener) {
        // Every exit of this method reports true. The popup is skipped when there is no item id,
        // for own albums without new edits, or after the user has confirmed once.
        if (TextUtils.isEmpty(mShareData.item_id) || mShareData.isMyAlbumWithoutNewEdit() || handleSmartDeleteConfirm) {
            if (listener != null)
                listener.result(true);
            return;
        }

        // Below API 23 the popup is never shown.
        if (Build.VERSION.SDK_INT < 23) {
            if (listener != null)
                listener.result(true);
            return;
        }

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getImgTransmitPopup(), this, new HttpObserver<JSONObject>("/increase/api/v3/user/popup/getImgTransmitPopup") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.result(true);
                }
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject result = jsonObject.getJSONObject("result");
                    // Missing fields count as no popup and a count of 0.
                    boolean popupFlag = result.has("popupFlag") ? result.getBoolean("popupFlag") : false;
                    int popupNum = result.has("popupNum") ? result.getInt("popupNum") : 0;
                    if (popupFlag) {
                        showImgTransmitDialog(popupNum, listener);
                    } else {
                        if (listener != null)
                            listener.result(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.result(true);
                }
            }
        });
    }

    /**
     * 图片转发弹窗显示
     */
    private void showImgTransmitDialog(int popupNum, final CommCallBack<Boolean> listener) {
        final int curNum = PrefsUtils.loadPrefInt(this, "IMG_TRANSMIT_POPUP_NUM", 1);
        String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("smart_delete_forward_window", "", "");
        url = String.format("%s?clickNum=%s", url, curNum);
        url = Utils.addParamForURL(url);
        final int finalPopupNum = popupNum;
        Shadow.getService(ICommonService.class).openWebViewDialog(this, url, true).setOnDismissListener(innerDialog -> {
            String confirmStr = PrefsUtils.loadPrefString(this, "handleSmartDeleteConfirmKey", "");
            String closeStr = PrefsUtils.loadPrefString(this, "handleSmartDeleteCloseKey", "");
            // A confirm flag of "1" is remembered for this activity, so later calls to
            // getImgTransmitPopup report true without asking the server.
            handleSmartDeleteConfirm = !TextUtils.isEmpty(confirmStr) && confirmStr.equals("1") ? true : false;
            boolean close = !TextUtils.isEmpty(closeStr) && closeStr.equals("1") ? true : false;
            // The listener is called only when this showing is within the server's popup count and
            // the page set the close flag to "1"; otherwise this path never reports back.
            if (curNum <= finalPopupNum && close && listener != null)
                listener.result(true);
            // Both flags are cleared after reading so the next showing does not see a stale "1".
            PrefsUtils.savePrefString(this, "handleSmartDeleteConfirmKey", "");
            PrefsUtils.savePrefString(this, "handleSmartDeleteCloseKey", "");
        });
        // The counter is bumped as soon as the dialog opens, so the page receives the count for
        // this showing (1 on the first one) and the next showing sees one more.
        PrefsUtils.savePrefInt(this, "IMG_TRANSMIT_POPUP_NUM", curNum + 1);
    }

    /**
     * 校验该货号是否存在
     */
    private void checkGoodsNumExist(View etView, String goodsNum, CommCallBack<Boolean> callBack) {
        // Empty or non-numeric numbers pass without a request. Once a duplicate dialog has been
        // created, every later check also passes.
        if (TextUtils.isEmpty(goodsNum) || !StringUtil.isNum(goodsNum) || checkGoodsNumDialog != null) {
            if (callBack != null) {
                callBack.result(true);
            }
            return;
        }
        NLog.e("checkGoodsNumExist==>", String.format("重复货号检测，需要回调：%s", callBack != null));
        String albumId = "";
        if (mShareData != null && !TextUtils.isEmpty(mShareData.item_id)) {
            albumId = mShareData.item_id;
        }
        EditGoodsUtil.getInstance().checkGoodsNumExist(goodsNum, albumId, new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject == null) {
                        if (callBack != null) {
                            callBack.result(true);
                        }
                        return;
                    }
                    // A missing "exist" reads as false, so null, failing or unparsable replies all
                    // count as no duplicate.
                    boolean exist = jsonObject.optBoolean("exist");
                    NLog.e("checkGoodsNumExist==>", "是否存在重复货号：" + exist);
                    String otherAlbumId = jsonObject.has("albumId") ? jsonObject.optString("albumId") : "";
                    String otherItemId = jsonObject.has("itemId") ? jsonObject.optString("itemId") : "";
                    if (exist) {
                        showCheckGoodsNumDialog(etView, otherAlbumId, otherItemId, callBack);
                    }
                    // The callback gets false for a duplicate at the same time the dialog is
                    // shown.
                    if (callBack != null) {
                        callBack.result(!exist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.result(true);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callBack != null) {
                    callBack.result(true);
                }
            }
        });
    }

    /**
     * 展示货号重复的弹窗
     */
    private void showCheckGoodsNumDialog(View goodsNumView, String otherAlbumId, String otherItemId, CommCallBack<Boolean> callBack) {
        NLog.e("checkGoodsNumExist==>", "修改货号弹窗");
        SpannableString spannableString = new SpannableString("此货号已存在，修改或去查看");
        // The blue span covers characters 10 to 13, which is the trailing "去查看" of the
        // 13-character text.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._285B9A)), 10, "此货号已存在，修改或去查看".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        checkGoodsNumDialog = new WgDialog.Builder(this)
                .setSubSpanTitle(spannableString)
                .setLeftBtnText("不修改")
                .setRightBtnText("修改货号")
                .setDialogSubTitleClickListener(new WgDialog.DialogSubTitleClickListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        DynamicDetailManager.getInstance().openDynamicDetail(ShareActivity.this, otherItemId, otherAlbumId);
                    }
                })
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((v, dialog) -> {
                    if (callBack != null) {
                        callBack.result(true);
                    }
                })
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((v, dialog) -> {
                    // When the goods config section is collapsed, row 0 is expanded first. The
                    // focus waits 200 ms so the expanded row is laid out before it is focused.
                    if (!ServiceAppConfig.isExpandGoodsConfig()) {
                        mEditConfigAdapter.expand(0, false);
                        Handler handler = DragonApplication.sHandler;
                        handler.postDelayed(() -> {
                            focusGoodsNum(goodsNumView);
                        }, 200);
                    } else {
                        focusGoodsNum(goodsNumView);
                    }
                })
                .create();
        checkGoodsNumDialog.show();
    }

    private void focusGoodsNum(View goodsNumView) {
        try {
            if (goodsNumView != null) {
                goodsNumView.setFocusable(true);
                goodsNumView.setFocusableInTouchMode(true);
                goodsNumView.requestFocus();
                // Same delayed keyboard as in editPrice. The view must be an EditText, or the cast
                // throws and the exception is swallowed below.
                goodsNumView.postDelayed(() -> {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(goodsNumView, 0);
                    }
                }, 200);
                EditText editText = (EditText) goodsNumView;
                editText.setSelection(editText.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        CommonProgressDialog.showProgressDialog(this);
    }

    /**
     * Both the shared progress dialog and the base class dialog are closed, whichever one was
     * shown.
     */
    private void hideProgress() {
        CommonProgressDialog.hideProgressDialog();
        hideProgressDialog();
    }

    private void showAddSourcePopup() {
    }

    interface DistributionRuleInterceptCallback {
        void confirm();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_share;
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        // The trace starts before and ends after super.onStart so it measures only that call.
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }
}
