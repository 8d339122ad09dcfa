/*
 * Shows a bottom sheet with the sales ranking of goods for one live session and keeps its rows in
 * step with push, payment, theme, helper-state and recording events. showDialog sets the session
 * fields, shows the dialog, shows a progress spinner and requests the ranking. init copies those
 * fields into the dialog's view model and into an activity-scoped recording view model, binds an
 * adapter to rankGoodsList and observes the view model's LiveData. Bus handlers are registered in
 * onCreate and unregistered in dismiss; most of them pass the event to a view model and then
 * refresh the affected row.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgdialog.base.BaseDialog;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.view.databinding.EmptyRankListLayoutBinding;
import com.wg.live.view.databinding.FooterGoodsListLayoutBinding;
import com.wg.live.view.databinding.LiveDialogRankingBinding;
import com.wg.live.view.model.bean.LivePayWarningMessageEntity;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.model.bean.RecordStatus;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.view.activity.LiveDestroyActivity;
import com.wg.live.view.view.adapter.LiveGoodsItem;
import com.wg.live.view.vm.LiveGoodsListViewModel;
import com.wg.live.view.vm.LiveReplayRecordViewModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingDialog extends BaseDialog<LiveDialogRankingBinding, LiveGoodsListViewModel> {

    /**
     * Set by showDialog before show(), then copied into both view models in init, so they must be
     * assigned first.
     */
    private String liveId;
    private boolean isLiveHelper;
    private boolean isPrivateLive;//是否是密场
    /**
     * Created in init; it is null until then.
     */
    public WgMultiAdapter<GoodsListBean> goodsAdapter;

    public RankingDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the annotated bus events below to this dialog until dismiss unregisters it.
        WgBus.registerObserver(this);
    }

    @EventObserver(event = "PUSH_GOODS")
    public void onReceivePushGoods(LivePushGoodsMessageEntity message) {
        // A push event can arrive before the binding or view model exists; it is dropped in that
        // case.
        if (viewBinding != null && viewModel != null) {
            viewModel.changePushStatus(message);
        }
    }

    @EventObserver(event = "PAY_WARNING")
    public void onReceivePayWarning(LivePayWarningMessageEntity message) {
        // Only a message whose flag is set cancels the current push; otherwise nothing happens.
        if (message.isPayWarning) {
            viewModel.cancelPush();
        }
    }

    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveThemeData(String data) {
        // An empty payload is ignored, so refreshGoodsItem never receives blank text.
        if (TextUtils.isEmpty(data))
            return;
        if (viewModel != null) {
            viewModel.refreshGoodsItem(data);
        }
    }


    /**
     * 处理助播商品状态变更的事件通知
     */
    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData data) {
        // Only goods state-change notifications of type helpSell are acted on. The goods object is
        // turned back into JSON text for refreshGoodsItem. A parse failure is only printed.
        if (TextUtils.isEmpty(data.eventName))
            return;
        //商品状态变更通知
        if (data.eventName
                .equals("kWGTimelineGoodsStateChangeNotification")) {
            if (TextUtils.isEmpty(data.data))
                return;

            try {
                JSONObject json = JsonUtils.getJSONObject(data.data);
                String type = JsonUtils.getString(json, "type");
                JSONObject goods = JsonUtils.getJSONObject(json, "goodsData");
                if ("helpSell".equals(type)) {
                    viewModel.refreshGoodsItem(goods.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @EventObserver(event = "MESSAGE_RECORD_START")
    public void onGoodsRecordStart(RecordGoods goods) {
        // For each recording event, the recording view model works out a RecordStatus, and
        // refreshRecordGoodsItem redraws the matching row.
        RecordStatus status = viewModel.recordViewModel.onGoodsRecordStart(goods);
        refreshRecordGoodsItem(status);
    }

    @EventObserver(event = "MESSAGE_RECORD_END")
    public void onGoodsRecordEnd(RecordGoods goods) {
        RecordStatus status = viewModel.recordViewModel.onGoodsRecordEnd(goods);
        refreshRecordGoodsItem(status);
    }

    @EventObserver(event = "MESSAGE_RECORD_LESS_10S")
    public void onGoodsRecordLess10s(RecordGoods goods) {
        RecordStatus status = viewModel.recordViewModel.onGoodsRecordLess10s(goods);
        refreshRecordGoodsItem(status);
    }

    @EventObserver(event = "MESSAGE_RECORD_DELETE")
    public void onGoodsRecordDelete(RecordGoods goods) {
        RecordStatus status = viewModel.recordViewModel.onGoodsRecordDelete(goods);
        refreshRecordGoodsItem(status);
    }

    @Override
    protected void init() {
        // Sizes the bottom spacer to the navigation bar so the last rows stay above it. A height
        // of 0 keeps the layout's own size.
        int bh = CommonUtils.getNavigationBarHeight(getActivity());
        if (bh != 0) {
            viewBinding.viewBottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bh));
        }
        ImmersionBar.with(getActivity(), this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).transparentNavigationBar().init();
        setWindowAnimations(5);
        // Activity-scoped, so the same instance is shared with the host activity's other users.
        // The host must implement ViewModelStoreOwner or the cast throws.
        viewModel.recordViewModel = MvvmHelper.createActivityViewModel((ViewModelStoreOwner) getActivity(), LiveReplayRecordViewModel.class);
        if (viewModel.recordViewModel != null) {
            viewModel.recordViewModel.liveId = liveId;
            viewModel.recordViewModel.isLiveHelper = isLiveHelper;
            viewModel.recordViewModel.isPrivateLive = isPrivateLive;
        }
        viewModel.liveId = liveId;
        viewModel.isLiveHelper = isLiveHelper;
        // A fresh list on each init. The adapter below is handed this list instance.
        viewModel.rankGoodsList = new ArrayList<>();
        LiveGoodsItem item = new LiveGoodsItem();
        // Position from the row refresh is checked against goodsList before the adapter row is
        // notified.
        item.setOnItemRefresh((bean) -> LiveGoodsUtils.getInstance().refreshGoodsItem(viewModel.liveId, bean, viewModel.goodsList, pos -> {
            if (pos >= viewModel.goodsList.size()) {
                return;
            }
            goodsAdapter.notifyItemChanged(pos);
        }));
        // Type 1, plus whether the host is the live-ended screen.
        item.setGoodsListType(1, getActivity() instanceof LiveDestroyActivity);
        goodsAdapter = WgAdapter.with(viewBinding.rvGoods).viewModel(viewModel).linear(RecyclerView.VERTICAL).addProvider(item).adapter(viewModel.rankGoodsList);
        // Runs on each ranking result. It hides the spinner shown by showDialog and removes the
        // old footer so only one footer remains. It sets the empty view when there are no items,
        // then appends the placeholder footer.
        viewModel.rankLiveData.observe((LifecycleOwner) getActivity(), rankData -> {
            CommonProgressDialog.hideProgressDialog();
            goodsAdapter.removeAllFooterView();
            goodsAdapter.notifyDataSetChanged();
            if (rankData == null || rankData.getItems() == null || rankData.getItems().size() == 0) {
                setEmpty();
            }

            //列表底部追加占位footer
            FooterGoodsListLayoutBinding footerBinding = FooterGoodsListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
            goodsAdapter.addFooterView(footerBinding.getRoot());
        });

        viewModel.notifyRankItemChanged.observe((LifecycleOwner) getActivity(), pos -> {
            if (goodsAdapter == null) {
                return;
            }
            // An out-of-range position such as -1 redraws the whole list instead of one row.
            if (pos < 0 || pos >= viewModel.rankGoodsList.size()) {
                goodsAdapter.notifyDataSetChanged();
                return;
            }
            goodsAdapter.notifyItemChanged(pos);
        });

        viewModel.notifyRankItemRemoved.observe((LifecycleOwner) getActivity(), pos -> {
            if (goodsAdapter == null) {
                return;
            }
            // An out-of-range removal is ignored, so no row is removed.
            if (pos < 0 || pos >= viewModel.rankGoodsList.size()) {
                return;
            }
            goodsAdapter.notifyItemRemoved(pos);
        });

        // Status updates from the shared recording view model reach the same row refresh as the
        // bus events.
        viewModel.recordViewModel.goodsRecordStatus.observe((LifecycleOwner) getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });

        viewModel.recordViewModel.goodsRecordEndStatus.observe((LifecycleOwner) getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Rebinds every row once the soft keyboard closes.
                goodsAdapter.notifyDataSetChanged();
            }
        });
        // Pull-to-refresh and load-more are both off; the list comes from the single request in
        // showDialog.
        viewBinding.refreshLayout.setEnableRefresh(false);
        viewBinding.refreshLayout.setEnableLoadMore(false);
        viewBinding.ivClose.setOnClickListener((view) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    @Override
    public boolean isHideBar() {
        return false;
    }

    /**
     * Returns null for a null activity, but the click is still tracked first. Height example:
     * screen 2000 and gap 0 gives 2000 × 0.73 = 1460; gap 500 gives 2000 − 500 = 1500.
     */
    public static Dialog showDialog(Activity activity, String liveId, float gapHeight, boolean isLiveHelper, boolean isPrivateLive) {
        LiveTrack.storeLiveClickTrack("排行", isLiveHelper ? "助播" : "主播");
        if (activity == null) {
            return null;
        }
        RankingDialog dialog = new RankingDialog(activity);
        dialog.liveId = liveId;
        dialog.isLiveHelper = isLiveHelper;
        dialog.isPrivateLive = isPrivateLive;
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (gapHeight == 0 ? CommonUtils.getScreenHeight(activity) * 0.73 : (CommonUtils.getScreenHeight(activity) - gapHeight)));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        CommonProgressDialog.showProgressDialog(activity);
        // The result arrives through rankLiveData, whose observer in init hides the spinner.
        dialog.viewModel.getSalesRankList();
        return dialog;
    }

    private void setEmpty() {
        // The empty view's push button only closes the dialog.
        EmptyRankListLayoutBinding emptyBinding = EmptyRankListLayoutBinding.inflate(LayoutInflater.from(mContext));
        goodsAdapter.setEmptyView(emptyBinding.getRoot());
        emptyBinding.tvPush.setOnClickListener((view) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void dismiss() {
        // After closing, the ranking list is cleared and the bus handlers are removed, so later
        // events no longer reach this dialog.
        super.dismiss();
        if (viewModel != null) {
            viewModel.rankGoodsList.clear();
        }
        WgBus.unRegisterObserver(this);
    }


    /**
     * 按录制状态刷新对应的商品条目
     */
    private void refreshRecordGoodsItem(RecordStatus status) {
        System.out.println("RecordCountDownTimer -refreshRecordGoodsItem- " + status);
        // The recording view model finds and updates the matching bean in rankGoodsList. The
        // "R.id.ll_record" payload lets the adapter redraw only the recording area of that row. A
        // null bean means no row matched and nothing is redrawn.
        if (viewModel.rankGoodsList == null) {
            return;
        }
        GoodsListBean bean = viewModel.recordViewModel.handleRecordGoodsBeanByStatus(viewModel.rankGoodsList, status);
        if (bean != null)
            goodsAdapter.notifyItemChanged(bean.position, "R.id.ll_record");
    }


}
