/*
 * A screen for editing one goods remark and choosing who may see it. initView binds the views,
 * initData loads the incoming remark, the group list and the saved history, and initEvent wires
 * the click handlers; onContentCreate runs them in that order. Every visibility change goes
 * through mContent and ends with updateBubble and setWhoSee. Visibility can come back from the web
 * page through the shared "js_app_permission_view" preference, read in onResume, or through
 * onActivityResult. "完成" sends the text to WgFileSave.checkImgAndMsg, and only its checkFinish
 * callback saves the history and returns the remark to the caller.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.inputfilter.TextSizeLimitFilter;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.HistoryManager;
import com.draterex.dragon.goods_config.PermissionBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.illegal.IllegalManager;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkContentActivity extends BaseTitleActivity {
    /**
     * The remark being edited; it is passed back whole as the result, so every permission and
     * group change is written here.
     */
    private GoodsRemarkContentBean mContent;
    /**
     * Group id to group bean, used by getNames to turn ids into names. Entries are only added or
     * overwritten, never cleared, so groups from earlier loads stay.
     */
    private LinkedHashMap<Long, FansGroupBean.ResultBean.TagsBean> mAllTagInfosMap = new LinkedHashMap<>();
    private EditText mEt;
    private TextView mTvWhoSee, mTvBubble, mTvWhoSeeTips;
    private View mLlWhoSee;
    private View mHistory;
    private HistoryManager mHistoryManager;
    /**
     * The last saved remark settings from HistoryManager. The history bubble offers them and the
     * history click copies them back.
     */
    private GoodsRemarkContentBean mContentHistory;
    private FrameLayout mLayout;
    /**
     * List position received from the caller and handed back unchanged in the result.
     */
    private int mPos;
    /**
     * 全部分组信息
     */
    private String mAllTagInfo;
    /**
     * Set just before the web page is opened, so that only the next onResume reads the permission
     * preference back.
     */
    private boolean isSetting;
    private ArrayList<FansGroupBean.ResultBean.TagsBean> mTagsBeans;

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View view) {
        initView(view);
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // The flag is cleared first, so that later resumes that don't come from the web page leave
        // mContent alone.
        if (isSetting) {
            isSetting = false;
            // Reads the same key that the who-see click handler wrote, so whatever is stored there
            // now replaces the permission and the group selection.
            String json = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_app_permission_view");
            try {
                JSONObject jsonObject = JsonUtils.getJSONObject(json);
                int aInt = JsonUtils.getInt(jsonObject, "permission");
                mContent.setPermission(aInt);

                mAllTagInfo = JsonUtils.getString(jsonObject, "all_groups");
                if (!TextUtils.isEmpty(mAllTagInfo)) {
                    mTagsBeans = GsonUtils.jsonToArrayList(mAllTagInfo, FansGroupBean.ResultBean.TagsBean.class);
                    for (int i = 0; i < mTagsBeans.size(); i++) {
                        FansGroupBean.ResultBean.TagsBean tagsBean = mTagsBeans.get(i);
                        // Ids already in the map are overwritten with the newer bean.
                        mAllTagInfosMap.put(tagsBean.getTagId(), tagsBean);
                    }
                }

                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "select_groups");
                // With no "select_groups" array the old tag ids are kept, and only the permission
                // changes.
                if (jsonArray != null) {
                    List<Long> selectedIds = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Long temp = jsonArray.getLong(i);
                        selectedIds.add(temp);
                    }
                    mContent.setTagIds(selectedIds);
                    // getNames drops ids that have no known group from selectedIds before they are
                    // shown.
                    mContent.setFansNames(getNames(selectedIds));
                }
                updateBubble();
                setWhoSee();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    private void initEvent() {
        // Writes the current permission, all groups and the selected ids as JSON to the preference
        // that onResume reads, then opens the web page that edits it.
        mLlWhoSee.setOnClickListener(view -> {
            isSetting = true;
            PermissionBean permissionBean = new PermissionBean();
            permissionBean.permission = mContent.getPermission();
            permissionBean.all_groups = GsonUtils.jsonToArrayList(mAllTagInfo, FansGroupBean.ResultBean.TagsBean.class);
            permissionBean.select_groups = mContent.getTagIds();
            String json = GsonFactory.getSingletonGson().toJson(permissionBean);
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_app_permission_view", json);
            Utils.openURLByNewWebview(this, UrlConfig.getH5Url("app_permission_view"));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mHistory.setOnClickListener(view -> {
            // Restores the history settings. The names are rebuilt from the group map instead of
            // being copied, so they match the groups known now.
            mContent.setTagIds(mContentHistory.getTagIds());
            mContent.setPermission(mContentHistory.getPermission());
            mContent.setFansNames(getNames(mContent.getTagIds()));
            updateBubble();
            setWhoSee();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Caps the remark length at 512, measured in whatever unit TextSizeLimitFilter counts.
        mEt.setFilters(new InputFilter[]{new TextSizeLimitFilter(512)});
    }

    private void initData() {
        mHistoryManager = new HistoryManager();
        mContentHistory = mHistoryManager.getContentHistory();
        Intent intent = getIntent();
        if (intent.hasExtra("ACT_ITEM_REMARK_CONTENT")) {
            // An existing remark is being edited. Otherwise a new one starts with the permission
            // saved in history.
            mContent = (GoodsRemarkContentBean) intent.getSerializableExtra("ACT_ITEM_REMARK_CONTENT");
        } else {
            mContent = new GoodsRemarkContentBean();
            int contentPermssionHistory = mHistoryManager.getContentPermssionHistory();
            mContent.setPermission(contentPermssionHistory);
        }
        if (intent.hasExtra("GOODS_CONFIG_LIST_POS"))
            mPos = intent.getIntExtra("GOODS_CONFIG_LIST_POS", -1);
        if (intent.hasExtra("private_all_groups")) {
            mAllTagInfo = intent.getStringExtra("private_all_groups");
            if (!TextUtils.isEmpty(mAllTagInfo)) {
                mTagsBeans = GsonUtils.jsonToArrayList(mAllTagInfo, FansGroupBean.ResultBean.TagsBean.class);
                for (int i = 0; i < mTagsBeans.size(); i++) {
                    FansGroupBean.ResultBean.TagsBean tagsBean = mTagsBeans.get(i);
                    mAllTagInfosMap.put(tagsBean.getTagId(), tagsBean);
                }
            }
        }
        // initView must have run first, because mEt and the other views are bound there.
        mEt.setText(mContent.getValue());
        setWhoSee();
        updateBubble();
    }

    private void setWhoSee() {
        // Codes 0 and 1 show a fixed label. Codes 2 and 3 show the joined group names in a colour
        // of their own, and code 3 also changes the tip. Any other code shows a fallback label and
        // keeps the old colour and tip.
        switch (mContent.getPermission()) {
            case 0://公开
                mTvWhoSee.setText("公开");
                mTvWhoSee.setTextColor(0xFF4A4A4A);
                mTvWhoSeeTips.setText("谁可以看");
                break;
            case 1://私密
                mTvWhoSee.setText("私密");
                mTvWhoSee.setTextColor(0xFF4A4A4A);
                mTvWhoSeeTips.setText("谁可以看");
                break;
            case 2://分组可见
                mTvWhoSee.setText(mContent.getFansNames());
                mTvWhoSee.setTextColor(0xFF1AAD19);
                mTvWhoSeeTips.setText("谁可以看");
                break;
            case 3://分组不可见
                mTvWhoSee.setText(mContent.getFansNames());
                mTvWhoSee.setTextColor(0xFFFF1900);
                mTvWhoSeeTips.setText("谁不可看");
                break;
            default:
                mTvWhoSee.setText("未定义");
                break;
        }
    }

    private void initView(View view) {
        enableBack(true);
        setTitleText("备注");
        mEt = view.findViewById(R.id.et_remark_content);
        mLlWhoSee = view.findViewById(R.id.ll_who_see);
        mTvWhoSee = view.findViewById(R.id.tv_remark_content_private);
        mTvWhoSeeTips = view.findViewById(R.id.tv_who_see_tips);
        mHistory = view.findViewById(R.id.bubble_history);
        mTvBubble = view.findViewById(R.id.tv_bubble);
        mLayout = view.findViewById(R.id.layout_illegal_remark);
        // Tapping the input hides the layout that was passed to the content check.
        mEt.setOnClickListener(view1 -> {
            mLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        enableMenu("完成", view1 -> {
            String note = mEt.getText().toString().trim();
            // Whitespace is trimmed first, so a remark made only of spaces is refused with a toast
            // and is never sent for checking.
            if (TextUtils.isEmpty(note)) {
                ToastUtils.showShort("备注不能为空");
            } else {
                checkRemark(note);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
    }

    private void checkRemark(String content) {
        CheckImgMsgBean checkImgMsgBean = new CheckImgMsgBean();
        checkImgMsgBean.contents = new String[]{content};
        checkImgMsgBean.checkSubType = "itemNoteArr";
        // Only checkFinish stores the value, marks it added, saves it as the new history and
        // finishes with RESULT_OK. The checker also receives mLayout.
        WgFileSave.checkImgAndMsg(checkImgMsgBean, new IllegalManager.ICheckCallback() { @Override public void checkFinish(Object object) {
            mContent.setValue(content);
            mContent.setAdded(true);
            mHistoryManager.saveContentHistory(mContent);
            Intent intent = new Intent();
            intent.putExtra("GOODS_CONFIG_LIST_POS", mPos);
            intent.putExtra("ACT_ITEM_REMARK_CONTENT", mContent);
            setResult(RESULT_OK, intent);
            finish();
        }}, mLayout);
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reply from the screen started with request code 1003. A missing "type" extra means
        // permission 0, and the group ids change only when "private_selected_groups" is present.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            int type = data.getIntExtra("type", 0);
            mContent.setPermission(type);
            if (data.hasExtra("private_selected_groups")) {
                List<Long> selectedIds = getSelectedIds(data.getStringExtra("private_selected_groups"));
                mContent.setTagIds(selectedIds);
                mContent.setFansNames(getNames(selectedIds));
            }
            updateBubble();
            setWhoSee();
        }
    }

    private List<Long> getSelectedIds(String data) {
        // Returns null for empty input but an empty list when parsing fails. Each element is
        // converted through its string form, so both numbers and numeric strings become Long.
        if (TextUtils.isEmpty(data)) return null;
        List<Long> selectedIds = new ArrayList<>();
        try {
            JSONArray jsonArray = JsonUtils.getJSONArray(data);
            if (JsonUtils.checkArray(jsonArray)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    selectedIds.add(Long.valueOf(String.valueOf(o)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedIds;
    }

    private String getNames(List<Long> selectedIds) {
        // Joins the names of the known groups with commas. Ids with no group in mAllTagInfosMap
        // are removed from the list passed in. Example: ids [5, 9] known as A and B give "A,B".
        String name = "";
        if (selectedIds != null && selectedIds.size() > 0) {
            for (Iterator<Long> iterator = selectedIds.iterator(); iterator.hasNext(); ) {
                Long aLong = iterator.next();
                if (mAllTagInfosMap.get(aLong) != null)
                    name += mAllTagInfosMap.get(aLong).getTagName() + ((aLong != selectedIds.get(selectedIds.size() - 1)) ? "," : "");
                else
                    iterator.remove();
            }
        }
        return name;
    }

    private boolean isShowBubble() {
        if (mContentHistory == null) return false;
        List<Long> tagIds = mContentHistory.getTagIds();
        if (tagIds == null) return false;
        if (tagIds.isEmpty()) return false;
        // The bubble shows only when the history has at least one tag id and differs from the
        // current remark in permission or in its tag list.
        return mContentHistory.getPermission() != mContent.getPermission() || !mContentHistory.getTagIds().equals(mContent.getTagIds());
    }

    public void updateBubble() {
        boolean showBubble = isShowBubble();
        mHistory.setVisibility(showBubble ? View.VISIBLE : View.GONE);
        if (showBubble) {
            List<Long> tagIds = mContentHistory.getTagIds();
            if (tagIds != null) {
                // getNames may prune unknown ids from the history's own list before its name is
                // shown.
                mContentHistory.setFansNames(getNames(tagIds));
                mTvBubble.setText(mContentHistory.getPrivateName());
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_remark_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides here only surround the super call with page-trace calls and add
        // no behaviour.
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
