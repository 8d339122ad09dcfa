/*
 * Binds one table row of two cells from a list of Content. Index 0 fills the format cell and index
 * 1 fills the stock cell, so each row needs at least two entries. A colour of 0 stands for "unset"
 * and falls back to a default grey text or light background.
 */
package com.elronor.home.view.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronor.home.R;
import com.elronor.wgwidget.bean.TableContentBean;

import java.util.List;

public class StockTableAdapter extends BaseQuickAdapter<List<TableContentBean.Content>, BaseViewHolder> {

    public StockTableAdapter(List<List<TableContentBean.Content>> data) {
        super(R.layout.item_stock_table, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, List<TableContentBean.Content> content) {
        holder.setTextColor(R.id.tv_format, content.get(0).getColor() != 0 ? content.get(0).getColor() : ContextCompat.getColor(mContext, R.color._6E7382));
        holder.setTextColor(R.id.tv_stock, content.get(1).getColor() != 0 ? content.get(1).getColor() : ContextCompat.getColor(mContext, R.color._6E7382));
        holder.setText(R.id.tv_format, content.get(0).getContent());
        holder.setText(R.id.tv_stock, content.get(1).getContent());
        holder.setBackgroundColor(R.id.tv_format, content.get(0).getBgColor() != 0 ? content.get(0).getBgColor() : ContextCompat.getColor(mContext, R.color._F8F9FA));
        holder.setBackgroundColor(R.id.tv_stock, content.get(1).getBgColor() != 0 ? content.get(1).getBgColor() : ContextCompat.getColor(mContext, R.color._F8F9FA));
        // Passing true hides the divider, so it shows only on the last row.
        holder.setGone(R.id.view_line, holder.getAdapterPosition() != getItemCount() - 1);
    }
}
