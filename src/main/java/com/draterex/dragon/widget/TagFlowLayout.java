package com.draterex.dragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * A flow layout of tags built by a {@link TagAdapter}. Tapping a tag toggles its selection (the
 * adapter's onSelected/unSelected are told) and then calls the tag click listener. An optional
 * title set with addTitle stays in front of the tags and is not one of them.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;
    private TextView mTitleView;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    /**
     * Puts a title in front of the tags: text in textSizeSp, in color, with padding pixels on
     * each side.
     */
    public void addTitle(String text, int textSizeSp, int color, int padding) {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            addView(mTitleView, 0, generateDefaultLayoutParams());
        }
        mTitleView.setText(text);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        mTitleView.setTextColor(color);
        mTitleView.setPadding(padding, padding, padding, padding);
    }

    /** Marks the tag at position selected, telling the adapter when its view exists. */
    public void addSelectView(int position) {
        if (mSelectedView.add(position)) {
            View view = getTagView(position);
            if (view != null) {
                view.setSelected(true);
                mTagAdapter.onSelected(position, view);
            }
        }
    }

    /** Marks the tag at position unselected, telling the adapter when its view exists. */
    public void delSelectView(int position) {
        if (mSelectedView.remove(position)) {
            View view = getTagView(position);
            if (view != null) {
                view.setSelected(false);
                mTagAdapter.unSelected(position, view);
            }
        }
    }

    /** Positions of the selected tags. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    private int titleOffset() {
        return mTitleView != null && mTitleView.getParent() == this ? 1 : 0;
    }

    private View getTagView(int position) {
        int index = position + titleOffset();
        if (position < 0 || index >= getChildCount() || mTagAdapter == null || position >= mTagAdapter.getCount()) {
            return null;
        }
        return getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (mTitleView != null) {
            addView(mTitleView, generateDefaultLayoutParams());
        }
        if (mTagAdapter == null) {
            return;
        }
        // Positions marked while the views are built (by getView) are kept.
        Set<Integer> preset = new HashSet<>(mSelectedView);
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            Object item = mTagAdapter.getItem(i);
            View tagView = mTagAdapter.getView(this, i, item);
            if (tagView.getLayoutParams() == null) {
                tagView.setLayoutParams(generateDefaultLayoutParams());
            }
            addView(tagView);
            if (mTagAdapter.setSelected(i, item)) {
                preset.add(i);
            }
            if (mSelectedView.contains(i)) {
                preset.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(v -> {
                if (mSelectedView.contains(position)) {
                    delSelectView(position);
                } else {
                    addSelectView(position);
                }
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
        }
        mSelectedView.clear();
        for (Integer position : preset) {
            addSelectView(position);
        }
    }
}
