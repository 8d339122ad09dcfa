/*
 * Shows a popup where the user picks up to three tags from grouped lists and confirms them. The
 * constructor only builds the views and listeners. show parses the stored JSON into mData groups
 * and then displays the popup, so nothing appears when that JSON is empty. mSelected backs both
 * the upper flow layout of chosen tags and the selection shown in the lower grouped list, and each
 * change notifies whichever views need it. Confirming a choice or tapping a group is reported
 * through JumpToTagCategoryListener.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.adapter.TagsPopAdapter;
import com.draterex.dragon.bean.TagOriBean;
import com.draterex.dragon.bean.TagsGroupBean;
import com.draterex.dragon.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：Tag分组PopWindow
 */
public class TagPopupWindow extends PopupWindow {

    private Context mContext;
    private View mRoot;
    private TagFlowLayout mTagSelected;
    private RecyclerView mTagsAll;
    private TagsPopAdapter mAdapter;
    /**
     * Groups rendered by mAdapter, filled only in initData.
     */
    private List<TagsGroupBean> mData = new ArrayList<>();
    private TagAdapter<TagOriBean.AllTagsBean> mSelectedAdapter;
    /**
     * Chosen tags in pick order, capped at three by onSelectTags. It is also the backing list of
     * mSelectedAdapter.
     */
    private List<TagOriBean.AllTagsBean> mSelected = new ArrayList<>();

    private TextView mTvSure;
    /**
     * JSON holding all_tags and optional groups, parsed into TagOriBean each time the popup is
     * shown.
     */
    private String mInfo;
    private JumpToTagCategoryListener mJumpListener;

    private ViewGroup mLl;
    private View mBubble;

    public TagPopupWindow(Context context, String info) {
        super(context);
        mInfo = info;
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;
        mRoot = LayoutInflater.from(context).inflate(R.layout.popup_window_tag_category, null);
        mTagSelected = (TagFlowLayout) mRoot.findViewById(R.id.tags_category_selected);
        mTagsAll = (RecyclerView) mRoot.findViewById(R.id.rv_tags_all);
        mBubble = mRoot.findViewById(R.id.bubble_layout);
        mTagsAll.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TagsPopAdapter(R.layout.pop_tag_item, mData);

        mLl = (ViewGroup) mRoot.findViewById(R.id.ll_selected);
        // 点击空白区域，关闭 Popwindow
        mLl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int visibility = mLl.getVisibility();
                // The popup closes only while the selected strip is not visible; the listeners
                // below set that state when no tag is chosen.
                if (visibility != View.VISIBLE) dismiss();
            }
        });
        mTvSure = (TextView) mRoot.findViewById(R.id.tv_tags_selected_sure);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 确定按钮
                if (mJumpListener != null) {

                    // Confirm sends the chosen tag ids in pick order as a Gson JSON array: tags 3
                    // and 7 give [3,7], and an empty selection gives []. The popup itself stays
                    // open, and without a listener the tap does nothing.
                    List<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < mSelected.size(); i++) {

                        ids.add(mSelected.get(i).getTagId());
                    }

                    // ids -> string
                    String idsStr = new Gson().toJson(ids);
                    mJumpListener.onSureTag(idsStr);
                }
            }
        });
        // A transparent background drawable is set so that only the inflated layout is drawn.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(colorDrawable);


        mSelectedAdapter = new TagAdapter<TagOriBean.AllTagsBean>(mSelected) {
            @Override public View getView(FlowLayout parent, final int position, TagOriBean.AllTagsBean s) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_limit_length, null);
                TextView txt = (TextView) root.findViewById(R.id.txt);
                // Each chip shows the tag name followed by " x", and tapping a chip removes that
                // tag.
                txt.setText(s.getTagName() + " x");
                return root;
            }
        };
        mTagSelected.setAdapter(mSelectedAdapter);
        // 设置上层的点击监听
        mTagSelected.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                // 执行删除操作

                mSelected.get(position).setSelected(false);
                // The tag is unflagged before removal so that the mAdapter refresh below redraws
                // it as unselected in the lower list. The strip is hidden once the last chip is
                // gone.
                mSelected.remove(position);
                if (mSelected.size() == 0) mLl.setVisibility(View.INVISIBLE);
                mSelectedAdapter.notifyDataChanged();
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });

        mAdapter.setOnTagSelected(new TagsPopAdapter.SelectTagListener() {
            @Override public boolean onSelectTags(TagOriBean.AllTagsBean bean) {

                // Returns true to refuse a fourth tag. With two tags chosen, a third is added and
                // false is returned; with three chosen, nothing is added and true is returned.
                boolean isFull_3 = false;

                if (mSelected.size() < 3) {

                    mLl.setVisibility(View.VISIBLE);
                    mSelected.add(bean);
                    mSelectedAdapter.notifyDataChanged();
                } else {

                    isFull_3 = true;
                }
                return isFull_3;
            }

            @Override public void onUnSelectTag(TagOriBean.AllTagsBean bean) {

                // Removed with List.remove(Object), which matches by equals.
                mSelected.remove(bean);
                // 当全部Tag取消的时候
                if (mSelected.size() == 0) {
                    mLl.setVisibility(View.INVISIBLE);
                } else {
                    mLl.setVisibility(View.VISIBLE);
                }

                mSelectedAdapter.notifyDataChanged();
            }

            // Tapping a group header passes its id unchanged to onSureGroup.
            @Override public void onClickGroup(String id) {

                if (mJumpListener != null) {

                    mJumpListener.onSureGroup(id);
                }
            }
        });

        mTagsAll.setAdapter(mAdapter);

        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setContentView(mRoot);
    }

    /**
     * Builds mData from mInfo and then shows the popup at the given position; an empty mInfo
     * returns before anything is shown. Groups are appended to mData on every call.
     */
    private void initData(final View parent, final int gravity, final int x, final int y) {

        if (!TextUtils.isEmpty(mInfo)) {

            TagOriBean tagOriBean = GsonUtils.parseJSON(mInfo, TagOriBean.class);

            List<TagOriBean.AllTagsBean> all_tags = tagOriBean.getAll_tags();
            List<TagOriBean.GroupsBean> groups = tagOriBean.getGroups();
            // Without groups, all tags go into a single group with an empty name.
            if (groups == null) {

                TagsGroupBean groupBean = new TagsGroupBean();
                groupBean.groupName = "";
                groupBean.tagsBeans.addAll(all_tags);
                mData.add(groupBean);
                mAdapter.notifyDataSetChanged();
            } else {

                for (int i = 0; i < groups.size(); i++) {

                    TagsGroupBean groupBean = new TagsGroupBean();

                    // 各个分组名
                    TagOriBean.GroupsBean groupsBean = tagOriBean.getGroups().get(i);
                    groupBean.groupName = groupsBean.getGroupName();
                    groupBean.groupId = groupsBean.getGroupId();
                    // 获取每个分组中的Tag
                    for (int j = 0; j < groupsBean.getCount(); j++) {

                        // getCount() entries of getTags() are read, and each id is resolved
                        // against all_tags. An id with no match adds null to the group.
                        Integer integer = groupsBean.getTags().get(j);

                        // 通过这个ID获取TagBean
                        TagOriBean.AllTagsBean specialTagBean = getSpecialTagBean(all_tags, integer);

                        groupBean.tagsBeans.add(specialTagBean);
                    }
                    mData.add(groupBean);
                    mAdapter.notifyDataSetChanged();
                }
            }

            // After layout, the bubble's measured height is capped at 300dp. The listener removes
            // itself on its first call, so the cap is checked only once.
            mTagsAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {

                    mBubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final ViewGroup.LayoutParams layoutParams = mBubble.getLayoutParams();
                    if (mBubble.getMeasuredHeight() > DensityUtil.dp2px(300f)) {

                        layoutParams.height = DensityUtil.dp2px(300f);
                        mBubble.setLayoutParams(layoutParams);
                    }
                }
            });
            // The popup is shown last, after mData has been filled and the adapter notified.
            showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * Linear search by tag id that returns the first match, or null when no tag matches.
     */
    public TagOriBean.AllTagsBean getSpecialTagBean(List<TagOriBean.AllTagsBean> data, int id) {

        for (int i = 0; i < data.size(); i++) {

            TagOriBean.AllTagsBean bean = data.get(i);
            if (bean.getTagId() == id) return bean;
        }

        return null;
    }

    public void setJumpListener(JumpToTagCategoryListener listener) {
        mJumpListener = listener;
    }

    /**
     * The only public way to display the popup. parent, gravity and offsets go straight to
     * showAtLocation once the data is built.
     */
    public void show(View parent, int gravity, int x, int y) {
        initData(parent, gravity, x, y);
    }

    public interface JumpToTagCategoryListener {

        void onSureGroup(String groupId);

        void onSureTag(String json);
    }
}
