/*
 * Lets the user pick tags and directory groups for an item, then stores the choice in shared
 * preferences and reports it to analytics. Each onResume rebuilds the rows in datas and shows them
 * through TagActivityAdapter: selected tags at index 0, a second row, the group row at index 2, a
 * fourth row, then one block per server group and a closing type-5 row. The group row opens
 * GroupPopWindow, and its selection flows back through OnSelectGroupCallback into mBeans and that
 * row. The Done menu sends tag names and typed text to IllegalManager for a content check, after
 * which commit stores the tags, reports them and finishes.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.gson.factory.GsonFactory;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.TagActivityAdapter;
import com.draterex.dragon.bean.TagOriBean;
import com.draterex.dragon.bean.TagsGroupBean;
import com.draterex.dragon.bean.tag.TagItemFifth;
import com.draterex.dragon.bean.tag.TagItemFirst;
import com.draterex.dragon.bean.tag.TagItemFourth;
import com.draterex.dragon.bean.tag.TagItemSecond;
import com.draterex.dragon.bean.tag.TagItemThird;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.GetAllTagProvider;
import com.draterex.dragon.utils.AniUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.BasePopupWindow;
import com.draterex.dragon.widget.FlowLayout;
import com.draterex.dragon.widget.TagAdapter;
import com.draterex.dragon.widget.TagFlowLayout;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgfile.illegal.IllegalManager;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * BaseTitleActivity calls getContentLayout and onContentCreate, and onResume fills the list. Row
 * positions in datas are fixed by initData, so the casts at index 0 and index 2 depend on that
 * order.
 */
public class TagActivity extends BaseTitleActivity {


    /**
     * Panel handed to the content check with each request; it is hidden when the adapter reports a
     * tap on its text field.
     */
    private FrameLayout mLayout;
    private RecyclerView mTagRecycler;
    private TagActivityAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<MultiItemEntity> datas = new ArrayList<>();
    /**
     * Group selection that outlives a reload: restored from saved state or set by the popup, and
     * put back on row 2 after each successful tag load.
     */
    ArrayList<TagOriBean.GroupsBean> mBeans;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_tag;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // Restores the group selection that onSaveInstanceState saved under the same key; it only
        // reaches the row once initData's load succeeds.
        mBeans = null;
        if (savedInstanceState != null) {
            Serializable selectDir = savedInstanceState.getSerializable("selectDir");
            if (null != selectDir) {
                mBeans = (ArrayList<TagOriBean.GroupsBean>) selectDir;
            }
        }
        // Views must exist before initAdapter, which binds to mTagRecycler and hides mLayout from
        // its callbacks.
        initView(contentView);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new TagActivityAdapter(datas);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 2 is the group row, and only it opens the group picker.
                int viewType = adapter.getItemViewType(position);
                if (viewType == 2) {
                    Object item = adapter.getItem(position);
                    if (null != item && item instanceof TagItemThird) {
                        TagItemThird tagItemThird = (TagItemThird) item;
                        // Groups are set on the row only after the server load succeeds. A tap
                        // before that, or when the server returns no groups, shows a toast asking
                        // the user to create a directory first.
                        if (tagItemThird.getGroups() != null) {
                            if (tagItemThird.getGroups().size() > 0) {
                                showGroupWindow(tagItemThird);
                            } else {
                                ToastUtils.showShort("请先新建目录");
                            }
                        } else {
                            ToastUtils.showShort("请先新建目录");
                        }
                    }
                }
            }
        });
        mAdapter.bindToRecyclerView(mTagRecycler);
        mAdapter.setOnEditTextClick(() -> {
            if (null != mLayout) {
                mLayout.setVisibility(View.GONE);
            }
        });

        // Removing a tag runs the content check again on the tags that remain, with no callback,
        // so nothing is committed.
        mAdapter.setOnDeleteTagCallback(tags -> {
            TagActivity.this.toCheckTags(tags, null);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Index 2 exists only once three rows are present; its chosen groups are saved so that
        // onContentCreate can restore them.
        if (datas.size() > 2) {
            TagItemThird tagItemThird = (TagItemThird) datas.get(2);
            ArrayList<TagOriBean.GroupsBean> selectDir = (ArrayList<TagOriBean.GroupsBean>) tagItemThird.getBeans();
            if (null != selectDir)
                outState.putSerializable("selectDir", selectDir);
        }
    }


    /**
     * Opens the group picker preset with the row's current beans and writes the confirmed choice
     * back into row 2.
     */
    private void showGroupWindow(TagItemThird tagItemThird) {
        GroupPopWindow groupPopWindow = new GroupPopWindow(this, tagItemThird.getGroups(), tagItemThird.getBeans(), new OnSelectGroupCallback() {
            @Override
            public void onSure(List<TagOriBean.GroupsBean> selectGroups) {
                // Both mBeans and the row are updated, so the choice survives the rebuild that
                // initData runs on the next onResume.
                if (datas.size() > 2) {
                    mBeans = (ArrayList<TagOriBean.GroupsBean>) selectGroups;
                    TagItemThird tagItemThird = (TagItemThird) datas.get(2);
                    tagItemThird.setBeans(selectGroups);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        groupPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        groupPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // When NodeConfig reports this guard as on, showing is skipped if the activity is
        // finishing or destroyed or has no window, and any exception from showing is caught and
        // printed. Otherwise the popup is shown directly.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (!TagActivity.this.isFinishing() && !TagActivity.this.isDestroyed() && getWindow() != null && getWindow().getDecorView() != null) {
                try {
                    groupPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            groupPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume",true);
        super.onResume();
        // Rebuilds the whole list on every resume, so returning from the tag manager page shows
        // freshly loaded tags.
        initData();

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume",true);
    }

    private void initData() {
        // Clears and notifies first so the adapter shows no stale rows while the new ones are
        // built.
        showLoadingView();
        datas.clear();
        mAdapter.notifyDataSetChanged();
        Intent intent = getIntent();

        TagItemFirst tagItemFirst = new TagItemFirst();
        List<TagOriBean.AllTagsBean> tags = new ArrayList<>();
        tagItemFirst.setTags(tags);
        // The extra is a JSON array of tags. It is removed after reading, so only the first resume
        // seeds row 0 from it and later resumes start with an empty tag list.
        if (intent.hasExtra(Constants.ACT_TAG_IDS)) {
            String selectedTags = intent.getStringExtra(Constants.ACT_TAG_IDS);
            if (!TextUtils.isEmpty(selectedTags)) {
                ArrayList<TagOriBean.AllTagsBean> listBeans = GsonUtils.jsonToArrayList(selectedTags, TagOriBean.AllTagsBean.class);
                tags.addAll(listBeans);
            }
            intent.removeExtra(Constants.ACT_TAG_IDS);
            tagItemFirst.setTags(tags);
        }
        datas.add(tagItemFirst);

        TagItemSecond tagItemSecond = new TagItemSecond();
        datas.add(tagItemSecond);

        TagItemThird tagItemThird = new TagItemThird();
        // Unlike the tag extra, this extra stays on the intent, so every resume seeds the group
        // row from it again; mBeans, when set, replaces it after the load.
        String groups = intent.getStringExtra("act_tag_groups");
        if (!TextUtils.isEmpty(groups)) {
            List<TagOriBean.GroupsBean> listBeans = GsonUtils.jsonToArrayList(groups, TagOriBean.GroupsBean.class);
            tagItemThird.setBeans(listBeans);
        }
        tagItemFirst.setTags(tags);
        datas.add(tagItemThird);

        TagItemFourth tagItemFourth = new TagItemFourth();
        datas.add(tagItemFourth);


        // Rows 0 to 3 are in place before the asynchronous load; onSuccess appends the group
        // blocks and the closing row.
        GetAllTagProvider getAllTagProvider = new GetAllTagProvider(null, new GetAllTagProvider.GetTagsCallback() {
            @Override
            public void onSuccess(String content) {
                if (!TextUtils.isEmpty(content)) {
                    TagOriBean tagOriBean = GsonUtils.parseJSON(content, TagOriBean.class);
                    List<TagOriBean.AllTagsBean> all_tags = tagOriBean.getAll_tags();
                    List<TagOriBean.GroupsBean> groups = tagOriBean.getGroups();
                    tagItemThird.setGroups(groups);
                    // With no server groups, all tags go into a single block with an empty group
                    // name.
                    if (groups == null) {
                        TagsGroupBean tagsGroupBean = new TagsGroupBean();
                        tagsGroupBean.groupName = "";
                        tagsGroupBean.tagsBeans.addAll(all_tags);
                        TagItemFifth tagItemFifth = new TagItemFifth();
                        tagItemFifth.setGroupBean(tagsGroupBean);
                        datas.add(tagItemFifth);
                    } else {
                        //构造个多级菜单出来
                        for (int i = 0; i < groups.size(); i++) {
                            TagsGroupBean tagsGroupBean = new TagsGroupBean();
                            TagOriBean.GroupsBean groupsBean = tagOriBean.getGroups().get(i);
                            tagsGroupBean.groupName = groupsBean.getGroupName();
                            tagsGroupBean.groupId = groupsBean.getGroupId();

                            TagItemFifth tagItemFifth = new TagItemFifth();
                            tagItemFifth.setGroupBean(tagsGroupBean);
                            // Each group lists tag ids, and its count is used as the loop bound.
                            // For example, a group with count 2 and tags [7, 12] looks up ids 7
                            // and 12 in all_tags, in that order.
                            for (int j = 0; j < groupsBean.getCount(); j++) {
                                int i1 = groupsBean.getTags().get(j);
                                TagOriBean.AllTagsBean tag = getSpecialTagBean(all_tags, i1);
                                tagsGroupBean.tagsBeans.add(tag);
                            }
                            datas.add(tagItemFifth);
                        }
                    }

                    //最后追加一个类型为5的条目
                    datas.add(new MultiItemEntity() {
                        @Override
                        public int getItemType() {
                            return 5;
                        }
                    });

                    // Runs only after every row, including the closing one, is in the list.
                    mAdapter.filterSelectedData();

                    // A selection from saved state or from the popup replaces whatever the intent
                    // extra put on the row.
                    if (datas.size() > 2) {
                        TagItemThird tagItemThird = (TagItemThird) datas.get(2);
                        if (null != mBeans) {
                            tagItemThird.setBeans(mBeans);
                        }
                    }
                }

                // Also runs when content is empty, so the loading view is hidden and the content
                // shown in either case.
                mAdapter.notifyDataSetChanged();
                hideLoadingView();
                TagActivity.this.showContentWithAni(null);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        }, false);
        new JsonLoader(getAllTagProvider).load();
    }


    /**
     * && binds tighter than ||, so the check runs when there is at least one tag or any typed
     * text. With neither, commit runs at once.
     */
    private void checkTags(List<TagOriBean.AllTagsBean> tags) {
        if (null != tags && tags.size() > 0
                || !TextUtils.isEmpty(mAdapter.getEditContent())) {
            // 有标签或输入内容时先送审，通过后再提交
            toCheckTags(tags, new IllegalManager.ICheckCallback() {
                @Override
                public void checkFinish(Object bean) {
                    // Commit runs only from this callback, so nothing is saved and the screen
                    // stays open until the check reports back.
                    commit(tags);
                }
            });
        } else {
            commit(tags);
        }
    }

    /**
     * Sends tag names for a content check. The listener may be null, in which case only the check
     * runs; tags must not be null because they are iterated directly.
     */
    private void toCheckTags(List<TagOriBean.AllTagsBean> tags, IllegalManager.ICheckCallback listener) {
        List<String> strings = new ArrayList<>();
        for (TagOriBean.AllTagsBean tagsBean : tags) {
            strings.add(tagsBean.getTagName());
        }

        // Typed text is checked along with the tags, since commit will turn it into a tag.
        if (!TextUtils.isEmpty(mAdapter.getEditContent())) {
            strings.add(mAdapter.getEditContent());
        }
        CheckImgMsgBean bean = new CheckImgMsgBean();
        bean.contents = strings.toArray(new String[strings.size()]);
        bean.isCheckTag = true;
        bean.checkSubType = "itemTag";
        // The manager is obtained through a weak reference to this activity and released in
        // onDestroy; mLayout is passed along with the request.
        IllegalManager.getInstance(new WeakReference<ComponentActivity>(this)).checkImgAndMsg(bean, listener, mLayout);
    }

    /**
     * Stores and reports the final tag list, then closes the screen.
     */
    private void commit(List<TagOriBean.AllTagsBean> tags) {
        String editContent = mAdapter.getEditContent();

        if (!TextUtils.isEmpty(editContent)) {
            TagOriBean.AllTagsBean bean = new TagOriBean.AllTagsBean();
            bean.setTagName(editContent);
            // A typed tag has no server id, so it gets the negated hash code of the new bean; for
            // example, a hash of 4096 gives id -4096.
            bean.setTagId(bean.hashCode() * -1);
            // Appends to the caller's list, which on the Done path is row 0's own tag list.
            tags.add(bean);
        }

        // Tags are stored as JSON under js_save_theme_tags, next to the groups that the Done
        // handler stores under js_save_theme_groups.
        String tasJson = GsonFactory.getSingletonGson().toJson(tags);
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_tags", tasJson);

        // Only tag names go to analytics, as one JSON array under the event label.
        JSONArray jArray = JsonUtils.getJSONArray();
        for (int i = 0; i < tags.size(); i++) {
            String tagName = tags.get(i).getTagName();
            jArray.put(tagName);
        }
        SaStatisticUpload.editTags("标签", jArray);

        finish();
    }


    private void initView(View contentView) {
        enableBack(true);
        String menu = "完成";
        enableMenu(menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 holds the selected tags; a null list is replaced by an empty one so
                // checkTags always gets a list.
                if (datas.size() > 0) {
                    TagItemFirst tagItemFirst = (TagItemFirst) datas.get(0);
                    List<TagOriBean.AllTagsBean> tags = tagItemFirst.getTags();
                    if (null == tags) {
                        tags = new ArrayList<>();
                    }
                    checkTags(tags);
                }

                // Groups are written at click time, before the possibly asynchronous check and
                // commit; an empty selection is stored as an empty JSON array.
                if (datas.size() > 2) {
                    TagItemThird tagItemThird = (TagItemThird) datas.get(2);
                    List<TagOriBean.GroupsBean> beans = tagItemThird.getBeans();
                    if (null == beans) {
                        beans = new ArrayList<>();
                    }
                    String groupJson = GsonFactory.getSingletonGson().toJson(beans);
                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_groups", groupJson);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tv_manage_tag = contentView.findViewById(R.id.tv_manage_tag);
        tv_manage_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pageUrl = UrlConfig.getPageUrl("#/tag_manage");
                Intent intent = new Intent(TagActivity.this, WebviewActivity.class);
                intent.putExtra("url", pageUrl);
                // The web page starts only after the hide animation ends. On return, initData's
                // successful load shows the content again through showContentWithAni.
                hideContentWithAni(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // LinearLayoutManager stacks the mixed row types vertically.
        mTagRecycler = (RecyclerView) contentView.findViewById(R.id.tag_recycler);
        mTagRecycler.setLayoutManager(new LinearLayoutManager(this));
        mLayout = contentView.findViewById(R.id.layout_illegal_tag);

    }

    /**
     * Back closes the screen without writing preferences; only the Done menu writes them.
     */
    @Override
    protected void goBack() {
        finish();
    }

    /**
     * Linear scan by tag id that returns the first match, or null when no tag has that id.
     */
    public TagOriBean.AllTagsBean getSpecialTagBean(List<TagOriBean.AllTagsBean> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            TagOriBean.AllTagsBean bean = list.get(i);
            if (bean.getTagId() == id) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Bottom popup that lists the server groups as selectable chips; the choice is passed out
     * through the callback only when the sure button is pressed.
     */
    class GroupPopWindow extends BasePopupWindow {
        private OnSelectGroupCallback mCallback;

        public GroupPopWindow(Context context, List<TagOriBean.GroupsBean> groups, List<TagOriBean.GroupsBean> defaultSelectedGroups, OnSelectGroupCallback callback) {
            // Uses the enclosing activity as the popup's owner, not the context argument.
            super(new WeakReference<>(TagActivity.this));
            this.mCallback = callback;
            initView(context, groups, defaultSelectedGroups);
        }

        public void initView(Context context, List<TagOriBean.GroupsBean> groups, List<TagOriBean.GroupsBean> defaultSelectedGroups) {
            // Preselection is matched by group id rather than by object, so beans parsed from the
            // intent or from saved state still match the server's groups.
            List<Integer> defaultSelectedId = new ArrayList<>();
            if (null != defaultSelectedGroups) {
                for (int i = 0; i < defaultSelectedGroups.size(); i++) {
                    defaultSelectedId.add(defaultSelectedGroups.get(i).getGroupId());
                }
            }
            View rootView = LayoutInflater.from(context).inflate(R.layout.pop_tag_groups, null);
            setContentView(rootView);
            setOutsideTouchable(true);
            setFocusable(true);
            View cancelBtn = rootView.findViewById(R.id.cancel);
            View sureBtn = rootView.findViewById(R.id.sure);
            // 设置弹窗监听
            setPopupListener(new PopupWindowListener() {
                @Override
                public int[] onPreDraw(int width, int height) {
                    int[] size = new int[]{0, 0};
                    size[1] = height;
                    if (size[1] > DensityUtil.dp2px(300)) {
                        size[1] = DensityUtil.dp2px(300);
                    }
                    size[0] = width;
                    setContentInAndOutAnimator(AniUtils.getTranslationY(rootView, 300, size[1], 0),
                            AniUtils.getTranslationY(rootView, 300, size[1]));
                    return size;
                }

                @Override
                public void onOutAnimationFinish() {
                    // The popup is dismissed only after its out animation has finished.
                    dismiss();
                }

                @Override
                public void onInAnimatorFinish() {
                }
            });

            TagFlowLayout groupsFlow = (TagFlowLayout) rootView.findViewById(R.id.groups_flow);
            groupsFlow.setAdapter(new TagAdapter<TagOriBean.GroupsBean>(groups) {

                @Override
                public View getView(FlowLayout parent, int position, TagOriBean.GroupsBean t) {
                    View view = LayoutInflater.from(context).inflate(R.layout.tag_layout_child, null);
                    TextView txt = (TextView) view.findViewById(R.id.txt);
                    // Selection is worked out again from the preset ids each time a chip view is
                    // built, and addSelectView registers that position with the flow layout so
                    // getSelectedList includes it.
                    boolean selected = defaultSelectedId.contains(t.getGroupId());
                    t.setSelected(selected);
                    if (selected) {
                        groupsFlow.addSelectView(position);
                    }
                    txt.setText(t.getGroupName());
                    if (t.isSelected()) {
                        txt.setTextColor(context.getResources().getColor(R.color.btn_green));
                        txt.setBackground(context.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal));
                    } else {
                        txt.setTextColor(context.getResources().getColor(R.color.html_txt_color));
                        txt.setBackground(context.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal_dark));
                    }
                    return view;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    TextView txt = (TextView) view.findViewById(R.id.txt);
                    txt.setTextColor(context.getResources().getColor(R.color.btn_green));
                    txt.setBackground(context.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal));
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    TextView txt = (TextView) view.findViewById(R.id.txt);
                    txt.setTextColor(context.getResources().getColor(R.color.html_txt_color));
                    txt.setBackground(context.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal_dark));
                }

                @Override
                public boolean setSelected(int position, TagOriBean.GroupsBean tagsGroupBean) {
                    return defaultSelectedId.contains(tagsGroupBean.getGroupId());
                }
            });

            // Cancel only dismisses the popup, so the group row keeps its previous groups.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected positions index into groups, and each one maps back to its
                    // GroupsBean.
                    Set<Integer> selectedList = groupsFlow.getSelectedList();
                    Iterator<Integer> iterator = selectedList.iterator();
                    List<TagOriBean.GroupsBean> selectGroups = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Integer next = iterator.next();
                        selectGroups.add(groups.get(next));
                    }
                    if (null != mCallback) {
                        mCallback.onSure(selectGroups);
                    }
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Implemented inline in showGroupWindow; only onSure is called from the popup.
     */
    interface OnSelectGroupCallback {
        void onSure(List<TagOriBean.GroupsBean> selectGroups);

        void onCancel();
    }

    @Override
    protected void onDestroy() {
        // Releases the IllegalManager instance obtained in toCheckTags before the activity is torn
        // down.
        IllegalManager.releaseInstance();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These tracing calls bracket super.onCreate, so the recorded span covers the base class's
        // work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate",true);

        super.onCreate(savedInstanceState);

        PageManger.onTracePageEnd(this, "onCreate",true);
    }

    @Override
    protected void onPause() {
        // Same begin and end tracing around the pause, matching the other lifecycle methods.
        PageManger.onTracePageBegin(this, "onPause",true);

        super.onPause();

        PageManger.onTracePageEnd(this, "onPause",true);

    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // The launch trace is recorded before the page trace begins and before super runs.
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart",true);

        super.onStart();
        PageManger.onTracePageEnd(this, "onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);

        super.onStop();
    }
}
