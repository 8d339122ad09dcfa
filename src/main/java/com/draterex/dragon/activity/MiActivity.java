/*
 * Shows a pull-to-refresh, load-more list of AlbumThemeBean items. Requests go out as a JsonLoader
 * over GetThemesListProvider, and results return asynchronously on the "getthemelist" topic of
 * NotificationCenter to mToptest, which updates the list the adapter holds. page_index is shared
 * by the request listener and the subscriber, and it decides whether a result replaces the list or
 * extends it. The subscription is made before the first refresh and dropped in onDestroy.
 */
package com.draterex.dragon.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.TopicSubscriber;
import com.efs.sdk.launch.LaunchManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.MyAdapter;
import com.draterex.dragon.bean.AlbumThemeBean;
import com.draterex.dragon.userProvider.GetThemesListProvider;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

public class MiActivity extends BaseTitleActivity {
    private static final String TAG = MiActivity.class.getSimpleName();
    private int refreshTime = 0;
    private int times = 0;
    private XRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 on refresh, and is raised
     * only in the subscriber when a non-empty later page arrives.
     */
    private int page_index = 1;
    /**
     * The same instance is handed to MyAdapter and is changed in place, never replaced, so
     * notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<AlbumThemeBean> listData;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is handled here and returns true without reaching super. Every
        // other item goes to super and is tracked afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }

        boolean result = super.onOptionsItemSelected(item);

        SensorsDataAutoTrackHelper.trackMenuItem(this, item);

        return result;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View view) {

        // Subscribing before the refresh() call below means the first page's result already has a
        // listener.
        NotificationCenter.defaultCenter().subscriber("getthemelist", mToptest);

        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                page_index = 1;
                GetThemesListProvider getThemesListProvider = new GetThemesListProvider(page_index);
                new JsonLoader(getThemesListProvider).load();
            }

            @Override
            public void onLoadMore() {
                NLog.e(TAG, "" + page_index);
                GetThemesListProvider getThemesListProvider = new GetThemesListProvider(page_index);
                new JsonLoader(getThemesListProvider).load();
            }
        });
        listData = new ArrayList<>();
        mAdapter = new MyAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);
        // Fires onRefresh, so page 1 is requested as soon as the content view is built.
        mRecyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops results from reaching listData and the adapter after the screen
        // is destroyed.
        NotificationCenter.defaultCenter().unsubscribe("getthemelist", mToptest);
        super.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void goBack() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    TopicSubscriber<List<AlbumThemeBean>> mToptest = new TopicSubscriber<List<AlbumThemeBean>>() {

        @Override
        public void onEvent(String topic, List<AlbumThemeBean> data) {
            // A null result is ignored, and neither refreshComplete nor loadMoreComplete is
            // called.
            if (data != null) {
                // Example: with page_index 1 and three items, the list is cleared, the three are
                // copied in, and the refresh spinner is stopped.
                if (page_index == 1) {
                    listData.clear();

                    for (int i = 0; i < data.size(); i++) {
                        listData.add(data.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                } else {
                    // On a later page, an empty result marks the end of the list. Otherwise, for
                    // example, page_index 2 with five items becomes 3, the five are appended, and
                    // the load-more spinner stops.
                    if (data.size() == 0) {
                        mRecyclerView.setNoMore(true);
                    } else {
                        page_index++;
                        listData.addAll(data);
                        mRecyclerView.loadMoreComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
