/*
 * Binds each TagsGroupBean to a row holding a group title and a TagFlowLayout of its tags, and
 * reports taps and selection changes to one optional SelectTagListener. On every bind, convert
 * builds a fresh TagAdapter. That adapter's getView colors each tag by its selected flag, and its
 * onSelected and unSelected callbacks write the flag back into the group's tag objects before they
 * call the listener. A selection is kept only when onSelectTags returns false; otherwise the tag
 * is reverted through unSelected, which also notifies the listener.
 */
package com.draterex.dragon.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.TagOriBean;
import com.draterex.dragon.bean.TagsGroupBean;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.FlowLayout;
import com.draterex.dragon.widget.TagAdapter;
import com.draterex.dragon.widget.TagFlowLayout;

import java.util.List;

public class TagsPopAdapter extends BaseQuickAdapter<TagsGroupBean, BaseViewHolder> {
    private SelectTagListener mSelectTagListener;

    public TagsPopAdapter(List<TagsGroupBean> data) {
        super(data);
    }

    public TagsPopAdapter(int layoutResId, List<TagsGroupBean> data) {
        super(layoutResId, data);
    }

    public TagsPopAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Hides the title when groupName is null or empty, but still sets its text and click handler
     * on that same view. A tap passes groupId as text, so an id of 7 arrives as "7".
     */
    @Override
    protected void convert(BaseViewHolder helper, final TagsGroupBean item) {
        View groupsName = helper.getView(R.id.tags_groups_name);
        if (TextUtils.isEmpty(item.groupName)){
            groupsName.setVisibility(View.GONE);
        }else{
            groupsName.setVisibility(View.VISIBLE);
        }
        TextView textView =helper.getView(R.id.tags_groups_name);
        textView.setText(item.groupName);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectTagListener != null) {
                    mSelectTagListener.onClickGroup(String.valueOf(item.groupId));
                }
                // Reports the click to the Sensors Data auto-track helper after the listener has
                // run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TagFlowLayout tagFlowLayout = helper.getView(R.id.rv_tags_group_detail);
        // The adapter is given the same item.tagsBeans list that onSelected and unSelected index
        // by position, so flags set there show up in later getView calls.
        tagFlowLayout.setAdapter(new TagAdapter<TagOriBean.AllTagsBean>(item.tagsBeans) {
            @Override
            public View getView(FlowLayout parent, int position, TagOriBean.AllTagsBean t) {
                // Inflating with a null parent means the layout_ attributes on the item_text root
                // are not applied.
                View square = LayoutInflater.from(mContext).
                        inflate(R.layout.item_text, null);

                LinearLayout root_view = square.findViewById(R.id.ll_txt);

                TextView textView = square.findViewById(R.id.txt);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                textView.setText(t.getTagName());
                // Green for selected, grey otherwise. onSelected and unSelected repeat this rule
                // so a tapped tag recolors without a rebind.
                textView.setTextColor(t.isSelected() ? mContext.getResources().getColor(R.color.btn_green) : mContext.getResources().getColor(R.color.grey_text));
                // Clears the background of the ll_txt container, leaving the text color as the
                // only selection cue in this view.
                root_view.setBackground(null);
                return square;
            }

            @Override
            public void onSelected(int position, View view) {
                // The flag is set to true before the listener is asked, so onSelectTags sees the
                // tag already marked selected.
                TagOriBean.AllTagsBean allTagsBean = item.tagsBeans.get(position);
                allTagsBean.setSelected(true);
                boolean selectOK = false;
                if (mSelectTagListener != null) {
                    // The result is inverted: a true return from onSelectTags refuses the
                    // selection. With no listener, selectOK stays false, so every selection is
                    // refused.
                    selectOK = !mSelectTagListener.onSelectTags(allTagsBean);
                }

                // On refusal, shows a short toast saying at most three tags are allowed, then
                // calls unSelected. That clears the flag, fires onUnSelectTag for this same tag
                // and restores the grey color.
                if (!selectOK) {
                    ToastUtils.showShort("标签最多支持3个");
                    unSelected(position, view);
                } else {
                    TextView textView = view.findViewById(R.id.txt);
                    textView.setTextColor(allTagsBean.isSelected() ? mContext.getResources().getColor(R.color.btn_green) : mContext.getResources().getColor(R.color.grey_text));
                }

            }

            @Override
            public void unSelected(int position, View view) {
                // Also reached from onSelected on refusal, so the listener can get onUnSelectTag
                // for a tag whose onSelectTags it just refused.
                TagOriBean.AllTagsBean allTagsBean = item.tagsBeans.get(position);
                allTagsBean.setSelected(false);
                if (mSelectTagListener != null) {
                    mSelectTagListener.onUnSelectTag(allTagsBean);
                }
                TextView textView = view.findViewById(R.id.txt);
                textView.setTextColor(allTagsBean.isSelected() ? mContext.getResources().getColor(R.color.btn_green) : mContext.getResources().getColor(R.color.grey_text));
            }
        });
    }

    /**
     * Stores one listener and replaces any earlier one. Passing null silences all callbacks and
     * makes every tag selection revert.
     */
    public void setOnTagSelected(SelectTagListener selectTagListener) {
        mSelectTagListener = selectTagListener;
    }

    /**
     * onSelectTags returns true to refuse a tag, onUnSelectTag follows every clear including
     * refusals, and onClickGroup receives the group id as text.
     */
    public interface SelectTagListener {
        boolean onSelectTags(TagOriBean.AllTagsBean allTagsBean);

        void onUnSelectTag(TagOriBean.AllTagsBean allTagsBean);

        void onClickGroup(String groupId);
    }
}
