/*
 * Bottom sheet for batch sharing that lists share targets in a five-column grid and hands the
 * chosen BatchShareBean to the caller's callback before dismissing. init builds the content right
 * away when WgShare.canBatchShare() is true. Otherwise it shows a progress dialog, calls
 * checkBatchShareVip, and builds after either a success or a failure. In full-auto mode the sheet
 * shows the "全自动分享" title, a fixed four-target list and a WeChat account switcher. Otherwise it
 * shows "批量分享" and a list whose first entry depends on the examine state. The download and
 * create-group rows send fixed beans through the same callback.
 */
package com.elronor.share.batch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.share.R;
import com.elronor.share.WgShare;
import com.elronor.share.batch.bean.BatchShareBean;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.share.batch.repo.BatchShareRequest;
import com.elronor.share.databinding.DialogBatchShareBinding;
import com.elronor.share.databinding.ItemShareAppinfoBinding;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 批量分享弹窗
 */
public class BatchShareDialog extends BaseDialog<DialogBatchShareBinding, BaseViewModel> {

    /**
     * May be null. Every use below checks for null first, and the dialog still dismisses when it
     * is null.
     */
    private final IShareCallback callback;
    public static final String MULTI_GOODS_SHARE_ONE_WX = "MULTI_GOODS_SHARE_ONE_WX";
    public static final List<String> LENOVO_PAD_VERSION = Arrays.asList("XiaoXin Pad 2024");

    public BatchShareDialog(Context context, IShareCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void init() {
        // On this branch initDialog runs before initExamineState is called at the end of init, so
        // getExamineState is read before that call.
        if (WgShare.canBatchShare()) {
            initDialog();
        } else {
            CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
            BatchShareRequest.getInstance().checkBatchShareVip(new BatchShareRequest.IRequestCallBack() {
                @Override
                public void onCheckSuccess() {
                    // Both outcomes hide the progress dialog and build the same way. initDialog
                    // queries canBatchShare() again instead of reusing the value checked above.
                    CommonProgressDialog.hideProgressDialog();
                    initDialog();
                }

                @Override
                public void onCheckFail() {
                    CommonProgressDialog.hideProgressDialog();
                    initDialog();
                }
            });
        }
        Shadow.getService(ICommonService.class).initExamineState();
    }


    /**
     * Wires all the listeners, the title, the grid and the optional rows. Each of the three paths
     * in init calls it once.
     */
    private void initDialog() {
        viewBinding.cancel.setOnClickListener(view -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        viewBinding.llShareSetting.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).openURLByNewWebView(mContext, UrlConfig.getPageUrl("#/album/share/setting"));
            // 分享设置
            SaStatisticUpload.shareClick("批量分享面板", "分享设置");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The page-view track records which mode was built.
        ShareTrack.storeSharePvTrack("批量分享面板拉起", WgShare.canBatchShare() ? "全自动" : "半自动");

        viewBinding.title.setText(WgShare.canBatchShare() ? "全自动分享" : "批量分享");

        // recyclerview对应
        WgAdapter.with(viewBinding.shareBtnList)
                .grid(5)
                .addProvider(new WgSingleItemProvider<ItemShareAppinfoBinding, BatchShareBean>() {
                    // Runs for each grid cell. A focus change is mirrored into svipGuid's selected
                    // state.
                    @Override
                    protected void bind(ItemShareAppinfoBinding binding, BatchShareBean batchShareBean, int position) {
                        //监听焦点变化
                        binding.getRoot().setOnFocusChangeListener((v, hasFocus) -> {
                            binding.svipGuid.setSelected(hasFocus);
                        });

                        binding.appinfoItemIcon.setImageResource(batchShareBean.getItemImage());
                        binding.appinfoItemName.setText(batchShareBean.getShareName());
                        // An item whose hold type is -2 shows the guide view, takes focus and is
                        // marked selected. Other items hide the guide.
                        if (batchShareBean.getHoldShareType() == -2) {
                            binding.svipGuid.setVisibility(View.VISIBLE);
                            binding.svipGuid.requestFocus();
                            binding.svipGuid.setSelected(true);
                        } else {
                            binding.svipGuid.setVisibility(View.GONE);
                        }
                        ViewClickEffect.setAlphaChange(binding.getRoot());
                    }

                    // The callback runs before dismiss, and dismiss happens even without a
                    // callback.
                    @Override
                    public void onClick(ItemShareAppinfoBinding binding, View v, BatchShareBean batchShareBean, int position) {
                        if (callback != null) {
                            callback.onShare(batchShareBean);
                        }
                        BatchShareDialog.this.dismiss();
                    }
                })
                .adapter(WgShare.canBatchShare() ? getAllAutoShareBeans() : getHaltAutoShareBeans());

        //全自动情况下可以切换微信
        viewBinding.llShareSelectWx.setVisibility(WgShare.canBatchShare() ? View.VISIBLE : View.GONE);
        viewBinding.viewLine.setVisibility(WgShare.canBatchShare() ? View.VISIBLE : View.GONE);
        viewBinding.llShareSelectWx.setOnClickListener(view -> {
            SelectWxUtils.showSelectWxDialog();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        viewBinding.llDownload.setOnClickListener(view -> {
            if (callback != null) {
                // Sends a fixed bean built from literal values, with no icon and an empty name,
                // through the same callback as a grid choice.
                callback.onShare(new BatchShareBean(28, 0, null, "", 103));
            }
            BatchShareDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        //建群
        viewBinding.llOpenGroup.setOnClickListener(view -> {
            if (callback != null) {
                // Same pattern as the download row, with its own literal values.
                BatchShareBean batchShareBean = new BatchShareBean(27, 0, null, "", 150);
                callback.onShare(batchShareBean);
            }
            BatchShareDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Called each time the content is built.
        BatchShareRequest.getInstance().getFiveWxShareGuide();

        ViewClickEffect.setAlphaChange(viewBinding.llShareSetting, viewBinding.llDownload, viewBinding.llOpenGroup);

    }

    /**
     * Returns three entries, or four when the examine state is true, in which case the extra entry
     * goes first.
     */
    private List<BatchShareBean> getHaltAutoShareBeans() {
        List<BatchShareBean> itemShareBeanList = new ArrayList<>();
        if (Shadow.getService(ICommonService.class).getExamineState()) {
            itemShareBeanList.add(new BatchShareBean(-2, R.drawable.wx_circle, null, "朋友圈", 99));
        }
        itemShareBeanList.add(new BatchShareBean(25, R.drawable.wx_circle_single, null, "朋友圈单图", 102));
        itemShareBeanList.add(new BatchShareBean(26, R.drawable.wx_circle, null, "拼图分享", 102));
        itemShareBeanList.add(new BatchShareBean(1006, R.drawable.ic_wx_cycle_fzd, null, "链接分享", 102));
        return itemShareBeanList;
    }

    /**
     * Always returns the same four entries in the same order.
     */
    private List<BatchShareBean> getAllAutoShareBeans() {
        List<BatchShareBean> itemShareBeanList = new ArrayList<>();

        itemShareBeanList.add(new BatchShareBean(2, R.drawable.wx_circle, null, "朋友圈", 102));
        itemShareBeanList.add(new BatchShareBean(25, R.drawable.wx_circle_single, null, "朋友圈单图", 102));
        itemShareBeanList.add(new BatchShareBean(26, R.drawable.wx_circle, null, "拼图分享", 102));
        itemShareBeanList.add(new BatchShareBean(1006, R.drawable.ic_wx_cycle_fzd, null, "链接分享", 102));

        return itemShareBeanList;
    }


    /**
     * Returns null when the activity is null. Otherwise it shows a full-width sheet at the bottom
     * with the bottom_animation style.
     */
    public static Dialog showDialog(Activity activity, IShareCallback callback) {
        if (activity == null) {
            return null;
        }
        BatchShareDialog dialog = new BatchShareDialog(activity, callback);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setStyle(com.elronor.wgdialog.R.style.bottom_animation);
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        return dialog;
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating. For example, density 2.0 × 10.3 = 20.6,
     * plus 0.5 is 21.1, giving 21.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Receives the chosen item. It is called at most once per tap, before the dialog dismisses.
     */
    public interface IShareCallback {
        void onShare(BatchShareBean batchShareBean);
    }

}
