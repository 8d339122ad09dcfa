/*
 * Supplies a grid of selected image URLs behind one extra leading cell, so position p shows URL p
 * - 1. Every cell after the first gets a delete button that removes its URL from the shared list
 * and redraws the grid. The first cell hides both its mask and its delete button.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.framework.network.HostNameResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;

import java.util.List;

public class GridImageViewAdapter extends BaseAdapter {
    Context mContext;
    List<String> mImageURL;
    LayoutInflater lInflater;

    public GridImageViewAdapter(Context ctx, List<String> imageURL) {
        super();
        mContext = ctx;
        mImageURL = imageURL;
        lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One more than the URL count, to make room for the leading cell; an empty list still
        // gives one cell.
        return mImageURL.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mImageURL.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int localPosition = position;
        View view = convertView;
        final ViewHolder holder;
        // Recycled views keep their ViewHolder in the tag, so findViewById runs only when a view
        // is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.img_grid_item, null);
            holder.imageButton = (ImageButton) view.findViewById(R.id.del_img);
            holder.mask= (TextView) view.findViewById(R.id.mask);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The leading cell only hides its controls and returns; no URL is read for it.
        if (position == 0) {
            holder.mask.setVisibility(View.GONE);
            holder.imageButton.setVisibility(View.GONE);
            return view;
        }

        holder.imageButton.setVisibility(View.VISIBLE);
        holder.mask.setVisibility(View.GONE);
        // The listener is replaced on every bind because a recycled view may have belonged to
        // another position.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check stops a tap from throwing when earlier removals have already
                // shortened the list; a removal shifts later URLs down by one before the grid
                // redraws.
                int index = localPosition - 1;
                if (index >= 0 && index < mImageURL.size()) {
                    mImageURL.remove(localPosition - 1);
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        CommonUtils.getThumbnail_small(HostNameResolver.resovleURL(mImageURL.get(localPosition - 1)));
        return view;
    }

    /**
     * Caches the mask and delete button of one cell.
     */
    private class ViewHolder {
        TextView mask;
        ImageButton imageButton;
    }
}
