/*
 * Shows a list of RemarkParent entries as price rows, each with a name, a value, a visibility
 * label and an add button whose text and color follow the entry's isAdd flag. setData copies the
 * given list into a list the adapter owns, so later changes to the caller's list are not seen
 * until setData is called again. Taps on the add button go to the listener registered through
 * setAddItemListener, along with the entry and its position. Each tap is also reported to the
 * analytics auto-track helper.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.RemarkParent;

import java.util.ArrayList;
import java.util.List;

public class OldRemarkRecyclerAdapter extends RecyclerView.Adapter<OldRemarkRecyclerAdapter.RecyclerHolder> {
    private Context mContext;
    private onRecyclerItemClickerListener mAddListener;
    /**
     * getDataList returns this same instance, so a caller that modifies it must notify the adapter
     * itself.
     */
    private List<RemarkParent> dataList = new ArrayList<>();

    /**
     * Only the context is kept from the RecyclerView; rows are inflated and colors resolved with
     * it.
     */
    public OldRemarkRecyclerAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    public void setAddItemListener(onRecyclerItemClickerListener listener) {
        mAddListener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<RemarkParent> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<RemarkParent> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.remark_price_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {

        // A new listener is set on each bind so that its captured position matches the row now
        // shown in this recycled holder.
        holder.tvAdd.setOnClickListener(getEditOnClickListener(position));

        // getValue() must not be null, because toString is called on it directly.
        String price = dataList.get(position).getValue().toString();
        String priceType = "";
        String name = "";
        String visible = "";
        // Permission 0 and 1 each map to a fixed label; any other value leaves the label empty.
        switch (dataList.get(position).getPermission()) {
            case 0:
                visible = "公开";
                break;
            case 1:
                visible = "私密";
                break;
        }
        // Only type 1 shows the visibility label, and it takes its name by looking up the title in
        // Constants.PRICE_TYPE, with an empty name when the lookup finds nothing. Types 0 and 2 to
        // 5 hide the label and use the title text as the name. For any other type the name stays
        // empty and the label keeps whatever visibility the recycled view last had.
        switch (dataList.get(position).getType()) {
            case 0:
                holder.tvPrivate.setVisibility(View.INVISIBLE);
                priceType = "";
                name = dataList.get(position).getTitle().toString();
                break;
            case 1:
                holder.tvPrivate.setVisibility(View.VISIBLE);
                Object typeName = Constants.PRICE_TYPE.get(dataList.get(position).getTitle());
                priceType = typeName != null ? typeName.toString() : "";
                name = priceType;
                break;
            case 2:
                holder.tvPrivate.setVisibility(View.INVISIBLE);
                priceType = "";
                name = dataList.get(position).getTitle().toString();
                break;
            case 3:
                holder.tvPrivate.setVisibility(View.INVISIBLE);
                priceType = "";
                name = dataList.get(position).getTitle().toString();
                break;
            case 4:
                holder.tvPrivate.setVisibility(View.INVISIBLE);
                priceType = "";
                name = dataList.get(position).getTitle().toString();
                break;
            case 5:
                holder.tvPrivate.setVisibility(View.INVISIBLE);
                priceType = "";
                name = dataList.get(position).getTitle().toString();
                break;
        }
        holder.tvName.setText(name);
        holder.tvContent.setText(price);
        holder.tvPrivate.setText(visible);


        // The button stays clickable in both states, so the listener also receives taps on entries
        // already added.
        if (dataList.get(position).isAdd()) {
            holder.tvAdd.setText("已添加");
            holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.disable_color));
        } else {
            holder.tvAdd.setText("添加");
            holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.remark_edit));
        }
    }

    /**
     * At click time the entry is read from dataList using the position captured when the row was
     * bound.
     */
    private View.OnClickListener getEditOnClickListener(int position) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap only reaches the tracking call below.
                if (mAddListener != null && v != null) {
                    mAddListener.onRecyclerItemClick(v, dataList.get(position), position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvName;
        TextView tvAdd;
        TextView tvPrivate;

        /**
         * remark_item_del serves as the add button, and the edit view is always hidden in this
         * adapter.
         */
        private RecyclerHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.remark_item_content);
            tvPrivate = itemView.findViewById(R.id.remark_item_private);
            tvName = itemView.findViewById(R.id.remark_item_name);
            tvAdd = itemView.findViewById(R.id.remark_item_del);
            itemView.findViewById(R.id.remark_item_edit).setVisibility(View.GONE);
        }
    }

    /**
     * Receives the tapped view, the entry at that position and the position itself.
     */
    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View view, RemarkParent remark, int position);

    }
}
