/*
 * Fetches related keywords for the text currently in option and sends the album ids returned by
 * the previous response. Each successful response replaces both resultList and albumIdList, so
 * successive calls pass album ids forward from one request to the next.
 */
package com.elronor.search.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.framework.log.NLog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.model.SearchApi;
import com.elronor.search.model.SearchRepository;
import com.elronor.search.model.bean.SearchRelation;
import com.elronor.search.widget.SearchViewOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchingViewModel extends BaseViewModel<SearchRepository> {

    public SearchViewOption option;

    public LiveData<SearchRelation> searchRelation = new MutableLiveData<>();

    public List<String> resultList = new ArrayList<>();

    /**
     * Album ids from the last successful response, sent with the next request.
     */
    private List<String> albumIdList = new ArrayList<>();

    /**
     * 获取关联词
     */
    public void getSearchRelation() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchValue", option.getEtText());
        params.put("tabType", option.getTabType());
        String albumIds = "";
        // Joins the ids with commas. For example, ["a","b"] first builds "a,b," and then drops the
        // trailing comma to give "a,b". An empty list sends "".
        if (albumIdList != null && albumIdList.size() > 0) {
            for (String s : albumIdList) {
                albumIds = String.format("%s%s,", albumIds, s);
            }
            if (albumIds.length() > 0) {
                albumIds = albumIds.substring(0, albumIds.length() - 1);
            }
        }
        params.put("albumId", albumIds);
        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getKwRelation(params), new HttpObserver<SearchRelation>("/commoditysearch/api/v3/search/albumsearch/relation") {
            @Override
            protected void onSuccess(SearchRelation result) {
                // Keywords are replaced, not appended.
                resultList.clear();
                if (result != null && result.getKeywordList() != null) {
                    resultList.addAll(result.getKeywordList());
                }
                // If a request fails, the previous album ids are kept for the next call.
                albumIdList.clear();
                if (result != null && result.getAlbumIdList() != null) {
                    albumIdList.addAll(result.getAlbumIdList());
                }
                postValue(searchRelation, result);
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("关联词搜索接口请求失败==>" , e.getMsg());
                // Null is posted on failure, while resultList keeps its previous contents.
                postValue(searchRelation, null);
            }
        });
    }

    @Override
    protected void onDataInit(SearchRepository repository) {

    }
}
