/*
 * Polls for tab status every ten seconds on its own HandlerThread while running. start() sets
 * isRun and posts a query message; each handled message fires a JsonLoader request and schedules
 * the next one. pause() and distory() clear isRun and drop pending messages. Responses reach
 * mResponseCallback, which parses the "tab" array into TabRedDotStatus beans for the single
 * registered FetchListener, or forwards failures to it.
 */
package com.draterex.dragon.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.bean.TabRedDotStatus;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetTabRedPointStatusProvider;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.service.NodeConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabRedDotStatusFetcher {
    /**
     * Delay in milliseconds between polls: 10 * 1000 = 10 s.
     */
    private static final int INTERVAL_TIME = 10 * 1000;
    private static final int MSG_QUERY_STATUS = 0;
    private Handler mHandler;
    private HandlerThread mThread;
    private FetchListener mListener;
    private boolean isRun = false;
    /**
     * Ads flag sent with the next query. The handler sets it to "0" after each query, so only the
     * first query after construction or after setShowAds carries the given value.
     */
    private String mIsShowAds = "1";

    public interface FetchListener {
        void onStatusFetch(List<TabRedDotStatus> list);
        void onStatusError(int errorCode, String message);
    }

    /**
     * The listener is notified only when the body is non-empty and contains "tab". Every field
     * except totalCount is read with get*, so one missing key throws JSONException, which is
     * printed, and the whole list is dropped.
     */
    private BaseResponseCallback mResponseCallback = new BaseResponseCallback() {
        @Override
        public void onSuccess(String jsonString) {
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonData = JsonUtils.getJSONObject(jsonString);
                    if (jsonData.has("tab")) {
                        JSONArray dataArray = jsonData.getJSONArray("tab");
                        List<TabRedDotStatus> list = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            TabRedDotStatus data = new TabRedDotStatus();
                            JSONObject obj = dataArray.getJSONObject(i);
                            data.setName(obj.getString("name"));
                            data.setShow(obj.getInt("show"));
                            data.setNum(obj.getInt("num"));
                            data.setDesc(obj.getString("desc"));
                            data.setBackgroundUrl(obj.getString("backgroundUrl"));
                            data.setBubbleType(obj.getInt("bubbleType"));
                            data.setBusinessType(obj.getInt("businessType"));
                            data.setDrawUrl(obj.getString("drawUrl"));
                            data.setBusinessId(obj.getString("businessId"));
                            // totalCount is copied only when both NodeConfig share switches are on
                            // and the key is present; otherwise the bean keeps its default.
                            if (NodeConfig.isShareMakeOpen() && NodeConfig.isShareMakeBizOpen()
                                    && obj.has("totalCount")) {
                                data.setTotalCount(obj.optInt("totalCount"));
                            }
                            list.add(data);
                        }

                        if (mListener != null) {
                            mListener.onStatusFetch(list);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            if (mListener != null) {
                mListener.onStatusError(errCode, errMsg);
            }
        }
    };

    public TabRedDotStatusFetcher() {
        mThread = new HandlerThread("tab_red_dot_query_thread");
        mThread.start();
        // The Handler uses the background looper, so handleMessage and query() run off the main
        // thread.
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_QUERY_STATUS:
                        if (isRun) {
                            query(mIsShowAds);
                            mIsShowAds = "0";//只有第一次请求带展示广告标记
                            // Removing pending messages before posting again leaves one scheduled
                            // query. A start() during a cycle therefore cannot double the polling
                            // rate.
                            removeMessages(MSG_QUERY_STATUS);
                            sendEmptyMessageDelayed(MSG_QUERY_STATUS, INTERVAL_TIME);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void query(String isShowAds) {
        GetTabRedPointStatusProvider provider = new GetTabRedPointStatusProvider(mResponseCallback, isShowAds);
        new JsonLoader(provider).load();
    }

    public void start() {
        isRun = true;
        mHandler.sendEmptyMessage(MSG_QUERY_STATUS);
    }

    public void pause() {
        isRun = false;
        mHandler.removeMessages(MSG_QUERY_STATUS);
    }

    /**
     * mHandler is null afterwards, so start() and pause() must not be called on this instance
     * again.
     */
    public void distory() {
        isRun = false;
        mHandler.removeMessages(MSG_QUERY_STATUS);
        mThread.interrupt();
        mThread = null;
        mHandler = null;
    }

    /**
     * Holds one listener: a later call replaces it, and null stops all notifications.
     */
    public void registListener(FetchListener listener) {
        mListener = listener;
    }

    public void setShowAds(String isShowAds) {
        mIsShowAds = isShowAds;
    }
}
