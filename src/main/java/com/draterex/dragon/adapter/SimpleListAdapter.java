/*
 * Lists the content text of each SelectBean and moves a check icon to the row last tapped. Each
 * holder's click handler hides the icon on the holder stored in the adapter-wide mHolder, shows
 * its own, then passes the tapped bean's content, id, position and type to the registered
 * listener. setData only replaces the list reference without notifying the adapter.
 */
package com.draterex.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.WatermarkSelectActivity;

import java.util.List;

public class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.SimpleViewHolder> {

    private View mView;

    private List<WatermarkSelectActivity.SelectBean> mData = null;


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_item, parent, false);
        return new SimpleViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int i) {
        // Positions outside the current list leave the row's old text unchanged.
        if (null != mData && i >= 0 && i < mData.size()) {
            viewHolder.mTextView.setText(mData.get(i).content);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mData ? 0 : mData.size();
    }

    public void setData(List<WatermarkSelectActivity.SelectBean> data) {
        mData = data;
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        ImageView iv;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_select);
            iv = (ImageView) itemView.findViewById(R.id.gou);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mHolder is null until the first tap, so there is nothing to hide then.
                    if (null != mHolder) {
                        mHolder.iv.setVisibility(View.GONE);
                    }
                    mHolder = SimpleViewHolder.this;
                    mHolder.iv.setVisibility(View.VISIBLE);
                    if (null != mListener) {
                        // getAdapterPosition returns -1 while the row has no bound position, which
                        // the range check skips.
                        int pos = getAdapterPosition();
                        if (pos >= 0 && pos < mData.size()) {
                            WatermarkSelectActivity.SelectBean bean = mData.get(pos);
                            mListener.onItemClick(bean.content, bean.id, pos, bean.type);
                        }
                    }

                    // Reports the click to the Sensors Data auto-tracking helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private OnItemSelectListener mListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemClick(String content, String id, int pos, int type);
    }

    /**
     * Holder whose check icon the last tap made visible; read and replaced by every holder's click
     * handler.
     */
    private SimpleViewHolder mHolder;
}
