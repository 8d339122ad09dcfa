/*
 * Drives a multi-type RecyclerView for a tag picker: row 0 (TagItemFirst) shows the chosen tags as
 * chips, an edit row offers autocomplete plus free-text entry, a directory row lists group names,
 * and TagItemFifth rows show every tag of a group as toggles. Two id-keyed maps are shared by all
 * rows: mSelectedMaps holds the chosen tags and mAllIdsMaps holds every known tag. addSelected and
 * delSelected keep mSelectedMaps and row 0's tag list in step, and each change is followed by a
 * full notify so every row rebinds from them. filterSelectedData must run after data is loaded,
 * because the search suggestions and the selected-map reconciliation both read mAllIdsMaps. Hosts
 * learn of chip deletions and edit-field focus through two callback interfaces.
 */
package com.draterex.dragon.adapter;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.TagOriBean;
import com.draterex.dragon.bean.tag.TagItemFifth;
import com.draterex.dragon.bean.tag.TagItemFirst;
import com.draterex.dragon.bean.tag.TagItemThird;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.FlowLayout;
import com.draterex.dragon.widget.TagAdapter;
import com.draterex.dragon.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * addSelected and delSelected cast mData.get(0) to TagItemFirst whenever the list is non-empty, so
 * the first row must always be that type.
 */
public class TagActivityAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Besides naming view types, refreshAllTag uses ITEM_ALL_TAG (4) as the index where its scan
     * of group rows starts, and getEditContent uses ITEM_EDIT (1) as the adapter position of the
     * edit row.
     */
    public static final int ITEM_SELECTED = 0;
    public static final int ITEM_EDIT = 1;
    public static final int ITEM_CHOOSE_DIR =2;
    public static final int ITEM_TITLE =3;
    public static final int ITEM_ALL_TAG =4;
    private static final int ITEM_FOOTER =5;

    /**
     * Enforced on the edit field by the LengthFilter built in convert, which also shows a warning
     * toast at this limit.
     */
    private static final int MAX_TAG_LENGTH = 32;

    /**
     * Keyed by tag id; its insertion order becomes the chip order when refreshSelectMap rebuilds
     * row 0's list.
     */
    private Map<Integer, TagOriBean.AllTagsBean> mSelectedMaps =new LinkedHashMap<>();// 已选
    /**
     * Filled by refreshAllTag from the group rows; it supplies the autocomplete list and the
     * shared tag instances that refreshSelectMap swaps into the selected map.
     */
    private Map<Integer, TagOriBean.AllTagsBean> mAllIdsMaps =new LinkedHashMap<>();// 全部
    /**
     * At most one unselected chip is marked at a time: marking a new one resets the previous mark
     * to state 0.
     */
    private TagOriBean.AllTagsBean mLast =null;// 最后点选、待删除的标签

    private OnDeleteTagCallback onDeleteTagCallback;
    private OnEditTextClick onEditTextClick;

    /**
     * Each view type maps to its own layout; convert picks the binding branch from the same
     * constants.
     */
    public TagActivityAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(ITEM_SELECTED, R.layout.tag_item_select);
        addItemType(ITEM_EDIT, R.layout.tag_item_edit);
        addItemType(ITEM_CHOOSE_DIR, R.layout.tag_item_dir);
        addItemType(ITEM_TITLE, R.layout.tag_item_title);
        addItemType(ITEM_ALL_TAG, R.layout.pop_tag_item);
        addItemType(ITEM_FOOTER, R.layout.common_footer);
    }

    /**
     * refreshAllTag has to come first, because refreshSelectMap looks tags up in mAllIdsMaps to
     * replace selected entries with the shared instances.
     */
    public void filterSelectedData(){
        refreshAllTag();
        refreshSelectMap();
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case ITEM_SELECTED:
                if (item != null && item instanceof TagItemFirst) {
                    final TagItemFirst tagItemFirst = (TagItemFirst) item;
                    // Chips for row 0: state 0 draws the name in green on the normal background,
                    // and state 1 appends " x " and uses white text on the selected background.
                    TagAdapter adapterMine = new TagAdapter<TagOriBean.AllTagsBean>(tagItemFirst.getTags()) {
                        @Override
                        public View getView(FlowLayout parent, int position, final TagOriBean.AllTagsBean t) {
                            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_layout_child, null);
                            TextView textView = view.findViewById(R.id.txt);
                            textView.setText(t.getTagName());
                            if (t.getState() == 0) {// 未选
                                textView.setText(t.getTagName());
                                textView.setTextColor(mContext.getResources().getColor(R.color.btn_green));
                                textView.setBackground(mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal));
                            } else if (t.getState() == 1) {// 选中
                                textView.setText(t.getTagName() + " x ");
                                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                                textView.setBackground(mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_select));
                            }

                            // Deletion takes two taps. Example: tapping A (state 0) marks it and
                            // sets mLast to A; tapping B then resets A to 0 and marks B; tapping B
                            // again removes it from the row list and the selected map, clears
                            // mLast, and reports the remaining list to the callback.
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (t.getState() == 0) { // 未选
                                        if (mLast != null) {
                                            mLast.setState(0);
                                        }
                                        mLast =t;
                                    } else if (t.getState() == 1) { // 选中
                                        if (mLast != null) {
                                            if (mLast ==t) {
                                                mLast =null;
                                            }
                                        }
                                        tagItemFirst.getTags().remove(t);
                                        delSelected(t);
                                        notifyDataSetChanged();
                                        if (onDeleteTagCallback != null) {
                                            onDeleteTagCallback.onDeleteTag(tagItemFirst.getTags());
                                        }
                                    }
                                    // Math.abs(state - 1) flips 0 to 1 and 1 to 0, so the chip
                                    // redraws marked or unmarked.
                                    t.setState(Math.abs(t.getState() - 1));
                                    notifyDataChanged();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                            return view;
                        }

                        @Override
                        public void onSelected(int position, View view) {
                            super.onSelected(position, view);
                        }

                        @Override
                        public void unSelected(int position, View view) {
                            super.unSelected(position, view);
                        }
                    };
                    TagFlowLayout tagFlowLayout = helper.getView(R.id.tag_flow);
                    tagFlowLayout.setAdapter(adapterMine);
                }
                break;

            case ITEM_EDIT:
                // The edit row combines free entry with suggestions taken from every known tag.
                final AutoCompleteTextView act = helper.getView(R.id.et_tag);

                // Suggestions appear after the first typed character.
                act.setThreshold(1);

                // The toast fires once the edit end reaches 32, while super still does the
                // truncation. An input chunk that is exactly one space is dropped by returning an
                // empty string; a pasted "a b" passes, because the source is not exactly " ".
                InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(MAX_TAG_LENGTH) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (dend >= MAX_TAG_LENGTH) {
                            ToastUtils.showShort("输入字数不能超过" + MAX_TAG_LENGTH + "个");
                        }
                        if (source.toString().equals(" ")) {
                            ToastUtils.showShort("不能输入空格!");
                            return "";
                        }
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                };

                // A click and a focus gain both call onFocus, so tapping a field that already has
                // focus still notifies the host.
                act.setOnClickListener(v -> {
                    if (onEditTextClick != null) {
                        onEditTextClick.onFocus();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                act.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        if (onEditTextClick != null) {
                            onEditTextClick.onFocus();
                        }
                    }
                });

                // setFilters replaces any filters set on the view, so this LengthFilter is the
                // only one applied.
                act.setFilters(new InputFilter[]{lengthFilter});

                // 250 dp is converted to pixels for the dropdown height.
                act.setDropDownHeight(DensityUtil.dp2px(250));
                // The suggestion list is a snapshot of mAllIdsMaps taken at bind time; tags added
                // to the map later appear only after this row rebinds.
                List<TagOriBean.AllTagsBean> list = search();
                final SearchAdapter adapter = new SearchAdapter(mContext);
                adapter.setTotalData(list);
                act.setAdapter(adapter);

                act.setSingleLine(true);
                act.setEllipsize(TextUtils.TruncateAt.END);

                // Picking a suggestion selects it, rebinds and scrolls to the top, then clears the
                // field and keeps focus for the next entry.
                act.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TagOriBean.AllTagsBean tagsBean = (TagOriBean.AllTagsBean) adapter.getItem(position);
                        addSelected(tagsBean);
                        notifyAndScroll();
                        act.setText("");
                        act.requestFocus();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
                act.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Any of these IME actions, or IME_NULL (such as a hardware Enter),
                        // commits the typed text.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_GO
                                || actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_NEXT
                                || actionId == EditorInfo.IME_NULL) {

                            if (adapter != null) {
                                List<TagOriBean.AllTagsBean> filterData = adapter.getFilterData();
                                // The typed text is matched against the currently filtered
                                // suggestions before it is treated as a new custom tag.
                                boolean b = addTagFromEdit(filterData, act.getText().toString().trim());
                                RecyclerView recyclerView = getRecyclerView();
                                if (recyclerView != null && b) {
                                    // Clearing the text waits for the next layout pass after the
                                    // notify has rebuilt the rows; the listener removes itself, so
                                    // it runs only once.
                                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            act.setText("");
                                            act.requestFocus();
                                        }
                                    });
                                }
                            }

                            // Returning true consumes the action, so the editor's default handling
                            // does not also run.
                            return true;
                        }
                        return false;
                    }
                });
                break;

            // Group names are joined with commas; for example, groups A, B and C give "A,B,C" in
            // green. A null or empty list shows "无" (none) in black.
            case ITEM_CHOOSE_DIR:
                if (item != null && item instanceof TagItemThird) {
                    TagItemThird itemThird = (TagItemThird) item;
                    TextView itemDirTv = helper.getView(R.id.item_dir);
                    List<TagOriBean.GroupsBean> beans = itemThird.getBeans();
                    if (beans != null && beans.size() > 0) {
                        StringBuilder sb =new StringBuilder();
                        for (int i = 0; i < beans.size(); i++) {
                            sb.append(beans.get(i).getGroupName());
                            if (i != (beans.size() - 1)) {
                                sb.append(",");
                            }
                        }
                        itemDirTv.setTextColor(mContext.getResources().getColor(R.color.btn_green));
                        itemDirTv.setText(sb.toString());
                    } else {
                        itemDirTv.setText("无");
                        itemDirTv.setTextColor(mContext.getResources().getColor(R.color.tag_text_black));
                    }

                }

                break;

            case ITEM_ALL_TAG:
                if (item != null && item instanceof TagItemFifth) {
                    TagItemFifth itemFifth = (TagItemFifth) item;
                    final TextView tagsGroupName = helper.getView(R.id.tags_groups_name);

                    tagsGroupName.setBackground(mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal_dark));
                    tagsGroupName.setTextColor(mContext.getResources().getColor(R.color.tag_text_black));
                    String tagGroupName = itemFifth.getGroupBean().groupName;
                    tagsGroupName.setText(tagGroupName);
                    // The header is hidden when the group has no name.
                    tagsGroupName.setVisibility(TextUtils.isEmpty(tagGroupName) ?View.GONE : View.VISIBLE);

                    final TagFlowLayout tagFlowLayout = helper.getView(R.id.rv_tags_group_detail);
                    TagAdapter adapterDetail =new TagAdapter<TagOriBean.AllTagsBean>(itemFifth.getGroupBean().tagsBeans) {

                        @Override
                        public View getView(FlowLayout parent, int position, final TagOriBean.AllTagsBean t) {
                            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_layout_child, null);
                            TextView textView = view.findViewById(R.id.txt);
                            textView.setText(t.getTagName());
                            // Selection is derived again from mSelectedMaps by id on every bind,
                            // so a change made in row 0 or the edit row shows here after the
                            // notify.
                            t.setSelected(mSelectedMaps.keySet().contains(t.getTagId()));
                            if (t.isSelected()) {
                                // The position is recorded in the flow layout's selected set,
                                // which getSelectedList reads below to colour the header.
                                tagFlowLayout.addSelectView(position);
                            }

                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap toggles the tag: it goes through addSelected or
                                    // delSelected, and the flow layout's selected set is updated
                                    // to match.
                                    if (!t.isSelected()) {
                                        addSelected(t);
                                        tagFlowLayout.addSelectView(position);
                                    } else {
                                        delSelected(t);
                                        tagFlowLayout.delSelectView(position);
                                    }

                                    // A full notify is needed because the change also affects row
                                    // 0's chips and any other group holding the same tag id.
                                    notifyDataSetChanged();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                            // Selected tags use green text on the normal background; unselected
                            // tags use black text on the dark background.
                            if (t.isSelected()) {
                                textView.setBackground(mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal));
                                textView.setTextColor(mContext.getResources().getColor(R.color.btn_green));
                            } else {
                                textView.setBackground(mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal_dark));
                                textView.setTextColor(mContext.getResources().getColor(R.color.tag_text_black));
                            }

                            return view;
                        }
                    };
                    tagFlowLayout.setAdapter(adapterDetail);

                    // The group header turns green when any of its tags is in the flow layout's
                    // selected set; otherwise it gets the dark background and grey text.
                    Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                    boolean hasSelect =false;
                    if (selectedList != null && !selectedList.isEmpty()) {
                        hasSelect =true;
                    }
                    Drawable textBg = hasSelect ? mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal) :
                            mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal_dark);

                    int textColor = hasSelect ? mContext.getResources().getColor(R.color.btn_green) :
                            mContext.getResources().getColor(R.color.grey_text);

                    tagsGroupName.setBackground(textBg);
                    tagsGroupName.setTextColor(textColor);
                }
                break;


            case ITEM_FOOTER:

                TextView tvFooter = helper.getView(R.id.tv_footer);
                // The footer row only shows empty text.
                tvFooter.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether a tag was added. Blank input shows "不能为空" (cannot be empty) and returns
     * false. Otherwise the first suggestion whose name matches regardless of case is used: typing
     * "java" selects an existing "Java" bean instead of creating a new one. Without a match, a new
     * bean is built. A successful add rebinds and scrolls to the top.
     */
    private boolean addTagFromEdit(List<TagOriBean.AllTagsBean> mDataIn, String charSequence) {
        boolean isAdd =false;
        if (TextUtils.isEmpty(charSequence)) {
            ToastUtils.showShort("不能为空");
            return false;
        }

        boolean flag =false;
        if (mDataIn != null) {
            for (int i = 0; i < mDataIn.size(); i++) {
                if (charSequence.equalsIgnoreCase(mDataIn.get(i).getTagName())) { // 点中联想的标签
                    isAdd = addSelected(mDataIn.get(i));
                    flag =true;
                    break;
                }
            }
        }

        if (!flag) { // 点中自定义的标签
            TagOriBean.AllTagsBean tagsBean=new TagOriBean.AllTagsBean();
            tagsBean.setTagName(charSequence);
            // A custom tag gets the negated hashCode of its new bean as its id; duplicate names
            // are still caught by the name check in addSelected.
            tagsBean.setTagId(tagsBean.hashCode() * -1);
            isAdd = addSelected(tagsBean);
        }

        if (isAdd) {
            notifyAndScroll();
        }
        return isAdd;
    }

    /**
     * add select
     */
    public boolean addSelected(TagOriBean.AllTagsBean tagName) {
        for (Integer index : mSelectedMaps.keySet()) {
            TagOriBean.AllTagsBean tag = mSelectedMaps.get(index);
            if (tag != null) {
                if (tag.getTagName().equalsIgnoreCase(tagName.getTagName())) {
                    ToastUtils.showShort("标签已存在");
                    return false;
                }
            }
        }

        tagName.setSelected(true);

        if (mData.size() > 0) {
            TagItemFirst tagItemFirst = (TagItemFirst) mData.get(0);
            tagItemFirst.getTags().add(tagName);
        }
        mSelectedMaps.put(tagName.getTagId(), tagName);

        return true;
    }

    /**
     * Undoes addSelected: the row 0 list drops the bean by equality, and the map drops it by id.
     */
    public void delSelected(TagOriBean.AllTagsBean bean) {
        bean.setSelected(false);
        if (mData.size() > 0) {
            TagItemFirst tagItemFirst = (TagItemFirst) mData.get(0);
            tagItemFirst.getTags().remove(bean);
        }
        mSelectedMaps.remove(bean.getTagId());
    }

    /**
     * 搜索
     */
    private List<TagOriBean.AllTagsBean> search() {
        List<TagOriBean.AllTagsBean> list = new ArrayList<>();
        if (mAllIdsMaps != null) {
            for (Integer index : mAllIdsMaps.keySet()) {
                list.add(mAllIdsMaps.get(index));
            }
        }
        return list;
    }

    /**
     * refresh all
     */
    private void refreshAllTag() {
        if (mData.size() > TagActivityAdapter.ITEM_ALL_TAG) {
            for (int i = TagActivityAdapter.ITEM_ALL_TAG; i < mData.size(); i++) {
                MultiItemEntity multiItemEntity = mData.get(i);
                if (multiItemEntity != null && multiItemEntity instanceof TagItemFifth) {
                    TagItemFifth itemFifth = (TagItemFifth) multiItemEntity;
                    Iterator<TagOriBean.AllTagsBean> iterator = itemFifth.getGroupBean().tagsBeans.iterator();
                    while (iterator.hasNext()) {
                        TagOriBean.AllTagsBean next = iterator.next();
                        if (next != null) {
                            mAllIdsMaps.put(next.getTagId(), next);
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * First points each selected id that is also in mAllIdsMaps at the shared instance. Next it
     * adds every row 0 tag not yet selected, preferring the shared instance. Last it rebuilds row
     * 0's list in map order. Example: map {5}, row 0 [7, 5], with 7 known gives map {5, 7} and row
     * 0 [5, 7].
     */
    private void refreshSelectMap() {
        if (mSelectedMaps.size() > 0) {
            Set<Integer> keys = mSelectedMaps.keySet();
            Set<Integer> allKeys = mAllIdsMaps.keySet();
            for (Integer key : keys) {
                // The cast unboxes and reboxes the key; contains compares by value, so the result
                // is the same as with the key itself.
                if (allKeys.contains((int) key)) {
                    // Replacing the value of an existing key does not change a LinkedHashMap's
                    // structure, so the keySet iteration goes on.
                    mSelectedMaps.put(key, mAllIdsMaps.get(key));
                }
            }

        }
        if (mData.size() > 0) {
            MultiItemEntity multiItemEntity = mData.get(0);
            if (multiItemEntity != null && multiItemEntity instanceof TagItemFirst) {
                TagItemFirst itemFirst = (TagItemFirst) multiItemEntity;
                List<TagOriBean.AllTagsBean> tagsBeans = itemFirst.getTags();
                Set<Integer> integers = mAllIdsMaps.keySet();
                Set<Integer> selectIds = mSelectedMaps.keySet();
                for (TagOriBean.AllTagsBean bean : tagsBeans) {
                    if (!selectIds.contains(bean.getTagId())) { // 尚未记入已选的标签
                        if (integers.contains(bean.getTagId())) {
                            TagOriBean.AllTagsBean allTagsBean = mAllIdsMaps.get(bean.getTagId());
                            mSelectedMaps.put(bean.getTagId(), allTagsBean);
                            continue;
                        }
                        if (!integers.contains(bean.getTagId())) {
                            mSelectedMaps.put(bean.getTagId(), bean);
                            continue;
                        }
                    }
                }

                tagsBeans.clear();
                for (Integer key : mSelectedMaps.keySet()) {
                    TagOriBean.AllTagsBean tag = mSelectedMaps.get(key);
                    tagsBeans.add(tag);
                }
            }
        }
    }

    /**
     * Returns the edit row's trimmed text, or "" when no holder for that position can be found.
     */
    public String getEditContent() {
        BaseViewHolder holder = getHolder(ITEM_EDIT);
        if (holder != null) {
            AutoCompleteTextView et = holder.getView(R.id.et_tag);
            if (et.getText() != null) {
                return et.getText().toString().trim();
            }
        }

        return "";
    }

    /**
     * Looks for the holder bound at this adapter position. If none is attached, it takes one of
     * the matching view type from the recycled pool and puts it straight back, so the pool keeps
     * it. The result may be null.
     */
    public BaseViewHolder getHolder(int position) {
        final RecyclerView recyclerView = getRecyclerView();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
            holder = (BaseViewHolder) recycledViewPool.getRecycledView(getItemViewType(position));
            try {
                recycledViewPool.putRecycledView(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (BaseViewHolder) holder;
    }

    /**
     * 更改数据，并滚动到顶部
     */
    public void notifyAndScroll() {
        notifyDataSetChanged();
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.postDelayed(() -> recyclerView.scrollToPosition(0), 100);
        }
    }

    public void setOnDeleteTagCallback(OnDeleteTagCallback onDeleteTagCallback) {
        this.onDeleteTagCallback = onDeleteTagCallback;
    }

    public void setOnEditTextClick(OnEditTextClick onEditTextClick) {
        this.onEditTextClick = onEditTextClick;
    }

    /**
     * Receives row 0's tag list after a chip was deleted there.
     */
    public interface OnDeleteTagCallback {
        void onDeleteTag(List<TagOriBean.AllTagsBean> tags);
    }

    /**
     * Called when the edit field is clicked or gains focus.
     */
    public interface OnEditTextClick {
        void onFocus();
    }
}
