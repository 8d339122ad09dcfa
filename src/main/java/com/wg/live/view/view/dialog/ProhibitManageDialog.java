/*
 * Live-room moderation sheet that shows how many fans are muted and lets the host add and delete
 * blocked words, up to mBlockedWordNum of them. On init it registers with WgBus and loads both the
 * muted list and the blocked-word list over HTTP, and each MUTE_TYPE event reloads the muted list.
 * Tapping the fans row opens ProhibitFansListDialog with the latest muted list. Adding a word
 * appends it locally, saves the whole list and then reloads it; deleting sends one id and redraws
 * once the server confirms.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogProhibitManageBinding;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.DisplayLiveMessageEntity;
import com.wg.live.view.model.bean.MaskTermsRsp;
import com.wg.live.view.model.bean.MutedListRsp;
import com.wg.live.view.utils.InputMethodUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProhibitManageDialog extends BaseDialog<LiveDialogProhibitManageBinding, BaseViewModel> {


    private String liveId;
    private String shopId;
    /**
     * Replaced wholesale by each successful muted-list fetch; it stays null until the first one.
     */
    private List<MutedListRsp> mutedList; //禁言粉丝列表
    /**
     * Replaced by each fetch, appended to by saveMaskTerms and shrunk by removeMaskTerms;
     * setTermsView draws from it.
     */
    private List<MaskTermsRsp> maskTermsList; //屏蔽词列表
    /**
     * Kept so that a second tap on the add icon does not open another input dialog while one is
     * showing.
     */
    private WgDialog addDialog;
    /**
     * The last text typed in the add dialog, updated on each change to its input and read when
     * confirm is pressed.
     */
    private String inputStr = "";
    /**
     * Upper bound on blocked words: it gates and dims the add icon and is the denominator of the
     * counter.
     */
    private int mBlockedWordNum = 200;


    public ProhibitManageDialog(Context context) {
        super(context);
    }

    public static Dialog showDialog(Activity activity, String liveId, String shopId) {
        if (null == activity) {
            return null;
        }
        ProhibitManageDialog dialog = new ProhibitManageDialog(activity);
        dialog.liveId = liveId;
        dialog.shopId = shopId;
        dialog.setWindowAnimations(5);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getScreenHeight(activity) * 0.73));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    @EventObserver(event = "MUTE_TYPE")
    public void onReceiveMute(DisplayLiveMessageEntity bean) {
        // Skips the reload when no binding exists, because the success callback writes to
        // viewBinding.
        if (viewBinding != null)
            getMutedList();
    }

    @Override
    protected void init() {
        setWindowAnimations(5);
        WgBus.registerObserver(this);
        getMutedList();
        getSalesRankList();
        viewBinding.ivClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.llFans.setOnClickListener(v -> {
            // Passes the list the last fetch returned. Before any success this is null, and the
            // fans dialog then uses an empty list.
            ProhibitFansListDialog.showDialog(getActivity(), mutedList, shopId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.ivAdd.setOnClickListener(v -> {
            // Adding is allowed only below the cap: with 200 words already listed, a tap only
            // records the click.
            if (null == maskTermsList || maskTermsList.size() < mBlockedWordNum) {
                if (addDialog == null || !addDialog.isShowing()) {
                    addDialog = new WgDialog.Builder(getActivity())
                            .setTitle("添加屏蔽词")
                            .showEditView(s -> {
                                inputStr = s;
                            })
                            .setLeftBtnText("取消")
                            .setLeftBtnTextColor(ContextCompat.getColor(getActivity(), R.color._1E2028))
                            .setRightBtnText("确定")
                            .setCheckInput(true)
                            .setRightBtnTextColor(ContextCompat.getColor(getActivity(), R.color._3349C167))
                            .setChangedRightBtnTextColor(ContextCompat.getColor(getActivity(), R.color._49C167))
                            .setRightBtnClickListener((view1, dialog) -> {
                                saveMaskTerms(liveId, inputStr);
                                addDialog.dismiss();
                            })
                            .create();
                    addDialog.show();
                    // Waits 300 ms after showing the dialog before requesting the soft keyboard
                    // for its et_input field.
                    new Handler().postDelayed(() -> InputMethodUtils.showInput(addDialog.findViewById(R.id.et_input)), 300);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Sends liveId. On success the muted label shows the list size, or 0 for a null result; a
     * failure keeps the previous count and list.
     */
    private void getMutedList() {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).mutedList(param),
                new HttpObserver<List<MutedListRsp>>("/lives/api/v3/account/mutedList") {
                    @Override
                    protected void onSuccess(List<MutedListRsp> data) {
                        mutedList = data;
                        viewBinding.tvMuted.setText(String.format("已禁言粉丝%s", mutedList != null ? mutedList.size() : 0));

                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }

    /**
     * Loads the blocked-word list for shopId and liveId and redraws the items on success; a
     * failure keeps the current items.
     */
    public void getSalesRankList() {
        Map<String, Object> param = new HashMap<>();
        param.put("shopId", shopId);
        param.put("liveId", liveId);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).maskTermsList(param),
                new HttpObserver<List<MaskTermsRsp>>("/lives/api/v3/config/maskTerms/list") {
                    @Override
                    protected void onSuccess(List<MaskTermsRsp> data) {
                        maskTermsList = data;
                        setTermsView();
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    private void setTermsView() {
        // Rebuilds on every call: all children of viewBinding.fl are removed, then one item is
        // inflated and added per term.
        viewBinding.fl.removeAllViews();
        if (null != maskTermsList && maskTermsList.size() > 0) {
            // At or over the cap, the add icon is drawn at 0.2 alpha and the counter reads "
            // (200/200)".
            viewBinding.ivAdd.setAlpha(maskTermsList.size() >= mBlockedWordNum ? 0.2f : 1);
            viewBinding.tvNum.setText(String.format(" (%s/" + mBlockedWordNum + ")", maskTermsList.size()));
            for (MaskTermsRsp maskTerms : maskTermsList) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Inflated without a parent, so the wrap-content params given to addView decide
                // the item's size.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.live_item_terms_layout, null);
                TextView tvItem = itemView.findViewById(R.id.tv_item);
                ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
                tvItem.setText(maskTerms.getTerm());
                // Each delete icon captures its own term object, the same instance held in
                // maskTermsList.
                ivDelete.setOnClickListener(v -> {
                    removeMaskTerms(maskTerms);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                viewBinding.fl.addView(itemView, layoutParams);
            }
        } else {
            // With no words, the counter reads " (0/200)" and the add icon is fully opaque.
            viewBinding.tvNum.setText(String.format(" (%s/" + mBlockedWordNum + ")", 0));
            viewBinding.ivAdd.setAlpha(1f);
        }
    }

    public void saveMaskTerms(String liveId, String term) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("isOverride", true);
        // The new term is added to the local list before the request. The whole list is then sent
        // with isOverride true, so the request carries every current term, not just the new one.
        if (null == maskTermsList)
            maskTermsList = new ArrayList<>();
        maskTermsList.add(new MaskTermsRsp(term));
        param.put("terms", maskTermsList);
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveMaskTerms(param),
                new HttpObserver<BaseBean>("/lives/api/v3/config/maskTerms/save") {
                    @Override
                    protected void onSuccess(BaseBean data) {
                        // Reloads so that the list and its items come from the server and replace
                        // the locally built list.
                        getSalesRankList();
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    public void removeMaskTerms(MaskTermsRsp maskTerms) {
        Map<String, Object> param = new HashMap<>();
        List<Object> removeIds = new ArrayList<>();
        // Deletes one term by its id, wrapped in a single-element list under termIds.
        removeIds.add(maskTerms.getId());
        param.put("termIds", removeIds);
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).removeMaskTerms(param),
                new HttpObserver<BaseBean>("/lives/api/v3/config/maskTerms/remove") {
                    @Override
                    protected void onSuccess(BaseBean data) {
                        // The term is dropped locally and the items redrawn only after the server
                        // confirms the delete.
                        maskTermsList.remove(maskTerms);
                        setTermsView();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }

    @Override
    public boolean isHideBar() {
        return true;
    }

    @Override
    public void dismiss() {
        // Unregistering here stops MUTE_TYPE events from triggering fetches after the sheet is
        // closed.
        super.dismiss();
        WgBus.unRegisterObserver(this);
    }
}
