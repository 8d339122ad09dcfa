/*
 * Wires a four-tab log viewer: a TabLayout and a ViewPager whose pages are LiveLogFragment
 * instances, each fed one of the log lists held by LiveLogManager. init adds the tabs and a
 * selection listener first, then installs a FragmentPagerAdapter and a page listener. Tab taps
 * move the pager, and page swipes select the tab and notify the caller's optional listener.
 * CURRENT_PAGE is a shared static that starts at ALL_PAGE and is not changed in this class.
 */
package com.wg.live.view.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.wg.live.service.manager.LiveLogManager;
import com.wg.live.view.view.fragment.LiveLogFragment;

public class LogTabManager {

    public static final int ALL_PAGE = 1;
    public static final int NEW_PAGE = 2;

    //记录当前tab的页面
    public static int CURRENT_PAGE = ALL_PAGE;

    public static void init(FragmentActivity fragmentActivity, ViewPager viewPager, TabLayout tabLayout, ViewPager.SimpleOnPageChangeListener listener) {
        initTabLayout(viewPager, tabLayout);
        initTabViewpager(fragmentActivity, viewPager, tabLayout, listener);

        // The listener returns true for every event it receives, so the TabLayout's own touch
        // handling does not run for those events.
        tabLayout.setOnTouchListener((view, motionEvent) -> true);
    }

    private static void initTabLayout(ViewPager viewpager, TabLayout tabLayout) {
        // Tab order and labels must match getPageTitle and the branches in getItem, which feed the
        // common, pusher, message and net log lists in that order.
        final TabLayout.Tab tabCommon = tabLayout.newTab().setText("公共");
        final TabLayout.Tab tabPusher = tabLayout.newTab().setText("直播");
        final TabLayout.Tab tabMsg = tabLayout.newTab().setText("消息");
        final TabLayout.Tab tabNet = tabLayout.newTab().setText("网络");
        tabLayout.addTab(tabCommon);
        tabLayout.addTab(tabPusher);
        tabLayout.addTab(tabMsg);
        tabLayout.addTab(tabNet);

        tabLayout.setupWithViewPager(viewpager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                // Scales the chosen tab to 1.1 and records the selection through
                // SensorsDataAutoTrackHelper.
                setScale(tab, 1.1f);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setScale(tab, 1f);
                // Clears the unselected tab view's click listener, so a tap on that view no longer
                // runs any handler set on it.
                tab.view.setOnClickListener(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private static void setScale(TabLayout.Tab tab, float x) {
        View view = tab.view;
        view.setScaleX(x);
        view.setScaleY(x);
    }

    private static void initTabViewpager(FragmentActivity fragmentActivity, ViewPager viewPager, TabLayout tabLayout, ViewPager.SimpleOnPageChangeListener listener) {
        // The pages are fragments managed by the activity's support FragmentManager.
        viewPager.setAdapter(getFragmentAdapter(fragmentActivity));

        //保留全部4个页面
        viewPager.setOffscreenPageLimit(4);
        //跟随页面切换tab标签
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getTabAt returns the tab at the same index because the tabs were added in page
                // order; selecting it triggers onTabSelected in initTabLayout.
                tabLayout.getTabAt(position).select();
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    private static FragmentPagerAdapter getFragmentAdapter(FragmentActivity fragmentActivity) {
        return new FragmentPagerAdapter(fragmentActivity.getSupportFragmentManager()) {
            //4个tab分别使用不同的日志列表
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it finds no existing fragment for
                // that position, so each list is normally bound once per position.
                LiveLogFragment logFragment = new LiveLogFragment();
                if (position == 0) {
                    logFragment.setLogs(LiveLogManager.get().getCommonLogList());
                } else if (position == 1) {
                    logFragment.setLogs(LiveLogManager.get().getPusherLogList());
                } else if (position == 2) {
                    logFragment.setLogs(LiveLogManager.get().getMessageLogList());
                } else {
                    // Any position other than 0 to 2 lands here, which with getCount of 4 means
                    // only position 3.
                    logFragment.setLogs(LiveLogManager.get().getNetLogList());
                }
                return logFragment;
            }

            @Override
            public int getCount() {
                // Fixed at four to match the four tabs and the four branches in getItem and
                // getPageTitle.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "公共";
                } else if (position == 1) {
                    return "直播";
                } else if (position == 2) {
                    return "消息";
                } else {
                    return "网络";
                }
            }
        };
    }
}
