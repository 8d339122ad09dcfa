/*
 * Wires a two-page tab bar to a ViewPager. Position 0 is the All list and position 1 the New list,
 * and the tab labels and the adapter must keep that order. init builds the tabs, then sets the
 * adapter and a page listener. That listener selects the matching tab, forwards to an optional
 * caller listener and records the page in the static CURRENT_PAGE. A selected tab is drawn 10%
 * larger, and tapping it again posts a scroll-to-top bus event.
 */
package com.elronor.home.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.view.fragment.AllFragment;
import com.elronor.home.view.fragment.NewFragment;
import com.elronor.home.view.fragment.NewPushFragment;
import com.elronor.mvvm.BaseFragment;

public class TabManagerForView {

    //上新
    public static final String TAB_NEW = "上新";
    //全部
    public static final String TAB_ALL = "全部";

    //全部
    public static final int ALL_PAGE = 1;
    //上新
    public static final int NEW_PAGE = 2;

    /**
     * Static, so every caller reads the same value, and only onPageSelected here writes it. It
     * starts as ALL_PAGE because ViewPager does not call onPageSelected for the page shown first.
     */
    public static int CURRENT_PAGE = ALL_PAGE;

    public static void init(FragmentActivity context, ViewPager vp_pager,
                            TabLayout tab, ViewPager.SimpleOnPageChangeListener listener) {
        //初始化tab
        initTabLayout(vp_pager, tab);
        //初始化viewpager
        initTabViewpager(context, vp_pager, tab, listener);
        //设置tablayout的touch监听
        tab.setOnTouchListener((v, event) -> true);
    }

    private static void initTabLayout(ViewPager vp_pager, TabLayout tab) {
        TabLayout.Tab all = tab.newTab().setText(TAB_ALL);
        TabLayout.Tab news = tab.newTab().setText(TAB_NEW);
        tab.addTab(all);
        tab.addTab(news);
        // Links the TabLayout to the pager so paging moves the tab indicator; labels then come
        // from the adapter's getPageTitle, which returns the same two strings.
        tab.setupWithViewPager(vp_pager);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_pager.setCurrentItem(tab.getPosition());
                setScale(tab, 1.1f);
                // The listener exists only while the tab is selected, and onTabUnselected clears
                // it. So a tap on the current tab asks the list to scroll to top, while a tap on
                // another tab only switches pages.
                tab.view.setOnClickListener(v -> {
                    WgBus.post("DYNAMIC_SCROLL_TOP", true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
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
    }

    private static void setScale(TabLayout.Tab tab, float scale) {
        View view = tab.view;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private static void initTabViewpager(FragmentActivity context, ViewPager vp_pager,
                                         TabLayout tab, ViewPager.SimpleOnPageChangeListener listener) {
        vp_pager.setAdapter(getFragmentAdapter(context));
        // With only two pages, a limit of 2 keeps both fragments alive once created, so switching
        // tabs does not rebuild them.
        vp_pager.setOffscreenPageLimit(2);
        vp_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab.getTabAt(position).select();
                if (listener != null) {
                    listener.onPageSelected(position);
                }
                //全部 标示 1 上新 标示 2
                if (position == 0) {
                    CURRENT_PAGE = ALL_PAGE;
                } else {
                    CURRENT_PAGE = NEW_PAGE;
                }
                if (position == 1) {
                    //点击上新 记录点击行为
                    TrackUtils.storeAppClickTrack(TAB_NEW);
                }
            }
        });
    }

    private static FragmentPagerAdapter getFragmentAdapter(FragmentActivity context) {
        return new FragmentPagerAdapter(context.getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                BaseFragment baseFragment;
                // FragmentPagerAdapter calls getItem only when the manager holds no fragment for
                // the position. So the NodeConfig check picks the second page's class once per
                // creation, and only that page is flagged lazy.
                if (position == 0) {
                    baseFragment = new AllFragment();
                } else if(NodeConfig.isUpdateNewFragment()){
                    NewPushFragment pushFragment = new NewPushFragment();
                    baseFragment = pushFragment;
                    pushFragment.isLazy = true;
                }else{
                    NewFragment newFragment = new NewFragment();
                    baseFragment = newFragment;
                    newFragment.isLazy = true;
                }
                return baseFragment;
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
