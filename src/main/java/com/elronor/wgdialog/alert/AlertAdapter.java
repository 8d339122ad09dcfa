/*
 * Shows a list of AlertItemBean entries as rows of a RecyclerView, one TextView per row, using the
 * text, an optional color and a background selector chosen by the row's place in the list. The
 * list is held by reference, so entries the owner adds later appear after a data-change
 * notification. If a click listener was set before binding, a tapped row reports its current
 * layout position to it, and the click is then passed to the analytics tracking helper.
 */
package com.elronor.wgdialog.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgdialog.R;

import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ViewHolder> {
    /**
     * Same list object the owner passed in, not a copy; its size drives getItemCount and the
     * background choice.
     */
    private List<AlertItemBean> mAlertViewItems;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public AlertAdapter(Context context, List<AlertItemBean> strings) {
        this.mContext = context;
        this.mAlertViewItems = strings;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_alert_bottom, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at click time from the holder, because the row
                    // may have moved since it was bound.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        AlertItemBean alertItemBean = mAlertViewItems.get(position);
        // A color of 0 means no custom color, so the text keeps the color from the item layout.
        if (alertItemBean.getColor() != 0)
            holder.mText.setTextColor(alertItemBean.getColor());

        // Example with three items: position 0 gets the top selector, 1 the middle and 2 the
        // bottom; with one item the single selector is used whatever the position.
        if (mAlertViewItems.size() == 1) {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.alert_bottom_single2_selector));
        } else if (position == 0) {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.alert_bottom_top2_selector));
        } else if (position == mAlertViewItems.size() - 1) {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.alert_bottom_bottom2_selector));
        } else {
            holder.mText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.alert_bottom_middle2_selector));
        }
        holder.mText.setText(alertItemBean.name);
    }

    @Override
    public int getItemCount() {
        return mAlertViewItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tv_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
