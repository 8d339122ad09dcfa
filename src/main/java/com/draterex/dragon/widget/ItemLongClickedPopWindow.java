package com.draterex.dragon.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draterex.dragon.R;

/**
 * The bottom menu shown on a long press of an image. The actions to show are given as type codes,
 * in display order: 100 send to a friend, 101 save the image, 102 share to moments, 103 edit,
 * 104 add to WeChat favourites, 105 save to a goods. Actions lie in rows of the given number of
 * columns above a cancel button. Every action view exists (hidden when not listed), so getView
 * finds each of them.
 */
public class ItemLongClickedPopWindow extends PopupWindow {
    private final SparseArray<View> mViews = new SparseArray<>();

    private static final int[][] ITEMS = {
            {100, R.id.item_longclicked_shareImage},
            {101, R.id.item_longclicked_saveImage},
            {102, R.id.item_longclicked_shareCircle},
            {103, R.id.item_longclicked_edit},
            {104, R.id.item_longclicked_collection},
            {105, R.id.item_longclicked_save_to_theme},
    };
    private static final String[] LABELS = {"发送给朋友", "保存图片", "发朋友圈", "编辑", "微信收藏", "保存至图文"};

    public ItemLongClickedPopWindow(Activity activity, int columns, int[] types) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(Math.max(1, columns));
        int cellWidth = activity.getResources().getDisplayMetrics().widthPixels / Math.max(1, columns);
        int cellHeight = (int) (64 * density);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = label(activity, LABELS[i]);
            item.setId(ITEMS[i][1]);
            item.setVisibility(View.GONE);
            mViews.put(ITEMS[i][1], item);
        }
        if (types != null) {
            for (int type : types) {
                for (int[] entry : ITEMS) {
                    View view = mViews.get(entry[1]);
                    if (entry[0] == type && view.getParent() == null) {
                        view.setVisibility(View.VISIBLE);
                        grid.addView(view, new ViewGroup.LayoutParams(cellWidth, cellHeight));
                    }
                }
            }
        }
        for (int[] entry : ITEMS) {
            View view = mViews.get(entry[1]);
            if (view.getParent() == null) {
                grid.addView(view, new ViewGroup.LayoutParams(cellWidth, cellHeight));
            }
        }
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (8 * density)));
        TextView cancel = label(activity, "取消");
        cancel.setId(R.id.tv_cancel);
        mViews.put(R.id.tv_cancel, cancel);
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView label(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** The menu view with the given id (an action or the cancel button). */
    public View getView(int id) {
        return mViews.get(id);
    }
}
