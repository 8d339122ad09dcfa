/*
 * A card-styled table that lays out a header row and grouped content rows in a GridLayout from
 * caller data. Styling comes from XML attributes once, at construction. setContents clears the
 * grid and rebuilds it: header cells in row 0, then for each group a name cell in column 0
 * spanning that group's sub-rows, with the sub-row values in columns 1 and up. Column widths come
 * from the caller's weights. The 1px cell margins let the card color show through as grid lines.
 */
package com.elronor.wgwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.draterex.base.utils.CommonUtils;
import com.elronor.wgcommon.R;
import com.elronor.wgwidget.bean.TableContentBean;

import java.util.List;

/**
 * @apiNote 股票表格控件
 */
public class StockTableView extends CardView {

    /**
     * Read once in init. Changing them later has no effect on cells already built.
     */
    private int headTextSize;
    private int headTextColor;
    private int headBackground;
    private int contentTextSize;
    private int contentTextColor;
    private int contentBackground;
    private int paddingX;
    private int paddingY;

    private GridLayout gridLayout;

    public StockTableView(Context context) {
        this(context, null);
    }

    public StockTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockTableView);
        init(context, typedArray);
    }

    private void init(Context mContext, TypedArray typedArray) {
        // The attribute resolves to pixels (default 12), and that integer is then handed to
        // setTextSize as an sp value.
        headTextSize = typedArray.getDimensionPixelSize(R.styleable.StockTableView_headTextSize, 12);
        headTextColor = typedArray.getColor(R.styleable.StockTableView_headTextColor, mContext.getResources().getColor(R.color._6E7382));
        headBackground = typedArray.getColor(R.styleable.StockTableView_headBackgroundColor, mContext.getResources().getColor(R.color._F2F3F6));
        contentTextSize = typedArray.getDimensionPixelSize(R.styleable.StockTableView_contentTextSize, 12);
        contentTextColor = typedArray.getColor(R.styleable.StockTableView_contentTextColor, mContext.getResources().getColor(R.color._6E7382));
        contentBackground = typedArray.getColor(R.styleable.StockTableView_contentBackgroundColor, mContext.getResources().getColor(R.color._F8F9FA));
        paddingX = typedArray.getDimensionPixelSize(R.styleable.StockTableView_paddingX, CommonUtils.dip2px(mContext, 8));
        paddingY = typedArray.getDimensionPixelSize(R.styleable.StockTableView_paddingY, CommonUtils.dip2px(mContext, 6));

        setRadius(CommonUtils.dip2px(getContext(), 4));
        // This card color is what shows in the 1px gaps between cells, drawing the table borders.
        setCardBackgroundColor(mContext.getResources().getColor(R.color._E4E6EC));
        setCardElevation(1);

        gridLayout = new GridLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridLayout.setLayoutParams(params);
        addView(gridLayout);
    }

    /**
     * weight must have at least as many entries as head and as the widest sub-row plus one.
     * Otherwise the loops below throw ArrayIndexOutOfBoundsException.
     */
    public void setContents(String[] head, float[] weight, List<TableContentBean> content) {
        gridLayout.removeAllViews();
        setTableHeader(head, weight);
        setContent(content, weight);
    }

    private void setTableHeader(String[] head, float[] weight) {
        gridLayout.setColumnCount(head.length);
        for (int i = 0; i < head.length; i++) {
            TextView textView = new TextView(getContext());
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Width 0 lets the column weight alone share out the width. For example, weights
            // {2,1,1} give the first column about half the grid and the others a quarter each.
            layoutParams.width = 0;
            layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.rowSpec = GridLayout.spec(0, 1.0F);
            layoutParams.columnSpec = GridLayout.spec(i, weight[i]);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headTextSize);
            textView.setTextColor(headTextColor);
            textView.setText(head[i]);
            textView.setBackgroundColor(headBackground);
            textView.setPadding(paddingX, paddingY, paddingX, paddingY);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            layoutParams.setMargins(1, 1, 1, 1);
            gridLayout.addView(textView, layoutParams);
        }
    }

    private void setContent(List<TableContentBean> content, float[] weight) {
        // Row 0 holds the header, so content starts at row 1.
        int rowIndex = 1;
        for (int i = 0; i < content.size(); i++) {
            TableContentBean bean = content.get(i);
            // The name cell spans as many rows as the group has sub-rows. A group with 3 sub-rows
            // fills rows 1 to 3 in column 0, and the next group starts at row 4.
            setContentText(bean.getName(), 0, rowIndex, bean.getContentList().size(), 0, weight[0]);
            for (int j = 0; j < bean.getContentList().size(); j++) {
                List<TableContentBean.Content> contents = bean.getContentList().get(j);
                for (int k = 0; k < contents.size(); k++) {
                    TableContentBean.Content content1 = contents.get(k);
                    String s = content1.getContent();
                    int color = content1.getColor();
                    // Values go one column right of their index, because column 0 belongs to the
                    // name cell, so value k uses weight[k + 1].
                    setContentText(s, color, rowIndex, 1, k + 1, weight[k + 1]);
                }
                rowIndex++;
            }
        }
    }

    private void setContentText(String content, int color, int rowIndex, int rowSpec, int columnIndex, float weight) {
        TextView textView = new TextView(getContext());
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = 0;
        layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rowSpec = GridLayout.spec(rowIndex, rowSpec, 1.0F);
        layoutParams.columnSpec = GridLayout.spec(columnIndex, weight);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        // A color of 0 means "use the default", so fully transparent cannot be chosen as a cell
        // color.
        textView.setTextColor(color == 0 ? contentTextColor : color);
        textView.setText(content);
        textView.setBackgroundColor(contentBackground);
        textView.setPadding(paddingX, paddingY, paddingX, paddingY);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        layoutParams.setMargins(1, 1, 1, 1);
        gridLayout.addView(textView, layoutParams);
    }
}
