/*
 * Static entry point for sharing that mostly forwards to BatchShareManager, BatchShareRequest,
 * ShareWeComUtils and the IShareService implementation. batchShare is the only step with its own
 * logic: it parses a JSON goods list on a background executor, turns each item into a ShareData,
 * and then opens the batch share dialog on the main thread while a progress dialog covers the
 * wait. getSwitchItem builds the price toggle from the service's remark price and a stored pricing
 * rule.
 */
package com.elronor.share;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.shadow.Shadow;
import com.elronor.share.batch.logic.BatchShareManager;
import com.elronor.share.batch.logic.ShareWeComUtils;
import com.elronor.share.batch.repo.BatchShareRequest;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

/**
 * 分享入口
 */
public class WgShare {
    public static final String BATCH_RELEASE = "batch_release";

    /**
     * Starts the batch share VIP check before the bind state query; both only start the requests
     * held by BatchShareRequest.
     */
    public static void init() {
        //批量分享，初始化获取
        BatchShareRequest.getInstance().checkBatchShareVip();
        queryBindState();
    }

    /**
     * 是否是超级会员
     * */
    public static boolean isSuperVip() {
        return BatchShareManager.getInstance().isSuperVip();
    }

    /**
     * 可否批量分享
     * */
    public static boolean canBatchShare() {
        return BatchShareManager.getInstance().canBatchShare();
    }

    /**
     * 批量分享
     * */
    public static void batchShare(String goodsList){
        // A null or empty string returns here, before the progress dialog is shown, so no dialog
        // is left open with nothing to close it.
        if(TextUtils.isEmpty(goodsList)){
            return;
        }

        // Shown on the calling thread before the background work starts; both exit paths of the
        // task below hide it again on the main thread.
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());

        // JSON parsing and the per-item ShareData conversion run off the main thread; only the
        // dialog work is posted back.
        AppExecutors.autoExecute(() -> {
            List<GoodsListBean> arrayList = GsonUtils.jsonToArrayList(goodsList, GoodsListBean.class);

            // An empty JSON array ends here: a short toast, the progress dialog is hidden, and no
            // batch dialog opens.
            if(arrayList.isEmpty()){
                ToastUtils.showShort("数据为空");
                AppExecutors.mainThread().execute(CommonProgressDialog::hideProgressDialog);
                return;
            }

            List<ShareData> shareDataList = new ArrayList<>();

            for (GoodsListBean goodsListBean : arrayList) {
                ShareData shareData = Shadow.getService(IShareService.class).getShareDataByGoodsListData(goodsListBean);
                // Marks every item as coming from the batch goods flow so that later share code
                // can tell it apart from a single share.
                shareData.isFromBatchShareGoods = true;
                shareDataList.add(shareData);
            }

            // The batch dialog is opened first and the progress dialog hidden after it, both on
            // the main thread.
            AppExecutors.mainThread().execute(() -> {
                //打开批量分享弹窗
                showBatchShareDialog(shareDataList);
                CommonProgressDialog.hideProgressDialog();
            });

        });

    }

    /**
     * 企业微信分享
     * */
    public static void shareWeCom(ShareData shareData) {
        ShareWeComUtils.shareWeCom(shareData);
    }

    /**
     * Builds the price switch for sharing: it is visible only when the service returns a non-empty
     * remark price and is selected by default. For example, a remark price of "" gives isVisible
     * false and normalPrice "", while "59.9" gives a visible switch with normalPrice "59.9".
     * priceType is read from the "js_poster_price_rule" preference and falls back to "2" when
     * nothing is stored.
     */
    public static MarkingSwitchItemBean getSwitchItem(ShareData shareData){
        // 分享时进行定价
        String remarkPrice = Shadow.getService(IShareService.class).getRemarkPrice(shareData);
        MarkingSwitchItemBean switchItem = new MarkingSwitchItemBean();
        switchItem.title = "展示价格";
        switchItem.type = "3";
        switchItem.isVisible = !TextUtils.isEmpty(remarkPrice);
        switchItem.isSelected = true;
        // 自定义定价方式
        switchItem.priceType = PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_poster_price_rule", "2");
        switchItem.normalPrice = remarkPrice;
        return switchItem;
    }

    /**
     * 打开批量分享弹窗
     */
    public static void showBatchShareDialog(List<ShareData> goodsListBeans) {
        BatchShareManager.getInstance().showBatchShareDialog(BaseActivity.topActivity(), goodsListBeans);
    }

    public static int getCurrentWxIndex() {
        return BatchShareManager.getInstance().getCurrentWxIndex();
    }

    public static void skipWxIndex() {
        BatchShareManager.getInstance().skipWxIndex();
    }

    /**
     * 查询绑定状态
     */
    public static void queryBindState() {
        BatchShareRequest.getInstance().queryBindState();
    }

}
