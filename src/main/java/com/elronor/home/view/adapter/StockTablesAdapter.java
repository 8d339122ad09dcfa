/*
 * Binds one stock table: its name header and a nested vertical list whose rows come from
 * getContentList, each rendered by StockTableAdapter. A background colour of 0 falls back to the
 * default light colour.
 */
package com.elronor.home.view.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronor.home.R;
import com.elronor.wgwidget.bean.TableContentBean;

import java.util.List;

public class StockTablesAdapter extends BaseQuickAdapter<TableContentBean, BaseViewHolder> {

    public StockTablesAdapter(List<TableContentBean> data) {
        super(R.layout.item_stock_tables, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TableContentBean content) {
        holder.setText(R.id.tv_name, content.getName());
        holder.setBackgroundColor(R.id.tv_name, content.getBgColor() != 0 ? content.getBgColor() : ContextCompat.getColor(mContext, R.color._F8F9FA));
        RecyclerView rvTable = holder.getView(R.id.rv_table);
        // A fresh layout manager and adapter are created on every bind, so the nested rows are
        // always rebuilt from the current bean.
        rvTable.setLayoutManager(new LinearLayoutManager(mContext));
        rvTable.setAdapter(new StockTableAdapter(content.getContentList()));
        // Same divider rule as the rows: hidden on every table except the last.
        holder.setGone(R.id.view_line, holder.getAdapterPosition() != getItemCount() - 1);
    }
}
