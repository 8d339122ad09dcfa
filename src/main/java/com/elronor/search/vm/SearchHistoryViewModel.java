/*
 * Loads the search screen's per-shop data: the saved search history, the saved friends search
 * history, a keyword recommendation cached once per day, and an advertising banner kept in memory
 * for reuse. Each result is delivered through postValue into one of the public LiveData fields,
 * which the screen observes. Preference keys join a fixed prefix and the current user's shop id,
 * so every shop keeps its own history. The recommendation is read from preferences when it was
 * stored today; otherwise it is requested and stored again. The banner is reused without a request
 * while the last non-empty one is recent enough.
 */
package com.elronor.search.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.model.SearchApi;
import com.elronor.search.model.SearchRepository;
import com.elronor.search.model.bean.BannerBean;
import com.elronor.search.model.bean.SearchRecommend;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchHistoryViewModel extends BaseViewModel<SearchRepository> {

    public LiveData<List<String>> searchHistory = new MutableLiveData<>();

    public LiveData<List<String>> searchFriendsHistory = new MutableLiveData<>();

    public LiveData<SearchRecommend> searchRecommend = new MutableLiveData<>();

    public LiveData<BannerBean> bannerBeanLiveData = new MutableLiveData<>();

    /**
     * Holds the last banner response that had at least one entry, and is reused while its interval
     * has not run out.
     */
    private BannerBean mSearchAloneAdvertiseBean;
    private long searchAloneBannerLoadTime;
    public void loadAdvertiseBanner() {
        // Compares the milliseconds since the last request with the value of getIntervalMinutes(),
        // and reuses the stored banner only when one exists.
        if (mSearchAloneAdvertiseBean != null && System.currentTimeMillis() - searchAloneBannerLoadTime < mSearchAloneAdvertiseBean.getIntervalMinutes()) {
            postValue(bannerBeanLiveData,mSearchAloneAdvertiseBean);
            return;
        }
        // The time is recorded when the request starts, not when it succeeds.
        searchAloneBannerLoadTime = System.currentTimeMillis();
        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo()
                .getApi()).getBannerList("31"), new HttpObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            protected void onSuccess(BannerBean result) {
                NLog.i("SearchHistoryViewModel", "onSuccess: " + result);

                // Every response is posted, even null or empty, but only a response with entries
                // is kept for reuse.
                postValue(bannerBeanLiveData,result);
                if (result != null && result.bannerList != null && !result.bannerList.isEmpty()) {
                    mSearchAloneAdvertiseBean = result;

                }


            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });

    }



    /**
     * 获取缓存中的搜索历史
     */
    public void getSearchHistory() {
        // For shop id 123 the key is "search_history_123". SearchResultViewModel.saveSearchHistory
        // writes this same key.
        String key = String.format("%s%s", "search_history_", WgUser.getUser().getShopId());
        String history = PrefsUtils.loadPrefString(WgApp.app.getApp(), key);
        List<String> list = new ArrayList<>();
        // A missing or empty value posts an empty list instead of null.
        if (!TextUtils.isEmpty(history)) {
            list = JSON.parseArray(history, String.class);
        }
        postValue(searchHistory, list);
    }

    /**
     * 清空搜索历史
     */
    public void clearHistory() {
        // Only the stored value is removed; searchHistory still shows the old list until
        // getSearchHistory runs again.
        String key = String.format("%s%s", "search_history_", WgUser.getUser().getShopId());
        PrefsUtils.removePrefString(WgApp.app.getApp(), key);
    }

    /**
     * 获取搜索推荐
     */
    public void getSearchRecommend(int tabType,String albumIds) {
        //获取搜索关键词
        String key = String.format("%s%s", "search_keyword_", WgUser.getUser().getShopId());
        String searchWord = PrefsUtils.loadPrefString(WgApp.app.getApp(), key);

        // Today's date in the device's default time zone, used as the day stamp for the cached
        // recommendation.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        String format = sdf.format(now);
        if (!TextUtils.isEmpty(searchWord)) {
            SearchRecommend searchRecommend = GsonUtils.parseJSON(searchWord, SearchRecommend.class);
            // The cached recommendation counts only when its stored day equals today's date
            // string, so it is refreshed once per calendar day.
            if (searchRecommend != null && !TextUtils.isEmpty(searchRecommend.getDay()) &&format.equals(searchRecommend.getDay()) ) {
                postValue(this.searchRecommend, searchRecommend);
                return;
            }
        }

        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getKwRecommend(tabType, albumIds), new HttpObserver<SearchRecommend>("/commoditysearch/api/v3/search/albumsearch/recommend") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("底文推荐接口请求失败==>" , e.getMsg());
                // Null is posted so observers can tell that the request failed.
                postValue(searchRecommend, null);
            }

            @Override
            protected void onSuccess(SearchRecommend result) {
                postValue(searchRecommend, result);
                // A response with no keywords is still posted but is not cached, so the next call
                // requests it again.
                if (result == null || result.getKeywordList() == null || result.getKeywordList().size() == 0) {
                    return;
                }
                //缓存
                result.setDay(format);
                PrefsUtils.savePrefString(WgApp.app.getApp(),
                        key, GsonUtils.toJson(result));
            }
        });
    }

    /**
     * 获取缓存中的搜索历史
     */
    public void getSearchFriendsHistory() {
        // Uses its own key prefix, so friends history is stored apart from ordinary search
        // history.
        String key = String.format("%s%s", "search_friends_history_", WgUser.getUser().getShopId());
        String history = PrefsUtils.loadPrefString(WgApp.app.getApp(), key);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(history)) {
            list = JSON.parseArray(history, String.class);
        }
        postValue(searchFriendsHistory, list);
    }

    /**
     * 清空搜索历史
     */
    public void clearFriendsHistory() {
        String key = String.format("%s%s", "search_friends_history_", WgUser.getUser().getShopId());
        PrefsUtils.removePrefString(WgApp.app.getApp(), key);
    }

    @Override
    protected void onDataInit(SearchRepository repository) {

    }
}
