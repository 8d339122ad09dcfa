/*
 * Lists network routes for the user to pick from. It marks the chosen route, shows a
 * signal-strength icon based on each route's ping time, and puts a built-in default route at the
 * top. The selected ip starts as the value saved in preferences, and setSelectedIp changes it and
 * redraws. A row tap reports the ip to the listener and saves it, so the constructor restores it
 * next time. indexOutOfBounds guards every list access because the list may be null or replaced by
 * setData.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.OverseaProxyWsxcBean;
import com.draterex.dragon.statistic.SaStatisticUpload;

import java.util.List;

public class RvNetRouteSelectAdapter extends RecyclerView.Adapter<RvNetRouteSelectAdapter.MyViewHolder> {
    private OnRecyclerItemClickListener mOnItemClickListener;
    /**
     * The very list object the caller passed to setData, or null before then.
     */
    private List<OverseaProxyWsxcBean> mOverseaProxyWsxcList;

    /**
     * Ip of the route drawn as selected, matched by string equality against each row's ip.
     */
    private String mSelectedIp = "www.default-route.example";

    /**
     * Created once and reused, so the contains check in setData can find the instance it inserted
     * on an earlier call.
     */
    private OverseaProxyWsxcBean mProxyDefault;

    /**
     * A null list clears the rows, because it is stored as null and the count becomes 0. For a
     * non-null list, the default route is inserted at index 0 of the caller's own list, but only
     * if it is not already there, so repeated calls don't stack copies.
     */
    public void setData(List<OverseaProxyWsxcBean> list) {
        if (list != null) {
            if (mProxyDefault == null) {
                mProxyDefault = new OverseaProxyWsxcBean();
                mProxyDefault.setIp("www.default-route.example");
                mProxyDefault.setMemo("默认");
            }
            if (!list.contains(mProxyDefault)) {
                list.add(0, mProxyDefault);
            }
        }
        mOverseaProxyWsxcList = list;
    }

    /**
     * The ip is stored even when the position is invalid; only the statistics upload and the
     * redraw need a valid row.
     */
    public void setSelectedIp(String selectedIp, int position) {
        mSelectedIp = selectedIp;
        if (indexOutOfBounds(position)) {
            return;
        }
        String memo = mOverseaProxyWsxcList.get(position).getMemo();
        SaStatisticUpload.switchLineClick(memo);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView routeSelected;
        TextView routeDefault;
        TextView routName;
        ImageView routeStrength;
        LottieAnimationView routeStrengthLoading;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            routeSelected = itemView.findViewById(R.id.route_selected);
            routName = itemView.findViewById(R.id.route_name);
            routeDefault = itemView.findViewById(R.id.route_default);
            routeStrength = itemView.findViewById(R.id.route_strength);
            routeStrengthLoading = itemView.findViewById(R.id.route_strength_loading);
        }
    }

    private Context mContext;

    /**
     * Restores the last saved selection, falling back to the default route ip.
     */
    public RvNetRouteSelectAdapter(Context context) {
        mContext = context;
        mSelectedIp = PrefsUtils.loadPrefString(context, "KEY_OVERSEA_ROUTE_SELECTED_IP",
                "www.default-route.example");
    }

    public void init() {
    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(String ip, int position);
    }

    // 创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView does not supply layout params to the item
        // root.
        View view = View.inflate(mContext, R.layout.item_rv_net_route_select, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (indexOutOfBounds(position)) {
            return;
        }

        // Only the first row, where setData places the default route, shows the default badge.
        if (position == 0) {
            holder.routeDefault.setVisibility(View.VISIBLE);
        }
        if (mSelectedIp.equals(mOverseaProxyWsxcList.get(position).getIp())) {
            holder.routeSelected.setSelected(true);
        } else {
            holder.routeSelected.setSelected(false);
        }
        holder.routName.setText(mOverseaProxyWsxcList.get(position).getMemo());
        // A ping time of 0 means not measured yet, so the loading animation plays in place of the
        // icon.
        if (mOverseaProxyWsxcList.get(position).getPing_time() != 0) {
            holder.routeStrengthLoading.cancelAnimation();
            holder.routeStrengthLoading.setVisibility(View.GONE);
            holder.routeStrength.setVisibility(View.VISIBLE);
            initStrengthImage(holder.routeStrength, position);
        } else {
            holder.routeStrengthLoading.playAnimation();
            holder.routeStrengthLoading.setVisibility(View.VISIBLE);
            holder.routeStrength.setVisibility(View.GONE);
        }

        // 点击时如果设置了回调，则回调并保存选择
        holder.rootView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                if (indexOutOfBounds(position)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String ip = mOverseaProxyWsxcList.get(position).getIp();
                // The listener is told first, then the ip is saved. With no listener registered, a
                // tap neither reports nor saves anything.
                mOnItemClickListener.onRecyclerItemClick(ip, position);
                // 保存选择
                PrefsUtils.savePrefString(mContext, "KEY_OVERSEA_ROUTE_SELECTED_IP", ip);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * True for a negative position, a null list, or an index at or past the end.
     */
    private boolean indexOutOfBounds(int position) {
        return position < 0 || mOverseaProxyWsxcList == null || position >= mOverseaProxyWsxcList.size();
    }

    private void initStrengthImage(ImageView imageView, int position) {
        if (indexOutOfBounds(position)) {
            return;
        }
        float pingTime = mOverseaProxyWsxcList.get(position).getPing_time();
        // A ping of -1 or above 500 gives the weakest icon, and 50 or below gives the strongest.
        // Values above 50 and below 100 give icon 2, for example 80. Values from 100 to 500 give
        // icon 1, for example 300.
        if (pingTime == -1 || pingTime > 500) {
            imageView.setBackgroundResource(R.drawable.oversea_netsignal0);
        } else if (pingTime <= 50) {
            imageView.setBackgroundResource(R.drawable.oversea_netsignal3);
        } else if (pingTime > 50 && pingTime < 100) {
            imageView.setBackgroundResource(R.drawable.oversea_netsignal2);
        } else {
            imageView.setBackgroundResource(R.drawable.oversea_netsignal1);
        }
    }

    // 决定元素的数量
    @Override
    public int getItemCount() {
        // With no list set yet, the count is 0.
        if (mOverseaProxyWsxcList != null) {
            return mOverseaProxyWsxcList.size();
        }
        return 0;
    }

    // 提供set方法
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        // Without a listener, row taps are only tracked and the selection is not saved.
        this.mOnItemClickListener = listener;
    }

}
