/*
 * Provides data for the search filter panel: a paged list of followed albums, the user's group
 * names trimmed for display, and a filter-configuration request. The album list builds up across
 * pages, with pageIndex pointing to the next page to load. allGroupNameList holds every group,
 * while showGroupNameList holds what is displayed. showAllUserGroup switches the display to every
 * group.
 */
package com.elronor.search.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.framework.log.NLog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.model.SearchApi;
import com.elronor.search.model.SearchRepository;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.QueryFiltersBean;
import com.elronor.search.model.bean.UserGroupName;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSiftViewModel extends BaseViewModel<SearchRepository> {

    public SearchViewOption option;

    /**
     * Always the next page to request. Set it back to 1 to reload from the start.
     */
    public int pageIndex = 1;
    public List<AlbumListBean.Shop> albumList = new ArrayList<>();
    public LiveData<AlbumListBean> getAlbumList = new MutableLiveData<>();

    public List<UserGroupName> showGroupNameList = new ArrayList<>();
    public List<UserGroupName> allGroupNameList = new ArrayList<>();

    public LiveData<List<UserGroupName>> getUserGroupNameList = new MutableLiveData<>();

    /**
     * option must be set before calling, because its tab type and album id build the parameters.
     */
    public void getQueryFilters(){
        HashMap<String, Object> params = new HashMap<>();
        // Tab type 1 maps to "personal"; any other value maps to "moments".
        params.put("type",option.getTabType() == 1?"personal":"moments");
        // Falls back to the current user's shop id when the option has no album id.
        params.put("albumId",TextUtils.isEmpty(option.getAlbumId())? WgUser.getUser().getShopId():option.getAlbumId());
        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getQueryFilters(params), new HttpObserver<QueryFiltersBean>("/commoditysearch/api/v3/search/config/queryFilters") {
            @Override
            protected void onSuccess(QueryFiltersBean result) {

            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    /**
     * 获取好友列表
     * act attention：获取好友列表
     * page_index：页码
     */
    public void getAlbumList() {
        Map<String, Object> params = new HashMap<>();
        params.put("act", "attention");
        params.put("page_index", pageIndex);
        HttpCenter.getInstance().requestResponse(((SearchApi) getRepo().getApi()).getAlbumList(params), new HttpObserver<AlbumListBean>("/service/album/get_album_list.jsp") {
            @Override
            protected void onSuccess(AlbumListBean result) {
                // Page 1 replaces the list, and later pages are appended.
                if (pageIndex == 1) {
                    albumList.clear();
                }
                //数据处理
                if (result != null && result.getResult() != null && result.getResult().getShop_list() != null) {
                    albumList.addAll(result.getResult().getShop_list());
                }

                // The page advances after any successful response, even an empty one. After the
                // first success, pageIndex becomes 2.
                pageIndex = pageIndex+1;
                // Posts only this page's response; the accumulated items are in albumList.
                postValue(getAlbumList, result);
            }

            @Override
            protected void onFailure(ApiException e) {
                // On failure pageIndex is unchanged, so the next call requests the same page
                // again.
                NLog.e("获取好友列表接口请求失败==>" , e.getMsg());
            }
        });
    }

    /**
     * 获取自己的分组
     */
    public void queryGroupNames() {
        HttpCenter.getInstance().requestResponse(((SearchApi) getRepo().getApi()).queryGroupNames(), new HttpObserver<ResponseBean<List<UserGroupName>>>("/album/api/v3/queryGroupNames") {
            @Override
            protected void onSuccess(ResponseBean<List<UserGroupName>> result) {
                allGroupNameList.clear();
                if (result != null && result.result != null) {
                    allGroupNameList.addAll(result.result);
                }
                showGroupNameList.clear();
                // With 11 or more groups, the first 11 are shown plus an expand entry. For
                // example, 15 groups gives 12 items and 11 groups gives 12. With 10 groups all 10
                // are shown and there is no expand entry.
                if (allGroupNameList.size() >= 11) {
                    for (int i = 0; i < 11; i++) {
                        showGroupNameList.add(allGroupNameList.get(i));
                    }
                    //分组较多时只显示前11个，并追加“展开”项
                    UserGroupName expandUserGroupName = new UserGroupName();
                    // The expand entry is a UserGroupName with only its name set.
                    expandUserGroupName.groupName = "展开";
                    showGroupNameList.add(expandUserGroupName);
                } else {
                    showGroupNameList.addAll(allGroupNameList);
                }
                // Posts the showGroupNameList instance itself, so later changes to that list reach
                // observers without a new post.
                postValue(getUserGroupNameList, showGroupNameList);
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    /**
     * Replaces the displayed list, which also drops the expand entry. Nothing is posted, so the
     * caller must refresh its view.
     */
    public void showAllUserGroup() {
        showGroupNameList.clear();
        showGroupNameList.addAll(allGroupNameList);
    }

    @Override
    protected void onDataInit(SearchRepository repository) {

    }
}
