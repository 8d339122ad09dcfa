/*
 * Binds a list of log strings to RecyclerView rows, one text view per row, and tapping a row opens
 * the detail screen for that string. The adapter keeps the caller's list itself, so whoever
 * changes that list must call notifyDataSetChanged afterwards, as the log screen does after
 * clearing.
 */
package com.elronor.wsxc.wgrn.activity.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wsxc.wgrn.R;
import com.elronor.wsxc.wgrn.activity.RnLogChildActivity;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LinearViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Held by reference, not copied; the item count and the bound text both read it directly.
     */
    private List<String> data;


    public LogAdapter(Context context, List<String> datas) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        data = datas;
    }

    @Override
    public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinearViewHolder(mLayoutInflater.inflate(R.layout.log_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LinearViewHolder holder, int position) {
        holder.textView.setText(data.get(position));
        // Each bind sets a new listener in place of the old one, so a recycled row opens the entry
        // it is showing now.
        holder.textView.setOnClickListener(v -> {
            RnLogChildActivity.start(mContext,data.get(position));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class LinearViewHolder extends RecyclerView.ViewHolder {
        private View parent_view;
        private TextView textView;

        public LinearViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
            parent_view = itemView.findViewById(R.id.parent_view);
        }
    }

}
