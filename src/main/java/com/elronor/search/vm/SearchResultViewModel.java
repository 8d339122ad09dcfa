/*
 * Supports the search result screen by adding a keyword to the shop's saved history, fetching the
 * shopping cart icon status, and loading the most recent local media item. Both the cart status
 * and the media item are delivered through LiveData.
 */
package com.elronor.search.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.ShoppingCartBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.model.SearchApi;
import com.elronor.search.model.SearchRepository;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果viewModel
 */
public class SearchResultViewModel extends BaseViewModel<SearchRepository> {

    public SearchViewOption option;

    public LiveData<ShoppingCartBean> showShoppingCart = new MutableLiveData<>();

    public LiveData<LocalMedia> recentLocalMedia = new MutableLiveData<>();

    /**
     * 保存搜索历史
     *
     * @param keyword 搜索关键词
     */
    public void saveSearchHistory(String keyword) {
        // Empty or null keywords are never recorded.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String key = String.format("%s%s", "search_history_", WgUser.getUser().getShopId());
        String history = PrefsUtils.loadPrefString(WgApp.app.getApp(), key);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(history)) {
            list = JSON.parseArray(history, String.class);
            if (list != null) {
                // Removes an earlier copy of the keyword, so the same word never appears twice and
                // it moves to the front.
                list.remove(keyword);
            } else {
                // If the stored text parses to null, a new list is used so the keyword is still
                // saved.
                list = new ArrayList<>();
            }
        }
        // The newest keyword is always first.
        list.add(0, keyword);
        //历史记录最多存10条
        if (list.size() > 10) {
            // One keyword is added per call, so dropping the last entry keeps the limit. For
            // example, 10 stored words plus a new one makes 11, and the oldest is dropped.
            list.remove(list.size() - 1);
        }
        // Written with Gson and read back with fastjson as a plain JSON array of strings.
        PrefsUtils.savePrefString(WgApp.app.getApp(), key,
                GsonUtils.toJson(list));
    }

    public void loadCartIconStatus() {
        HashMap params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getCartIconStatus(params), new HttpObserver<ShoppingCartBean>("/newOrder/shoppingCart/showShoppingCart") {
            @Override
            protected void onSuccess(ShoppingCartBean result) {
                // On failure nothing is posted, so showShoppingCart keeps its previous value.
                postValue(showShoppingCart, result);
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });

    }

    public void queryRecentFile(){
        SearchUtil.getInstance().queryRecentFile("", data -> {
            LocalMedia media = null;
            if (data != null) {
                // The callback data is untyped and is cast to LocalMedia; null is posted as null.
                media = (LocalMedia) data;
            }

            postValue(recentLocalMedia,media);
        });
    }

    @Override
    protected void onDataInit(SearchRepository repository) {

    }
}
