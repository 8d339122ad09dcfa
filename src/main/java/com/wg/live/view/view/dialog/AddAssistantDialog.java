/*
 * Bottom sheet that lets the user pick at most one assistant for a live session from a staff list,
 * then saves the change to the server. showDialog fills the staff list, the entry assistants and
 * liveId before show, and init relies on them: it preselects the first entry assistant, draws one
 * tappable tag per staff member and wires the confirm button. Tapping a tag toggles it as the
 * single selection and redraws all tags. Confirm compares the selection with the entry assistant
 * and calls removeAssistant, addAssistant or both; each writes the assistant config, calls its
 * endpoint, and on success posts SAVE_ASSISTANT on WgBus and closes.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgdialog.base.BaseDialog;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogAddAssistantBinding;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.StaffListRsp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择助手对话框
 */
public class AddAssistantDialog extends BaseDialog<LiveDialogAddAssistantBinding, BaseViewModel> {


    /**
     * All staff shown as tags; each entry's selected flag is rewritten by addStaffView on every
     * redraw.
     */
    private List<StaffListRsp> staffList;
    /**
     * Assistants present when the dialog opened; only the first element is read, matching the
     * limit of one shown in the title.
     */
    private List<StaffListRsp> assistant;
    private StaffListRsp selectAssistant;//当前选择的助手

    /**
     * Sent with the config save so the assistant setting belongs to this live session.
     */
    private String liveId;

    public AddAssistantDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setWindowAnimations(3)
                .setGravity(Gravity.BOTTOM);
        WgBus.registerObserver(this);
        // Expects showDialog to have set the fields before init runs; a null list becomes an empty
        // one, so later size() and get(0) checks need no null test.
        if (assistant != null && assistant.size() > 0) {
            selectAssistant = assistant.get(0);
        } else {
            assistant = new ArrayList<>();
        }
        // Shows 1/1 when an assistant existed on entry and 0/1 otherwise; it is not updated when
        // the selection changes.
        viewBinding.tvTitle.setText(assistant.size() > 0 ? " (1/1)" : " (0/1)");
        addStaffView();
        viewBinding.ivBack.setOnClickListener(v -> {
            dismiss();
        });
        viewBinding.tvInvite.setOnClickListener(v -> {
            //邀请店员
            try {
                // The referrer value is URL-encoded as UTF-8 before being appended to the page
                // query; Java always supports UTF-8, but the checked exception must still be
                // caught.
                Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), UrlConfig.getPageUrl("&navigatorType=1&referrer_function=" + URLEncoder.encode("私域直播", "UTF-8") + "#/team/member/live_invite"));
            } catch (UnsupportedEncodingException e) {
                NLog.e("AddAssistantDialog", e.getMessage());
            }
        });
        // 根据进入弹窗时的助手和当前选择的助手，判断是要先删除助手还是新增助手
        viewBinding.tvConfirm.setOnClickListener(v -> {
            // Old and new assistants are compared by staffId rather than by object, since the
            // selection comes from staffList while assistant is a separate list.
            if (assistant.size() > 0) {
                if (selectAssistant != null) {
                    //选择的不是进入弹窗时的助手，则删除原助手并添加当前选择的助手
                    if (!selectAssistant.getStaffId().equals(assistant.get(0).getStaffId())) {
                        // Both requests are sent back to back without waiting, and removeAssistant
                        // skips its own close and bus post while a selection exists, so here only
                        // the add response closes the dialog.
                        removeAssistant(assistant.get(0).getStaffId());
                        addAssistant(selectAssistant);
                    } else {
                        dismiss();
                    }
                } else {//没有选择助手，则删除原助手
                    removeAssistant(assistant.get(0).getStaffId());
                }
            } else {
                //原来没有助手：选择了则添加，否则退出
                if (selectAssistant != null) {
                    addAssistant(selectAssistant);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns null and shows nothing when activity is null. The height is 73% of the screen, e.g.
     * a 2000 px screen gives (int) 1460.0 = 1460 px.
     */
    public static Dialog showDialog(Activity activity, List<StaffListRsp> staff, List<StaffListRsp> assistant, String liveId) {
        if (activity == null) return null;
        AddAssistantDialog dialog = new AddAssistantDialog(activity);
        dialog.staffList = staff;
        dialog.assistant = assistant;
        dialog.liveId = liveId;
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getScreenHeight(activity) * 0.73));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    @Override
    public boolean isHideBar() {
        return true;
    }

    /**
     * The config is written first with the chosen staff, then the add request goes out with the
     * body {"assistants": [staff]}; neither waits for the other. Either outcome closes the dialog,
     * but only success posts the selection.
     */
    private void addAssistant(StaffListRsp staffListRsp) {
        saveConfig(staffListRsp);
        Map<String, Object> map = new HashMap<>();
        List<StaffListRsp> ass = new ArrayList<>();
        ass.add(staffListRsp);
        map.put("assistants", ass);
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).addAssistant(map), new HttpObserver<BaseBean>("/lives/api/v3/account/addAssistant") {
            @Override
            protected void onFailure(ApiException data) {
                AddAssistantDialog.this.dismiss();
            }

            @Override
            protected void onSuccess(BaseBean data) {
                // Posts the field selectAssistant rather than the parameter; from the confirm
                // handler both are the same object.
                WgBus.post("SAVE_ASSISTANT", selectAssistant);
                AddAssistantDialog.this.dismiss();
            }
        });
    }

    private void removeAssistant(String staffId) {
        // Clears the saved config only when nothing is selected; when a new assistant follows,
        // addAssistant writes the config instead.
        if (selectAssistant == null) saveConfig(null);
        Map<String, Object> map = new HashMap<>();
        List<String> ass = new ArrayList<>();
        ass.add(staffId);
        map.put("staffIds", ass);
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).removeAssistant(map), new HttpObserver<BaseBean>("/lives/api/v3/account/removeAssistant") {
            @Override
            protected void onFailure(ApiException data) {
                // With a selection pending, the add call closes the dialog, so a failure here
                // changes nothing in that case.
                if (selectAssistant == null)
                    AddAssistantDialog.this.dismiss();
            }

            @Override
            protected void onSuccess(BaseBean data) {
                if (selectAssistant == null) {
                    // An empty StaffListRsp is posted to tell SAVE_ASSISTANT listeners that no
                    // assistant remains.
                    WgBus.post("SAVE_ASSISTANT", new StaffListRsp());
                    AddAssistantDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds every tag from scratch, so it runs at init and after each tap; each tag's selected
     * state is recomputed from selectAssistant by staffId.
     */
    public void addStaffView() {
        viewBinding.fl.removeAllViews();
        if (staffList != null && staffList.size() > 0) {
            for (StaffListRsp bean : staffList) {//判断被选中的助手是点击的助手
                bean.setSelected(selectAssistant != null && selectAssistant.getStaffId().equals(bean.getStaffId()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Inflated without a parent, so the params passed to addView below set its size.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.live_item_staff_layout, null);
                TextView tvItem = inflate.findViewById(R.id.tv_item);
                tvItem.setText(bean.getStaffName());
                tvItem.setBackgroundResource(bean.isSelected() ? R.drawable.shape_ff6433_radius_20 : R.drawable.shape_1affffff_radius_20);
                tvItem.setOnClickListener(v -> {
                    // Toggles the tapped staff and clears all others, keeping at most one
                    // selected; tapping the selected tag again deselects it and sets
                    // selectAssistant to null.
                    for (StaffListRsp bean1 : staffList) {
                        if (bean1.getStaffId().equals(bean.getStaffId())) {
                            bean1.setSelected(!bean1.isSelected());
                            selectAssistant = bean1.isSelected() ? bean1 : null;
                        } else {
                            bean1.setSelected(false);
                        }
                    }
                    addStaffView();
                });
                viewBinding.fl.addView(inflate, params);
            }
        }
    }

    private void saveConfig(StaffListRsp staffListRsp) {
        Map<String, Object> configMap = new HashMap<>();
        configMap.put("configKey", "liveAssistantMember");
        // A removal sends an empty string; an addition sends a one-element JSON array, the same
        // list shape the add request uses.
        String configValue = "";
        //添加的时候传值,删除的时候传空
        if (staffListRsp != null) {
            List<StaffListRsp> listRsp = new ArrayList<>();
            listRsp.add(staffListRsp);
            configValue = GsonUtils.toJson(listRsp);
        }
        configMap.put("configValue", configValue);
        configMap.put("configType", 2);
        configMap.put("configLevel", 2);
        configMap.put("liveId", liveId);
        configMap.put("isEnable", 1);
        // Both results are ignored; the dialog flow never waits on this request.
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveConfig(configMap), new HttpObserver<BaseBean>("/lives/api/v3/config/save") {
            @Override
            protected void onFailure(ApiException data) {

            }

            @Override
            protected void onSuccess(BaseBean data) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, pairing with the registration made in init.
        WgBus.unRegisterObserver(this);
    }
}
