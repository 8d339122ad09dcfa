/*
 * Backs a RecyclerView list of text rows, one per AlertItemBean, each inflated from the bottom
 * alert item layout. Each row's background depends on where it sits in the list: a lone row, the
 * first row, the last row and middle rows each get their own drawable. An item's colour, when set,
 * replaces the text colour. A click listener reports the clicked row's view and position, and each
 * click is also passed to analytics tracking.
 */
package com.elronor.foundation.widget.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.foundation.R;

import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        ViewHolder(View v) {
            super(v);
            mText = v.findViewById(R.id.tv_text);
        }
    }


    /**
     * item被点击的监听器
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<AlertItemBean> mAlertViewItems;


    public AlertAdapter(Context context, List<AlertItemBean> items) {
        this.mContext = context;
        this.mAlertViewItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public AlertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_alert_bottom, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A click handler is attached only if a listener is already set when the row is bound, so
        // rows bound before setOnItemClickListener stay unclickable until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind-time
                    // argument, so the reported index follows the row's current place in the
                    // layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        AlertItemBean item = mAlertViewItems.get(position);

        // A colour of 0 means no override, so the layout's own text colour is kept.
        if (item.getColor() != 0) {
            holder.mText.setTextColor(item.getColor());
        }

        // The single-item case is checked first because a lone row is both first and last. With
        // three items, position 0 gets the top drawable, 2 the bottom and 1 the middle.
        if (mAlertViewItems.size() == 1) {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.alert_bottom_single2_selector));
        } else if (position == 0) {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.alert_bottom_top2_selector));
        } else if (position == mAlertViewItems.size() - 1) {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.alert_bottom_bottom2_selector));
        } else {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.alert_bottom_middle2_selector));
        }
        holder.mText.setText(item.name);
    }

    @Override
    public int getItemCount() {
        return mAlertViewItems.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
