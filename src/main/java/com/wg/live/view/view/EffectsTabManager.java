/*
 * Sets up a two-page effects panel, beauty then filter, by linking a TabLayout and a ViewPager
 * through static helpers. init first adds the tabs and a selection listener. It then installs a
 * PagerAdapter over the views produced by the two effect fragments' onBindView, plus a page
 * listener that keeps the tab, the caller's listener and the static CURRENT_PAGE in step. Tab
 * selection moves the pager and page changes select the tab, so a change on either side updates
 * the other.
 */
package com.wg.live.view.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.wg.live.view.view.fragment.EffectBeautyFragment;
import com.wg.live.view.view.fragment.EffectFilterFragment;

import java.util.ArrayList;
import java.util.List;

public class EffectsTabManager {

    public static final String TAB_PRE_SET="预设";
    public static final String TAB_BEAUTY="美颜";
    public static final String TAB_FILTER="滤镜";
    /**
     * Page codes stored in CURRENT_PAGE, not pager positions; position 0 maps to BEAUTY_PAGE and
     * position 1 to FILTER_PAGE.
     */
    public static final int PRE_SET_PAGE=1;
    public static final int BEAUTY_PAGE=2;
    public static final int FILTER_PAGE=3;
    //记录当前tab的页面
    public static int CURRENT_PAGE=2;

    /**
     * The tabs are set up before the adapter and page listener are installed; the listener
     * argument may be null.
     */
    public static void init(FragmentActivity fragmentActivity, ViewPager viewPager, TabLayout tabLayout, ViewPager.SimpleOnPageChangeListener listener){
        initTabLayout(viewPager,tabLayout);
        initTabViewpager(fragmentActivity,viewPager,tabLayout,listener);

        // The listener returns true for every event it receives, so the TabLayout's own touch
        // handling does not run for those events.
        tabLayout.setOnTouchListener((view, motionEvent) -> true);
    }

    private static void initTabLayout(ViewPager viewpager,TabLayout tabLayout) {
        // The labels match getPageTitle, so tab positions 0 and 1 line up with the pager's pages.
        final TabLayout.Tab tabBeauty = tabLayout.newTab().setText(TAB_BEAUTY);
        final TabLayout.Tab tabFilter = tabLayout.newTab().setText(TAB_FILTER);
        tabLayout.addTab(tabBeauty);
        tabLayout.addTab(tabFilter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the tab's position and enlarges the selected tab by 10
                // percent; onTabUnselected sets it back to 1.
                viewpager.setCurrentItem(tab.getPosition());
                setScale(tab, 1.1f);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setScale(tab,1f);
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

    private static void initTabViewpager(FragmentActivity fragmentActivity,ViewPager viewPager,TabLayout tabLayout,ViewPager.SimpleOnPageChangeListener listener) {
        List<View> viewList=new ArrayList<>();
        EffectBeautyFragment beautyFragment=new EffectBeautyFragment();
        EffectFilterFragment filterFragment=new EffectFilterFragment();
        // Each page is a plain View from the fragment's onBindView with no parent; the fragment
        // objects stay referenced by the adapter so destroyItem can call onDestroy on them.
        viewList.add(beautyFragment.onBindView(fragmentActivity,null));
        viewList.add(filterFragment.onBindView(fragmentActivity,null));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page object is the view itself, which is why isViewFromObject compares by
                // identity.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
                // Position 0 is the beauty page; any other position is treated as the filter page.
                if (position == 0) {
                    beautyFragment.onDestroy();
                } else {
                    filterFragment.onDestroy();
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if(position==0){
                    return TAB_BEAUTY;
                }else{
                    return TAB_FILTER;
                }
            }
        });

        // With two pages and a limit of 2, both page views stay attached while the pager is shown,
        // so ordinary paging does not reach destroyItem.
        viewPager.setOffscreenPageLimit(2);
        //跟随页面切换tab标签
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected, which calls setCurrentItem with the same
                // position and rescales the tab.
                tabLayout.getTabAt(position).select();
                if(listener!=null){
                    listener.onPageSelected(position);
                }
                // Records the page code for other code to read; for example, swiping to position 1
                // sets CURRENT_PAGE to FILTER_PAGE (3).
                if(position==0){
                    CURRENT_PAGE=BEAUTY_PAGE;
                }else{
                    CURRENT_PAGE=FILTER_PAGE;
                }
            }
        });
    }

    /**
     * Adapter over a caller-supplied view list, with the same add/remove-by-position scheme and
     * titles as the anonymous adapter but no fragment callbacks.
     */
    static class MyPagerAdapter extends PagerAdapter{

        private List<View> mList;

        public MyPagerAdapter(List<View> list){
            this.mList=list;
        }

        @Override
        public int getCount() {
            // 返回要滑动的View的个数
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // 来判断显示的是否是同一view
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position==0){
                return TAB_BEAUTY;
            }else{
                return TAB_FILTER;
            }
        }
    }
}
