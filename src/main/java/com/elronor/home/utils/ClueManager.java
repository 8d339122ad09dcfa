/*
 * Fetches consult clue configurations for a scene from the server and opens a chosen clue. One
 * shared instance caches the shuffled list for the dynamic page scene, together with the time of
 * its last fetch. getDynamicClueConfig serves that cache or calls getClueConfigByType, whose
 * success handler refills the cache when the scene is the dynamic page. contactCustomerService
 * opens a mini app or a web page for one clue and records a click statistic. Each response path
 * hands the callback a list, and that list is empty on failure or when there is no data.
 */
package com.elronor.home.utils;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ClueConfigBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.model.DynamicApi;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.wg.live.view.utils.CommCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClueManager {

    public static final String SCENE_MY_PERSONAL_PAGE = "myPersonalPage";
    public static final String SCENE_OTHER_PERSONAL_PAGE = "otherPersonalPage";
    public static final String SCENE_DYNAMIC_PAGE = "dynamicPage";
    public static final String SCENE_DYNAMIC_DETAIL_PAGE = "dynamicDetailPage";
    public static final String SCENE_GOOD_DETAIL_PAGE = "goodDetailPage";

    private static final String TAG = "ClueManager";
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long MIN_INTERVAL_TIME = 10 * 60 * 1000;
    /**
     * Cache for the dynamic page. The success handler refills it in place, so a caller that
     * received this list from the cache sees it change.
     */
    private List<ClueConfigBean.Clue> dynamicClueList = new ArrayList<>();

    private ClueManager() {
    }

    public static ClueManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }


    /**
     * 动态页线索请求缓存
     */
    private long getDynamicClueLastTime;

    /**
     * With isInterval false, any non-empty cache is returned at once. With true, the cache is
     * returned, shuffled again, only within 10 minutes of the last fetch. E.g. last fetch at 0 ms,
     * call at 300000 ms: 300000 < 600000, so the cache is used.
     */
    public void getDynamicClueConfig(boolean isInterval, CommCallBack<List<ClueConfigBean.Clue>> callBack) {
        // A null or empty cache always forces a fetch, whatever the interval.
        if ((!isInterval || (System.currentTimeMillis() - getDynamicClueLastTime < MIN_INTERVAL_TIME))
                && dynamicClueList != null && !dynamicClueList.isEmpty()) { //不校验间隔或距离上次拉取时间不到10min，使用本地数据
            if (isInterval) {
                Collections.shuffle(dynamicClueList);
            }
            // The cached list object itself is passed, not a copy.
            callBack.result(dynamicClueList);
            return;

        }
        // The timestamp is taken when the request starts, not when it succeeds.
        getClueConfigByType(SCENE_DYNAMIC_PAGE, "", callBack);
        getDynamicClueLastTime = System.currentTimeMillis();
    }


    /**
     * 根据类型获取线索配置
     *
     * @param type
     * @param callBack
     */
    public void getClueConfigByType(String type, String dataCode, CommCallBack<List<ClueConfigBean.Clue>> callBack) {
        // albumId carries dataCode; the dynamic page path passes an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("sceneType", type);
        params.put("albumId", dataCode);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(DynamicApi.class).getClueConfig(params),
                new HttpObserver<ClueConfigBean>("/increase/api/v3/qiwei/user/consultClue/getConsultClueList") {

                    @Override
                    protected void onSuccess(ClueConfigBean bean) {
                        // No bean, no list or an empty list gives the callback a new empty list
                        // and leaves the cache as it was.
                        if (bean == null || bean.getClueList() == null || bean.getClueList().size() <= 0) {
                            callBack.result(new ArrayList<>());
                            return;
                        }

                        List<ClueConfigBean.Clue> clueList = bean.getClueList();
                        // The server list is shuffled in place, so the cache and the callback get
                        // the same order.
                        Collections.shuffle(clueList);

                        // Only the dynamic page scene updates the cache; other scenes just deliver
                        // their list.
                        if (SCENE_DYNAMIC_PAGE.equals(type)) {
                            if (dynamicClueList == null || dynamicClueList.size() == 0) {
                                dynamicClueList = new ArrayList<>();
                            } else {
                                dynamicClueList.clear();
                            }
                            // Copies the elements, so the cache and clueList are separate lists
                            // holding the same clues.
                            dynamicClueList.addAll(clueList);
                        }
                        callBack.result(clueList);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e(TAG, "获取线索入口配置失败==》" + e.toString());
                        // A failure is logged and still answered with an empty list, so callers
                        // always hear back.
                        callBack.result(new ArrayList<>());
                    }
                });
    }

    /**
     * 根据跳转类型 跳转到对应页面
     *
     * @param clue
     */
    public void contactCustomerService(ClueConfigBean.Clue clue, String elementSource) {
        // A null clue or an empty type does nothing, and no statistic is sent either.
        if (clue != null && !TextUtils.isEmpty(clue.getType())) {
            String jumpType = clue.getType();
            switch (jumpType) {
                // Type "1" opens a mini app by its id and URL; any other type opens linkUrl in a
                // web view.
                case "1": //小程序
                    Shadow.getService(ICommonService.class).startMiniApp(BaseActivity.topActivity(), clue.getMiniappId(), clue.getMiniappUrl());
                    break;
                default: //H5

                    Shadow.getService(ICommonService.class).jumpToWebViewActivity(BaseActivity.topActivity(), clue.getLinkUrl());
                    break;
            }

            // Sent after either jump, using the clue's name and position fields plus the caller's
            // element source.
            SaStatisticUpload.vipElementClick(clue.getConsultName(), elementSource, clue.getPositionKey(), clue.getPositionName());
        }
    }


    /**
     * Swaps in a new empty list, so the next getDynamicClueConfig call fetches again, while lists
     * already handed to callbacks keep their items.
     */
    public void clearDynamicClueList() {
        dynamicClueList = new ArrayList<>();
    }

    /**
     * The holder creates the single instance only when getInstance is first called.
     */
    private static class SingleTonHolder {
        private static final ClueManager INSTANCE = new ClueManager();
    }

}
