/*
 * Shows the share targets as a paged horizontal grid and forwards taps on them to a
 * caller-supplied ShareItemClick. The constructor inflates the layout and finds the RecyclerView
 * and page indicator, so init must be called afterwards to attach data, sizing, paging and click
 * handling. When a stored flag is unset and a stored switch is on, init also drives a guide popup
 * owned by the caller, moving it with scrolling and opening a menu when it is tapped. Any item tap
 * or popup tap hides the popup and persists the flag, so later init calls skip the guide.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.adapter.ShareEntryAdapter;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.widget.HorizontalPageLayoutManager;
import com.draterex.dragon.widget.PagerIndicator;
import com.draterex.dragon.widget.PagingScrollHelper;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.List;

public class ShareEntryView extends FrameLayout {

    private final Context mContext;

    private PagerIndicator pagerIndicator;

    private RecyclerView rvShareEntry;

    private LinearLayout llSharePopup;

    public ShareEntryView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout root's XML layout params, so explicit
        // MATCH_PARENT by WRAP_CONTENT params are set before the view is added.
        View rootView = inflater.inflate(R.layout.widget_share_entry_view, null);
        rvShareEntry = rootView.findViewById(R.id.rv_share_entry);
        pagerIndicator = rootView.findViewById(R.id.pagerIndicator);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        addView(rootView);
    }

    public void init(ShareData shareData, LinearLayout llSharePopup, ShareItemClick itemClick) {
        // Defaults to false, meaning the guide has not been dismissed yet; the switch below
        // defaults to 1, meaning it is enabled when never stored.
        boolean guideShown = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(),
                "SHARE_WECHAT_COLLECTION_GUIDE", false);
        int guideSwitch = PrefsUtils.loadPrefInt(WgApp.app.getApp(),
                "share_platform_fold_tip_switch", 1);
        this.llSharePopup = llSharePopup;

        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        List<AppShareBean> mShareApps = new ArrayList<>();
        // mShareApps is passed to the adapter and then read for sizing and clicks, so the sizes
        // below are those of this same list after the adapter is constructed.
        ShareEntryAdapter shareAdapter = new ShareEntryAdapter(shareData, mShareApps);
        // The WeChat collection guide is shown only until dismissed, when enabled and with several WeChat entries
        boolean shouldShowWxCollectionPopup = false;
        if (!guideShown && guideSwitch == 1) {
            List<AppShareBean> wechatCollectionList = shareAdapter.getWechatCollectionList();
            shouldShowWxCollectionPopup = wechatCollectionList != null && wechatCollectionList.size() > 1;
        }

        // Up to 5 items fill one 95dp row; more than 5 use two rows at 190dp. The indicator only
        // appears past 10 items, one full 2x5 page. The page count is a ceiling division, so 23
        // items give 2 + 1 = 3 pages, 20 give 2, and 0 give 0.
        int spacing = CommonUtils.dip2px(mContext, 10);
        HorizontalPageLayoutManager pageLayoutManager = new HorizontalPageLayoutManager
                (mShareApps.size() > 5 ? 2 : 1, 5, spacing);
        int height = CommonUtils.dip2px(mContext, mShareApps.size() > 5 ? 190 : 95);
        rvShareEntry.setMinimumHeight(height);
        pagerIndicator.setVisibility(mShareApps.size() > 10 ? VISIBLE : GONE);
        int pageSize = mShareApps.size() % 10 > 0 ? mShareApps.size() / 10 + 1
                : mShareApps.size() / 10;
        pagerIndicator.setCount(pageSize, 6);
        rvShareEntry.setLayoutManager(pageLayoutManager);
        rvShareEntry.setAdapter(shareAdapter);
        scrollHelper.setUpRecycleView(rvShareEntry);
        // An effectively final copy is needed for the lambda, because shouldShowWxCollectionPopup
        // is reassigned above.
        boolean finalShouldShowWxCollectionPopup = shouldShowWxCollectionPopup;
        scrollHelper.setOnPageChangeListener(index -> {
            pagerIndicator.setCurrent(index, 0);
            if (finalShouldShowWxCollectionPopup) {
                ShareDataUtils.showWeChatPopup(mContext, rvShareEntry, this.llSharePopup,
                        mShareApps, shareAdapter.getWeChatIndex(), index);
            }
        });
        // Runs after the adapter, layout manager and page listener are attached, starting the grid
        // at its first item.
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);
        shareAdapter.setOnItemChildClick(new ShareEntryAdapter.OnItemChildClick() {
            @Override
            public void onItemNameClick(View view, int position) {
                // Ids 101 and 107 open the menu as non-foldable, and every other id opens it as
                // foldable. The callback receives the bean chosen in the menu, not the tapped one,
                // anchored on the tapped view. The popup is dismissed as soon as the menu opens,
                // before any choice is made.
                AppShareBean appShareBean = mShareApps.get(position);
                boolean isFoldableItem = !(appShareBean.getAppId() == 101 || appShareBean.getAppId() == 107);
                ShareDataUtils.showShareMenu(view, shareData, isFoldableItem, true, (menuBean, menuShareData, menuView) -> {
                    itemClick.onItemClickListener(menuBean, view);
                });
                sharePopupDismiss();
            }

            @Override
            public void onItemContainerClick(View view, int position) {
                // A tap on the item body skips the menu and forwards the tapped bean directly.
                itemClick.onItemClickListener(mShareApps.get(position), view);
                sharePopupDismiss();
            }
        });
        if (shouldShowWxCollectionPopup) {
            rvShareEntry.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int[] location = new int[2];
                    ShareEntryView.this.llSharePopup.getLocationInWindow(location);
                    ShareEntryView.this.llSharePopup.setX(location[0] - dx);
                }
            });
            ShareEntryView.this.llSharePopup.setOnClickListener(v -> {
                sharePopupDismiss();
                // If the collection item is not currently laid out, for example when it is on
                // another page, no menu opens. Both exits record the click through the analytics
                // helper.
                RecyclerView.LayoutManager layoutManager = rvShareEntry.getLayoutManager();
                if (layoutManager != null) {
                    View collectionView = layoutManager.findViewByPosition(shareAdapter.getWeChatIndex());
                    if (collectionView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    View linearLayout = collectionView.findViewById(R.id.ll_name);
                    ShareDataUtils.showShareMenu(linearLayout, shareData,
                            false, true, (menuBean, menuShareData, menuView) ->
                                    itemClick.onItemClickListener(menuBean, linearLayout));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * llSharePopup is null until init runs, so this does nothing before then. Once it is set,
     * every item tap writes the flag, even if the guide was never shown.
     */
    private void sharePopupDismiss() {
        if (llSharePopup != null) {
            llSharePopup.setVisibility(GONE);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION_GUIDE", true);
        }
    }

    /**
     * Implemented by the caller of init; it receives the bean to share and the view the tap or
     * menu was anchored on.
     */
    public interface ShareItemClick {
        void onItemClickListener(AppShareBean shareBean, View view);
    }
}
