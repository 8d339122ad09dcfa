/*
 * Shows a list of routes fetched as JSON from a remote endpoint, lets the user pick one, and
 * measures each route's latency by pinging its ip. onContentCreate requests the list; the response
 * callback builds the adapter, parses the body into beans, posts the adapter to the list on the
 * main thread, then hands the same list to initPingTime. initPingTime starts one background ping
 * task per bean while the activity is alive; each task writes ping_time into its shared bean and
 * posts a full adapter refresh. mActivityAlive, set in onContentCreate and cleared in onDestroy,
 * stops new pings and skips refreshes once the page is gone.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.LDNetDiagnoUtils.LDPingParse;
import com.netease.LDNetDiagnoUtils.PingUtils;
import com.netease.PingBean;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.RvNetRouteSelectAdapter;
import com.draterex.dragon.bean.OverseaProxyWsxcBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.service.NodeConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import wego.wgcommon.AppExecutors;

public class NetChangeRouteActivity extends BaseTitleActivity {

    private static final String TAG = "NetChangeRouteActivity";

    /**
     * The optional "from" extra is read back in onContentCreate to report a page view for that
     * source.
     */
    public static void startNetChangeRouteActivity(Context context, String from) {
        Intent intent = new Intent(context, NetChangeRouteActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            //在启动 activity f非activity类型中，启动方式可能会抛出异常：Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want? 所以再启动一次
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private RecyclerView mRvNetRouteSelect;
    /**
     * Created lazily in the response callback, so it stays null until the route list has arrived.
     */
    RvNetRouteSelectAdapter mAdapter;

    @Override
    protected void onContentCreate(@Nullable Bundle savedInstanceState, @NonNull View contentView) {
        enableBack(true);
        setTitleText("切换线路");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            SaStatisticUpload.switchLinePv(getIntent().getStringExtra("from"));
        }
        // Must be true before initPingTime runs, because both the ping loop and every refresh task
        // check it.
        mActivityAlive = true;
        mRvNetRouteSelect = findViewById(R.id.rv_net_route_select);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvNetRouteSelect.setLayoutManager(layoutManager);

        // A failed request is ignored, so the list simply stays empty; only the view call is
        // posted to the main thread, while parsing and ping scheduling run inside the callback.
        HttpCenter.getInstance().requestByUrl("get", "https://static.app.example/ops/oversea_proxy", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (mAdapter == null) {
                        mAdapter = new RvNetRouteSelectAdapter(mContext);
                    }
                    // Picking an item marks it selected, possibly turns on IP connect, then closes
                    // the page.
                    mAdapter.setOnItemClickListener((ip, position) -> {
                        mAdapter.setSelectedIp(ip, position);
                        // any route other than the default host switches to direct IP connection
                        if (!"www.app.example".equals(ip)) {
                            NodeConfig.enableIpConnect(true);
                        }
                        // The toast is posted on the main looper with a 500 ms delay rather than
                        // shown directly, so it fires after finish() has run.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> ToastUtils.showShort("切换成功"), 500);
                        finish();
                    });

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<OverseaProxyWsxcBean>>() {
                    }.getType();
                    // Gson returns null for an empty body, which reaches setData as null and makes
                    // initPingTime return at once; a malformed body throws and is caught below.
                    List<OverseaProxyWsxcBean> list = gson.fromJson(response.body().string(), type);
                    mAdapter.setData(list);
                    AppExecutors.mainThread().execute(() -> mRvNetRouteSelect.setAdapter(mAdapter));
                    initPingTime(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean mActivityAlive = false;

    /**
     * Each task mutates its bean in place, and that bean belongs to the same list the adapter
     * holds, so a refresh shows every ping finished so far.
     */
    private void initPingTime(List<OverseaProxyWsxcBean> data) {
        if (data == null) {
            return;
        }
        for (OverseaProxyWsxcBean overseaBean : data) {
            if (!mActivityAlive) {
                return;
            }
            AppExecutors.autoExecute(() -> {
                String ip = overseaBean.getIp();
                PingBean pingBean = PingUtils.ping3(ip, 5, 30);
                // Only a result whose successCount equals the 5 passed in counts as success; any
                // partial result falls to the branches below and gets -1.
                if (pingBean.successCount == 5) {
                    pingBean.isPingSuccess = true;
                    String pingResult = LDPingParse.getFormattingStr(ip, pingBean.desc);
                    float pingTime = getPingTimeFromPingResult(pingResult);
                    NLog.i(TAG, "pingResult: " + pingResult + "\n pingTime: " + pingTime);
                    overseaBean.setPing_time(pingTime);
                } else if (pingBean.desc.length() == 0) {
                    NLog.e(TAG, "unknown host or network error : " + ip);
                    overseaBean.setPing_time(-1);
                } else {
                    NLog.e(TAG, "timeout: " + ip);
                    overseaBean.setPing_time(-1);
                }
                // Every finished ping re-sets the list and redraws it all; after onDestroy the
                // refresh is skipped.
                AppExecutors.mainThread().execute(() -> {
                    if (!mActivityAlive) {
                        return;
                    }
                    mAdapter.setData(data);
                    mAdapter.notifyDataSetChanged();
                });
            });
        }
    }

    /**
     * Averages the times found in the formatted ping text, for example "time=23.4ms" and
     * "time=25.6ms" give 49.0 / 2 = 24.5, and returns -1 for empty text, no match or a zero total.
     */
    private float getPingTimeFromPingResult(String pingResult) {
        if (TextUtils.isEmpty(pingResult)) {
            return -1;
        }
        Pattern pattern = Pattern.compile("time=(\\d+\\.?\\d+)ms");
        Matcher matcher = pattern.matcher(pingResult);
        int count = 0;
        float total = 0;
        // average over at most the first 10 matched times
        for (int i = 0; i < 10; i++) {
            if (matcher.find()) {// 正则的匹配字符串
                String foundString = matcher.group(1);
                try {
                    total += Float.parseFloat(foundString);
                } catch (Exception e) {
                    NLog.e(TAG, "ping num parse error");
                }
                // The count still rises when parsing fails, so that entry adds 0 to the total but
                // still counts toward the average.
                count++;
            }
        }
        if (count == 0 || total == 0) {
            return -1;
        }
        return total / count;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so pending ping and refresh tasks stop touching the adapter.
        mActivityAlive = false;
        super.onDestroy();
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_net_change_route;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch tracing is recorded first, then page tracing brackets the superclass call with
        // begin and end markers; the other lifecycle overrides follow the same pattern.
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
        // Unlike the other lifecycle traces, this launch trace is recorded after super and passes
        // false.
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
}
