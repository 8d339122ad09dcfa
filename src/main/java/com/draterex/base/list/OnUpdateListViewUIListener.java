/*
 * Abstract callback that supplies a list's data, item count, per-position view type and row
 * binding for RecyclerViewBaseAdapter to delegate to.
 */
package com.draterex.base.list;

import android.content.Context;

import java.util.List;

public abstract class OnUpdateListViewUIListener<T> {

    protected int mCount;
    protected List<T> mList;

    public List<T> getData() {
        return mList;
    }

    public abstract void setData(List<T> data);

    public abstract int getCount();

    public abstract void setCount(int count);

    public abstract void onUpdateUI(Context context, ViewHolder holder, int position);

    public abstract int getItemViewType(int position);

}
