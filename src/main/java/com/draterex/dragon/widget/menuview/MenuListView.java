/*
 * Builds a vertical list of menu rows from layout descriptors. A Builder collects
 * descriptor-to-filler pairs in insertion order, plus one listener, and build() hands them to the
 * private constructor. The constructor inflates one row per entry through addItem. Every row
 * shares a single click handler that reads the row's tag and forwards it to the listener as an
 * integer position.
 */
package com.draterex.dragon.widget.menuview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;

public class MenuListView extends LinearLayout {
    private ItemClickListener mItemClickListener;

    /**
     * Private, so instances come only from Builder.build(). The listener is copied before any row
     * is added, and the map's key order sets the row order from top to bottom.
     */
    private MenuListView(Context context, Builder builder) {
        super(context);
        mItemClickListener = builder.mItemClickListener;
        setOrientation(LinearLayout.VERTICAL);
        for (LayoutBean id : builder.views.keySet()) {
            addItem(id, builder.views.get(id));
        }
    }

    /**
     * One handler is shared by all rows. Only an Integer tag reaches the listener, so a row whose
     * tag is null or of another type is still tracked by the analytics call but reported to no
     * listener.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                Object obj = v.getTag();
                if (obj != null && obj instanceof Integer) {
                    Integer index = (Integer) obj;
                    if (mItemClickListener != null) {
                        mItemClickListener.onClickItem(index);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The row is inflated without a parent, so the XML root's layout params are ignored and
     * addView applies LinearLayout defaults. Any exception, including one from a null filler, is
     * printed and the row is skipped, because addView comes last.
     */
    public void addItem(LayoutBean layout, MenuItemInterface menuItemInterface) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(layout.getRes(), null);
            view.setTag(layout.getType());
            view.setOnClickListener(mClickListener);
            view.setVisibility(layout.getVisibity());
            menuItemInterface.setText(view, layout.getTxt());
            addView(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        /**
         * Keyed by descriptor: adding an equal descriptor again replaces its filler but keeps its
         * first position in the order.
         */
        private LinkedHashMap<LayoutBean, MenuItemInterface> views = new LinkedHashMap<>();
        private ItemClickListener mItemClickListener;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder addMenu(LayoutBean id, MenuItemInterface menuItemInterface) {
            views.put(id, menuItemInterface);
            return this;
        }

        public Builder setItemClickListener(ItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
            return this;
        }

        public MenuListView build() {
            return new MenuListView(mContext, this);
        }
    }
}
