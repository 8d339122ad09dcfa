/*
 * A focusable popup whose content is a card that holds a notice area and a vertical RecyclerView
 * menu. create() builds and configures the window, setCardWidth sizes the list, and setData fills
 * it through a WgAdapter with the given item provider. dismiss swallows any exception from the
 * window.
 */
package com.elronor.wgwidget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgcommon.R;

import java.util.List;

public class TabMenuView extends PopupWindow {

    private View mRootView;
    private CardView mCardView;
    /**
     * Public, so callers can reach the list directly as well as through setData.
     */
    public RecyclerView mRecyclerView;
    private RelativeLayout mNoticeContainer;

    public RelativeLayout getNoticeContainer() {
        return mNoticeContainer;
    }

    /**
     * Private, so instances come only from create().
     */
    private TabMenuView(Context context) {
        super(context);
        initView(context);
    }

    public static TabMenuView create(Context context) {
        return new TabMenuView(context);
    }

    public void setNoticeContainerGone() {
        if (mNoticeContainer != null) mNoticeContainer.setVisibility(View.GONE);
    }

    /**
     * Runs from the constructor. Calling it again would inflate a fresh layout and replace the
     * content view.
     */
    public void initView(Context mContext) {
        mRootView = View.inflate(mContext, R.layout.bg_menu_card, null);
        mCardView = mRootView.findViewById(R.id.cardView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        View containerView = View.inflate(mContext, R.layout.bg_menu_card_container, null);
        mNoticeContainer = containerView.findViewById(R.id.rl_container);
        mRecyclerView = containerView.findViewById(R.id.rlv_menu_item);
        mRecyclerView.setLayoutManager(mLayoutManager);
        int padding = ScreenUtils.dip2px(mContext, 4);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        // The container, with the notice area and the list, is inflated separately and nested
        // inside the card.
        mCardView.addView(containerView);
        setContentView(mRootView);
        // A transparent background together with outside touch lets a tap outside the popup close
        // it.
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.trans));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
    }

    /**
     * Replaces the list's layout params outright, keeping only the given width and a wrapped
     * height.
     */
    public void setCardWidth(int width) {
        if (mRecyclerView != null)
            mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets up a new adapter on every call, registering this provider for the data list.
     */
    public TabMenuView setData(BaseWgItemProvider wgItemProvider, List<?> data) {
        WgAdapter.with(mRecyclerView)
                .addProvider(wgItemProvider)
                .adapter(data);
        return this;
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is printed and not rethrown, so callers never see
        // it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
