/*
 * Builds the home screen's two-tab pager: a TabLayout with the "全部" and "上新" tabs kept in step
 * with a ViewPager of two child fragments. init adds the tabs and the selection listener, then
 * attaches the adapter and a page listener. When NodeConfig.isUpdateNewFragment() is on, it also
 * puts a custom view on the second tab. The page listener writes the static CURRENT_PAGE, and the
 * same flag decides whether the second page is a NewPushFragment or a lazy NewFragment. Tab
 * selection also posts WgBus events to scroll to the top or refresh new-push albums.
 */
package com.elronor.home.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.NewsAlbumsBean;
import com.elronor.home.view.fragment.AllFragment;
import com.elronor.home.view.fragment.NewFragment;
import com.elronor.home.view.fragment.NewPushFragment;
import com.elronor.mvvm.BaseFragment;

public class TabManager {

    public static final String TAB_ALL = "全部";
    public static final String TAB_NEW = "上新";

    /**
     * Mutable static read by other code. It holds ALL_PAGE or NEW_PAGE for the last selected page,
     * not a pager index, and starts at ALL_PAGE.
     */
    public static int CURRENT_PAGE = 1;
    public static final int ALL_PAGE = 1;
    public static final int NEW_PAGE = 2;

    public static void init(Fragment fragment, ViewPager vp_pager, TabLayout tabLayout, ViewPager.SimpleOnPageChangeListener onPageChangeListener) {
        initTabLayout(vp_pager, tabLayout);
        initTabViewpager(fragment, vp_pager, tabLayout, onPageChangeListener);
        // Only the tab at index 1 receives the custom view, so it is the only tab for which
        // onTabSelected finds one.
        if (NodeConfig.isUpdateNewFragment()) {
            TabLayout.Tab tab1 = tabLayout.getTabAt(1);
            if (tab1 != null) {
                View newTabView = getNewTabView(vp_pager);
                tab1.setCustomView(newTabView);
            }
        }
        //屏蔽TabLayout的触摸事件
        tabLayout.setOnTouchListener((v, event) -> true);
    }

    //初始化TabLayout
    private static void initTabLayout(ViewPager vp_pager, TabLayout tabLayout) {
        try {
            TabLayout.Tab tab1 = tabLayout.newTab().setText(TAB_ALL);
            TabLayout.Tab tab2 = tabLayout.newTab().setText(TAB_NEW);
            tabLayout.addTab(tab1);
            tabLayout.addTab(tab2);
            tabLayout.setupWithViewPager(vp_pager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //通过Tab.getPosition来控制界面滑动
                    vp_pager.setCurrentItem(tab.getPosition());
                    setScale(tab, 1.1f);
                    //再次点击已选中的tab时滚动到顶部
                    tab.view.setOnClickListener(v -> {
                        WgBus.post("DYNAMIC_SCROLL_TOP", true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    if (NodeConfig.isUpdateNewFragment()) {
                        View customView = tab.getCustomView();
                        if (customView != null) {
                            (customView.findViewById(R.id.tv_tab_red)).setVisibility(View.GONE);
                            WgBus.post("EVENT_REFRESH_NEW_PUSH_ALBUMS", new NewsAlbumsBean(true));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setScale(tab, 1.0f);
                    tab.view.setOnClickListener(null);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            // A failure while building the tabs is reported as an app error instead of being
            // thrown, so the pager setup in init still runs.
            SaStatisticUpload.traceAPPError("tabLayout_init_exception", e.getMessage());
        }
    }

    public static View getNewTabView(ViewPager vp_pager) {
        View view = LayoutInflater.from(vp_pager.getContext()).inflate(R.layout.tab_new_push, null);
        // The view is inflated with no parent, so layout params are set here: wrap width, full
        // height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }


    private static void setScale(TabLayout.Tab tab, float scale) {
        View view = tab.view;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private static void initTabViewpager(Fragment fragment, ViewPager vp_pager, final TabLayout tab, ViewPager.SimpleOnPageChangeListener onPageChangeListener) {
        vp_pager.setAdapter(getFragmentAdapter(fragment));
        // With only two pages, a limit of 2 keeps both fragments attached once they are created.
        vp_pager.setOffscreenPageLimit(2);
        vp_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page changes by swiping, then forwards to
                // the caller's listener if one was given.
                TabLayout.Tab tabAt = tab.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
                //当前的界面
                if (position == 0) {
                    CURRENT_PAGE = ALL_PAGE;
                } else {
                    CURRENT_PAGE = NEW_PAGE;
                }
                if (position == 1)
                    TrackUtils.storeAppClickTrack(TAB_NEW);
            }
        });
    }

    private static FragmentPagerAdapter getFragmentAdapter(Fragment fragment) {
        return new FragmentPagerAdapter(fragment.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for an item only when no fragment exists yet for that
                // position, so the NodeConfig flag is read when the second page is first created.
                BaseFragment fragment;
                if (position == 0) {
                    fragment = new AllFragment();
                } else {
                    if (NodeConfig.isUpdateNewFragment()) {
                        fragment = new NewPushFragment();
                    } else {
                        NewFragment newFragment = new NewFragment();
                        fragment = newFragment;
                        newFragment.isLazy = true;
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? TAB_ALL : TAB_NEW;
            }
        };
    }
}
