/*
 * Bottom sheet of extra live-room settings: choosing a live assistant, links to the freight and
 * order-setting web pages, and a switch that enables or disables viewer comments. showDialog sets
 * liveId, shopId and isLiveHelper before show, and init relies on them. A non-helper first loads
 * the staff list and then, whether that succeeds or fails, the config list; a helper loads only
 * the config list. The config response sets the comment switch and the assistant label, a
 * SAVE_ASSISTANT event on WgBus updates the label later, and the bus registration made in init is
 * removed in dismiss.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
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
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogSettingMoreBinding;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.LiveConfigListRsp;
import com.wg.live.view.model.bean.StaffListRsp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingMoreDialog extends BaseDialog<LiveDialogSettingMoreBinding, BaseViewModel> {

    private String liveId;
    private String shopId;
    private boolean isLiveHelper;
    /**
     * Mirrors the enableChat config; it stays false until configList sets it from isEnable.
     */
    private boolean openComment;
    /**
     * Holds the current assistant entries. configList replaces it with the parsed
     * liveAssistantMember JSON, onSaveAssistant resets it to the single saved staff, and it is
     * passed to AddAssistantDialog.
     */
    private List<StaffListRsp> assistant;
    /**
     * Null until the staff list request succeeds. It feeds both the assistant picker and the
     * lookup of an assistant's name from a bare staff id.
     */
    private List<StaffListRsp> staffList;

    /**
     * Leaves liveId, shopId and isLiveHelper unset; showDialog is the path that fills them before
     * show.
     */
    public SettingMoreDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public boolean isHideBar(){
        return true;
    }

    @Override
    protected void init() {
        WgBus.registerObserver(this);

        // The order of the requests matters: configList is chained after getStaffList so that an
        // assistant stored only by staff id can be named from the fetched staff list.
        if (!isLiveHelper) {
            getStaffList();
        }else{
            configList();
        }
        // Helpers do not see the assistant row or its top divider.
        viewBinding.llSetHelper.setVisibility(isLiveHelper?View.GONE:View.VISIBLE);
        viewBinding.lineTop.setVisibility(isLiveHelper?View.GONE:View.VISIBLE);
        viewBinding.ivClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.llSetHelper.setOnClickListener(v -> {
            // With staff available, the picker opens with the current assistant and liveId.
            // Otherwise, including a tap made before the staff response arrives, the team invite
            // web page opens.
            if (staffList!=null && staffList.size()>0) {
                AddAssistantDialog.showDialog(getActivity(), staffList, assistant,liveId);
            } else {
                try {
                    // The referrer value is URL-encoded as UTF-8; the checked exception from
                    // URLEncoder is only logged, and in that case no page opens.
                    Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), UrlConfig.getPageUrl("&navigatorType=1&referrer_function=" + URLEncoder.encode("私域直播", "UTF-8") + "#/team/member/live_invite"));
                } catch (UnsupportedEncodingException e) {
                    NLog.e("SettingMoreDialog", e.getMessage());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.llSetFreight.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), UrlConfig.getPageUrl("#/biz/delivery_methods_setting"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.llOrder.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), UrlConfig.getPageUrl("#/platform/setting"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        viewBinding.ivCommentStatus.setOnClickListener(v -> {
            // The flag is flipped before saveConfig because saveConfig reads it to build the
            // request. The icon and LiveMessageManager are updated at once, without waiting for
            // the save response.
            openComment=!openComment;
            saveConfig();
            viewBinding.ivCommentStatus.setImageResource(openComment? R.drawable.ic_open_btn:R.drawable.ic_close_btn);
            if (openComment) {
                LiveMessageManager.getInstance().allowComment(null);
            } else {
                LiveMessageManager.getInstance().notAllowComment(null);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @EventObserver(event = "SAVE_ASSISTANT")
    public void onSaveAssistant(StaffListRsp assistant) {
        // A non-empty list is cleared in place, and a null or empty one is replaced by a new list.
        // Either way it ends up holding at most the one saved assistant.
        if (this.assistant!=null&&this.assistant.size()>0) {
            this.assistant.clear();
        } else {
            this.assistant=new ArrayList<StaffListRsp>();
        }
        // A null assistant, or one without a staff id, means none is set, so the invite prompt is
        // shown in the dim colour.
        if (assistant==null||TextUtils.isEmpty(assistant.getStaffId())) {
            viewBinding.tvAssistant.setText("去邀请");
            viewBinding.tvAssistant.setTextColor(viewBinding.tvAssistant.getResources().getColor(R.color._66FFFFFF));
        } else {
            this.assistant.add(assistant);
            setAssistantName(assistant);
        }

    }

    private void setAssistantName(StaffListRsp assistant) {
        String name=assistant.getStaffName();
        // Names longer than five characters are cut to five plus an ellipsis, so "ABCDEFGH"
        // becomes "ABCDE...".
        if (!TextUtils.isEmpty(name) && name.length()>5) {
            name=String.format("%s...",name.substring(0,5));
        }
        viewBinding.tvAssistant.setText(name);
        // The dim colour is kept for the invite prompt text; any real name gets the brighter
        // colour.
        if ("去邀请".equals(name)) {
            viewBinding.tvAssistant.setTextColor(viewBinding.tvAssistant.getResources().getColor(R.color._66FFFFFF));
        } else {
            viewBinding.tvAssistant.setTextColor(viewBinding.tvAssistant.getResources().getColor(R.color._E0FFFFFF));
        }
    }

    public static Dialog showDialog(Activity mContext,String liveId,String shopId,boolean isLiveHelper) {
        if (mContext == null) {
            return null;
        }
        SettingMoreDialog dialog = new SettingMoreDialog(mContext);
        dialog.liveId=liveId;
        dialog.shopId=shopId;
        dialog.isLiveHelper=isLiveHelper;
        dialog.setGravity(Gravity.BOTTOM);
        // Height is 73% of the screen height, truncated to an int: a 2000 px screen gives 1460 px.
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(CommonUtils.getScreenHeight(mContext)*0.73));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Only liveId is sent. configList runs from both callbacks, so a failed staff request still
     * loads the settings, with staffList left null.
     */
    private void getStaffList(){
        Map<String, Object> query = new HashMap<>();
        query.put("liveId", liveId);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).staffList(query),
                new HttpObserver<List<StaffListRsp>>("/lives/api/v3/account/staffList") {
                    @Override
                    protected void onFailure(ApiException e) {
                        configList();
                    }

                    @Override
                    protected void onSuccess(List<StaffListRsp> result) {
                        staffList=result;
                        configList();
                    }
                });
    }

    /**
     * Requests the enableChat and liveAssistantMember keys for this live and shop.
     */
    public void configList(){
        Map<String, Object> params = new HashMap<>();
        List<String> configKey=new ArrayList<>();
        configKey.add("enableChat");
        configKey.add("liveAssistantMember");
        params.put("configKey", configKey);
        params.put("liveId", liveId);
        params.put("shopId", shopId);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(params),
                new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                    @Override
                    protected void onSuccess(List<LiveConfigListRsp> result) {
                        if (result == null) {
                            return;
                        }
                        try {
                            for (LiveConfigListRsp configListRsp : result) {
                                if ("enableChat".equals(configListRsp.getConfigKey())) {
                                    // Only an isEnable of exactly 1 counts as open; any other
                                    // value shows the closed icon.
                                    openComment = configListRsp.getIsEnable() == 1;
                                    viewBinding.ivCommentStatus.setImageResource(openComment ? R.drawable.ic_open_btn : R.drawable.ic_close_btn);
                                }
                                if ("liveAssistantMember".equals(configListRsp.getConfigKey())) {
                                    if (TextUtils.isEmpty(configListRsp.getConfigValue())) {
                                        viewBinding.tvAssistant.setText("去邀请");
                                        viewBinding.tvAssistant.setTextColor(viewBinding.tvAssistant.getResources().getColor(R.color._66FFFFFF));
                                        // This return ends the whole callback, not just this
                                        // entry, so entries that come after an empty assistant
                                        // value in the result are not processed.
                                        return;
                                    }

                                    // The stored value is a JSON array of staff entries, and only
                                    // its first entry is shown.
                                    assistant =
                                        GsonUtils.jsonToArrayList(configListRsp.getConfigValue(), StaffListRsp.class);
                                    if (assistant.size() > 0) {
                                        // A stored name is shown directly. Otherwise a stored
                                        // staff id is looked up by exact id in staffList, and when
                                        // staffList is null or empty, or has no match, the label
                                        // is left as it was.
                                        if (!TextUtils.isEmpty(assistant.get(0).getStaffName())) {
                                            setAssistantName(assistant.get(0));
                                            continue;
                                        }
                                        if (!TextUtils.isEmpty(assistant.get(0).getStaffId())) {
                                            if (staffList!=null && staffList.size()>0) {
                                                for (StaffListRsp listRsp : staffList) {
                                                    if (listRsp.getStaffId().equals(assistant.get(0).getStaffId())) {
                                                        setAssistantName(listRsp);
                                                        break;
                                                    }
                                                }
                                            }
                                            continue;
                                        }
                                        // Reached when the first entry has neither a name nor a
                                        // staff id.
                                        viewBinding.tvAssistant.setText("去邀请");
                                        viewBinding.tvAssistant.setTextColor(viewBinding.tvAssistant.getResources().getColor(R.color._66FFFFFF));
                                    } else {
                                        viewBinding.tvAssistant.setText("去邀请");
                                        viewBinding.tvAssistant.setTextColor(viewBinding.tvAssistant.getResources().getColor(R.color._66FFFFFF));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or reading the entries falls back to the
                            // invite prompt.
                            e.printStackTrace();
                            viewBinding.tvAssistant.setText("去邀请");
                            viewBinding.tvAssistant.setTextColor(viewBinding.tvAssistant.getResources().getColor(R.color._66FFFFFF));
                        }

                    }

                    // A failed config request leaves the switch and the label unchanged.
                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * Sends the switch state twice, as configValue "1"/"0" and as isEnable 1/0, with fixed
     * configType and configLevel values. The response is ignored either way, so a failed save is
     * not reflected in the UI.
     */
    private void saveConfig(){
        Map<String, Object> params = new HashMap<>();
        params.put("configKey", "enableChat");
        params.put("configValue", openComment?"1":"0");
        params.put("configType", 3);
        params.put("isEnable", openComment?1:0);
        params.put("liveId", liveId);
        params.put("configLevel", 1);

        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveConfig(params),
                new HttpObserver<BaseBean>("/lives/api/v3/config/save") {
                    @Override
                    protected void onSuccess(BaseBean result) {

                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the registration in init, so SAVE_ASSISTANT events stop reaching this dialog
        // once it is dismissed.
        WgBus.unRegisterObserver(this);
    }
}
