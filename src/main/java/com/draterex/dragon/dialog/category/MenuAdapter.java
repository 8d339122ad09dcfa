/*
 * Binds a list of tag groups to a menu with one text row per group and reports row taps to an
 * optional OnItemClickListener. The selected index is kept here and only read while binding. The
 * selected row is drawn bold with no background, and the rows directly above and below it get
 * shaped backgrounds. Changing the selection therefore needs setSelectPosition followed by a
 * rebind of the rows involved.
 */
package com.draterex.dragon.dialog.category;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.dialog.category.bean.TagsBean;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private List<TagsBean.TagGroupsBean> dataList;
    private Context context;
    /**
     * Index of the highlighted row; it starts at 0, so the first group is highlighted until the
     * caller sets another value.
     */
    private int selectPosition;
    private OnItemClickListener<TagsBean.TagGroupsBean> onItemClickListener;

    public MenuAdapter(Context context, List<TagsBean.TagGroupsBean> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    /**
     * Replaces the list reference only; the caller must notify the adapter so rows are bound
     * again.
     */
    public void setDataList(List<TagsBean.TagGroupsBean> dataList) {
        this.dataList = dataList;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setOnItemClickListener(OnItemClickListener<TagsBean.TagGroupsBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the index without redrawing; rows already on screen keep their old highlight until
     * they are bound again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_catalogue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TagsBean.TagGroupsBean bean = dataList.get(position);
        holder.catalogue_tv.setText(bean.getGroupName());
        // The lambda captures this binding's position and bean and passes them to the listener;
        // the click is reported to Sensors Data auto-tracking whether or not a listener is set.
        holder.catalogue_tv.setOnClickListener((v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, bean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        updateBackground(holder, position);
    }

    private void updateBackground(ViewHolder holder, int position) {
        if (position == selectPosition) {
            holder.catalogue_tv.setBackgroundResource(0);
            holder.catalogue_tv.setTextColor(ContextCompat.getColor(context, R.color._49C167));
            holder.catalogue_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.catalogue_tv.setTextColor(ContextCompat.getColor(context, R.color._1E2028));
            holder.catalogue_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Distance to the selected row in each direction, and exactly one of them is 1 for an
            // adjacent row. Example with selectPosition 3: row 2 gives mHapPosition 1 and gets the
            // bottom-right shape, row 4 gives mMorePosition 1 and gets the top-right shape, and
            // rows 0, 1 and 5 get the plain colour.
            int mHapPosition = selectPosition - position;
            int mMorePosition = position - selectPosition;
            if (mHapPosition == 1) {
                holder.catalogue_tv.setBackgroundResource(R.drawable.shape_bottom_right_f8f9fa_10);
            } else if (mMorePosition == 1) {
                holder.catalogue_tv.setBackgroundResource(R.drawable.shape_top_right_f8f9fa_10);
            } else {
                holder.catalogue_tv.setBackgroundResource(R.color._F8F9FA);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView catalogue_tv;
        View catalogue_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            catalogue_tv = itemView.findViewById(R.id.catalogue_tv);
            catalogue_ll = itemView.findViewById(R.id.catalogue_ll);
        }
    }
}
