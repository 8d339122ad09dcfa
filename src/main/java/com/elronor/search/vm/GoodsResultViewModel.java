/*
 * Holds the state behind a goods search result list and the actions on its cards. A search starts
 * with getQuerySorts: it loads the sort tabs from a per-day cache in preferences or from the
 * server, then filters them in setSortsTabList and selects one in selectSortsTab. After that,
 * getSearchMoments posts a form request built from option, sortsTab and the paging cursor fields.
 * It appends new items to goodsList and publishes the response through the pagination LiveData.
 * Card actions, share callbacks and broadcast notifications change goodsList entries in place,
 * notify goodsAdapter and report clicks through SearchTrackUtil. mContext, option and goodsAdapter
 * are public fields the constructor leaves unset, so they must be assigned before these methods
 * run.
 */
package com.elronor.search.vm;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.MaterialBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.toast.CustomToastManager;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.R;
import com.elronor.search.model.SearchApi;
import com.elronor.search.model.SearchRepository;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.BannerBean;
import com.elronor.search.model.bean.SearchGoodsBean;
import com.elronor.search.model.bean.SortsTabBean;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.search.view.MoreOperatePopupWindow;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.upload.model.FileHandleCallback;
import com.elronor.wgwidget.DownloadingDialog;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network calls cast getRepo().getApi() to SearchApi. LiveData fields are created as
 * MutableLiveData so the inherited postValue helper can publish to them.
 */
public class GoodsResultViewModel extends BaseViewModel<SearchRepository> {

    public Context mContext;
    /**
     * Notified after every change to goodsList. notifyData and the remove paths call it without a
     * null check, while notifyItemChanged checks for null first.
     */
    public WgMultiAdapter<GoodsListBean> goodsAdapter;
    public static final int TAG_NO_DATA = 1;
    public static final int TAG_NO_MORE_DATA = 2;

    /**
     * Values for layoutManager. Only LAYOUT_MANAGER_DYNAMIC is tested here, in searchCard, to
     * choose the tracking list label.
     */
    public static final int LAYOUT_MANAGER_LINEAR = 0;
    public static final int LAYOUT_MANAGER_GRID = 1;
    public static final int LAYOUT_MANAGER_DYNAMIC = 2;

    public static final int PRE_LOAD_MORE_COUNT = 20;
    /**
     * Current search input: text, image, album filters, tab type, source and search type. Read by
     * the tab filtering and by every request build.
     */
    public SearchViewOption option;
    /**
     * Last search response. It is set to null when the request fails.
     */
    public SearchGoodsBean mSearchGoodsBean;
    public LiveData<BannerBean> bannerBeanLiveData;
    /**
     * Banner response reused by loadAdvertiseBanner. It is stored only when its bannerList is
     * non-empty.
     */
    private BannerBean mSearchResultAdvertiseBean;
    /**
     * Wall-clock milliseconds when the last banner request was started.
     */
    private long searchResultBannerLoadTime;

    /**
     * Mutated in place and posted as the same list instance through getSortsTabList, so observers
     * hold this very list.
     */
    public List<SortsTabBean.Tab> sortsTabList;
    public List<GoodsListBean> goodsList;
    public LiveData<List<SortsTabBean.Tab>> getSortsTabList;
    /**
     * Sent as the loadMoreType parameter only when non-empty. resetSearchParam clears it.
     */
    public String loadMoreType;
    public LiveData<SearchGoodsBean> pagination;
    public LiveData<Integer> loading;
    /**
     * Paging cursor taken from the last response's pagination. It is sent only when isRefresh is
     * false.
     */
    public String pageTimestamp;
    /**
     * Page number from the last response's pagination. It is sent only for image searches, and a
     * refresh resets it to 1 on success.
     */
    public int page;

    /**
     * Last pagination object. Its isDataFromGoodsNumAndMarkCode flag adds requestDataType=itemName
     * to the next request.
     */
    public SearchGoodsBean.Pagination paginationBean;
    /**
     * Tab chosen by the last selectSortsTab call with an in-range index. It supplies the sort type
     * and order of each request and is passed to tracking.
     */
    public SortsTabBean.Tab sortsTab;
    public int layoutManager;
    public int stayPosition;

    /**
     * Search activity id from the response of a fresh search (isOnceSearch). It is passed to every
     * tracking init.
     */
    public String searchActId;
    /**
     * Set to true by resetData; nothing here sets it back to false. When true, requests send a
     * non-zero searchQuerySource and responses re-initialise tracking and report image searches.
     */
    public boolean isOnceSearch;

    /**
     * Set to true by resetSearchParam. While true, the timestamp cursor is left out of requests,
     * and each successful response resets page to 1 and clears the list before appending.
     */
    public boolean isRefresh;

    /**
     * Watermark count echoed from the last pagination into the next request when non-empty.
     */
    public String digitalWatermarkCnt;
    public String TYPE_LOAD_MORE = "loadMore";
    public String TYPE_LOAD_LONGER = "loadLonger";

    /**
     * Starts on page 1 with an empty cursor, linear layout and empty lists. No request is made
     * here.
     */
    public GoodsResultViewModel() {
        isOnceSearch = false;
        isRefresh = false;
        pageTimestamp = "";
        page = 1;
        layoutManager = LAYOUT_MANAGER_LINEAR;
        sortsTabList = new ArrayList<>();
        goodsList = new ArrayList<>();
        getSortsTabList = new MutableLiveData<>();
        pagination = new MutableLiveData<>();
        loading = new MutableLiveData<>();
        stayPosition = 0;
        bannerBeanLiveData = new MutableLiveData<>();
    }

    @Override
    protected void onDataInit(SearchRepository data) {

    }

    /**
     * Order matters: the flags and cursor are reset first, then the tabs are rebuilt from cached
     * preferences and the list is cleared. No request is sent; the caller must start one.
     */
    public void resetData() {  //重置商品搜索
        isOnceSearch = true;
        resetSearchParam();
        resetSortsTabList();
        notifyData();  //刷新adapter
    }


    /**
     * Empties goodsList and strips the adapter's empty and footer views, then forces a full
     * redraw. goodsAdapter must be non-null here.
     */
    private void notifyData() {
        goodsList.clear();
        goodsAdapter.removeEmptyView();
        goodsAdapter.removeAllFooterView();
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * The cached banner is reused when the elapsed milliseconds since the last request are below
     * getIntervalMinutes(), compared as raw numbers. Otherwise a new request is made.
     */
    public void loadAdvertiseBanner(){
        if (null != mSearchResultAdvertiseBean && (System.currentTimeMillis() - searchResultBannerLoadTime) < mSearchResultAdvertiseBean.getIntervalMinutes()) {
            postValue(bannerBeanLiveData,mSearchResultAdvertiseBean);
            return;
        }
        // Stamped before the request, so a failed request still restarts the interval.
        searchResultBannerLoadTime = System.currentTimeMillis();
        // The position argument is passed to the banner API as the literal string shown.
        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getBannerList("32"), new HttpObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            protected void onSuccess(BannerBean mSearchResultAdvertiseResponse) {
                NLog.i("SearchHistoryViewModel", "onSuccess: " + mSearchResultAdvertiseResponse);
                // Every response, including null or empty, is published. Only a non-empty one
                // replaces the cache used above.
                postValue(bannerBeanLiveData,mSearchResultAdvertiseResponse);
                if (null != mSearchResultAdvertiseResponse && null != mSearchResultAdvertiseResponse.bannerList && !mSearchResultAdvertiseResponse.bannerList.isEmpty()) {
                    mSearchResultAdvertiseBean = mSearchResultAdvertiseResponse;
                }
            }
            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    /**
     * Rebuilds tabs from the cached config only, without network. Tab type 2 takes the moments
     * list; any other type takes the personal list. If the preference is empty or does not parse,
     * the current tabs are kept and only refiltered.
     */
    public void resetSortsTabList() {
        String value = PrefsUtils.loadPrefString(mContext, "pref_search_sorts");

        String optionValue = PrefsUtils.loadPrefString(mContext, "pref_select_search_option");

        if (!TextUtils.isEmpty(value)) {
            SortsTabBean.Config config = GsonUtils.parseJSON(value, SortsTabBean.Config.class);
            if (config != null) {
                sortsTabList.clear();
                if (option.getTabType() == 2) {
                    if (config.getMoments() != null && config.getMoments().size() != 0)
                        sortsTabList.addAll(config.getMoments());
                } else {
                    if (config.getPersonal() != null && config.getPersonal().size() != 0)
                        sortsTabList.addAll(config.getPersonal());
                }

            }
        }

        // Runs even when no config was read, so the filtering, selection and posting still happen
        // on the existing list.
        setSortsTabList(optionValue);
    }

    /**
     * Clears every cursor field so the next getSearchMoments starts from the first page with no
     * timestamp, watermark count or pagination flags.
     */
    public void resetSearchParam() {
        isRefresh = true;
        pageTimestamp = "";
        page = 1;
        digitalWatermarkCnt = "";
        loadMoreType = "";
        paginationBean = null;
    }

    /**
     * Uses the cached sort config only when its stored day equals today. Otherwise it fetches the
     * config. Every path that reaches getSortsTabList with a non-null config, and the failure
     * path, ends by requesting search results.
     */
    public void getQuerySorts() {
        String value = PrefsUtils.loadPrefString(mContext, "pref_search_sorts");

        String optionValue = PrefsUtils.loadPrefString(mContext, "pref_select_search_option");

        // Today's date as year-month-day in the device's default time zone. It is compared with
        // the day saved in the cached config.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String dateStr = format.format(date);

        if (!TextUtils.isEmpty(value)) {    //缓存里有当天保存的数据
            SortsTabBean.Config config = GsonUtils.parseJSON(value, SortsTabBean.Config.class);
            if (config != null && !TextUtils.isEmpty(config.getDay()) && dateStr.equals(config.getDay())) {
                getSortsTabList(config, dateStr, optionValue);
                return;
            }
        }
        // The sort-config request carries no parameters.
        HashMap<String, Object> params = new HashMap<>();
        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getQuerySorts(params), new HttpObserver<SortsTabBean>("/commoditysearch/api/v3/search/config/querySorts") {
            @Override
            protected void onSuccess(SortsTabBean sortsTabBean) {
                // If the response has no config, getSortsTabList returns at once: nothing is
                // posted and no search is started.
                getSortsTabList(sortsTabBean.getConfig(), dateStr, optionValue);
            }

            @Override
            protected void onFailure(ApiException e) {
                // On failure the current tabs, possibly empty, are posted and the search still
                // runs with whatever sortsTab holds.
                postValue(getSortsTabList,sortsTabList);
                getSearchMomentsWithLoading(0);
            }
        });

    }

    /**
     * Keeps only the list for the current tab type, stamps the config with today's date and saves
     * the whole config back to preferences. A later call on the same day then skips the network.
     * The method finishes by filtering tabs and requesting results.
     */
    private void getSortsTabList(SortsTabBean.Config config, String dateStr, String optionValue) {
        if (config == null) return;
        sortsTabList.clear();
        if (option.getTabType() == 2) {
            if (config.getMoments() != null && config.getMoments().size() != 0)
                sortsTabList.addAll(config.getMoments());
        } else {
            if (config.getPersonal() != null && config.getPersonal().size() != 0)
                sortsTabList.addAll(config.getPersonal());
        }
        config.setDay(dateStr);
        PrefsUtils.savePrefString(mContext, "pref_search_sorts", GsonUtils.toJson(config));
        setSortsTabList(optionValue);
        getSearchMomentsWithLoading(0);
    }

    /**
     * optionValue is the saved selected option as JSON. Each option's select flag is reset to
     * whether its value matches that saved option. Options with a non-empty show are kept only if
     * they match the image-search state. Tabs left with no options are dropped, and tabs with null
     * or empty options are skipped untouched. Example without image search: tab A [x show "", y
     * show "img-search"] and B [z show "text"] become A [x] and B [z]. With an image search, A
     * keeps [x, y] and B is removed.
     */
    private void setSortsTabList(String optionValue) {
        SortsTabBean.Options defaultOption = null;
        if (!TextUtils.isEmpty(optionValue)) {
            defaultOption = (SortsTabBean.Options) GsonUtils.parseJSON(optionValue, SortsTabBean.Options.class);
        }
        if (sortsTabList != null && sortsTabList.size() > 0) {
            // If several tabs hold the saved option, the last one wins, because later tabs
            // overwrite selectTab and selectTabOption.
            SortsTabBean.Tab selectTab = null;  //含已选中选项的栏目，没有时默认选第一个
            int selectTabOption = 0;
            List<SortsTabBean.Tab> removeList = new ArrayList<>();   //选项全被过滤掉的栏目需要移除
            for (SortsTabBean.Tab tab : sortsTabList) {
                if (tab.getOptions() == null || tab.getOptions().size() == 0) {
                    continue;
                }
                List<SortsTabBean.Options> removeOptions = new ArrayList<>();   //栏目里保留显示的选项
                SortsTabBean.Options options = null;
                // The loop variable shadows the option field, so the search input is reached
                // through this.option inside the loop.
                for (SortsTabBean.Options option : tab.getOptions()) {
                    option.setSelect(defaultOption != null && defaultOption.getValue().equals(option.getValue())) ;  //初始化选中状态
                    if (TextUtils.isEmpty(option.getShow())) {  //为空时此标签始终显示
                        removeOptions.add(option);
                        if (option.isSelect()) options = option;
                        continue;
                    }
                    // True when a remote search image or a local media item is set. Options
                    // showing "img-search" appear only then, and other non-empty show values
                    // appear only otherwise.
                    boolean hasShow = !TextUtils.isEmpty(this.option.getSearchImg()) || this.option.getLocalMedia() != null;
                    if ((option.getShow().equals("img-search") && hasShow)
                            || (!option.getShow().equals("img-search") && !hasShow)) {   //与是否图片搜索匹配时显示
                        removeOptions.add(option);
                        if (option.isSelect()) options = option;
                    }
                }
                tab.setOptions(removeOptions);
                if (removeOptions.size() > 0) {
                    // With no saved option in this tab, its label and name fall back to the first
                    // kept option.
                    if (options == null) {
                        tab.setLabel(removeOptions.get(0).getText());
                        tab.setName(removeOptions.get(0).getValue());
                    } else {
                        // Index within the filtered option list, which is the list selectSortsTab
                        // walks.
                        selectTabOption = removeOptions.indexOf(options);
                        tab.setLabel(options.getText());
                        tab.setName(options.getValue());
                        selectTab = tab;
                    }
                } else {
                    removeList.add(tab);
                }

            }
            // Tabs are removed after the loop rather than during it, so the iteration over
            // sortsTabList is not disturbed.
            if (removeList.size() > 0) sortsTabList.removeAll(removeList);
            // The tab index is looked up after removal so it matches the final list. With no saved
            // option, the first remaining tab and its first option are selected.
            selectSortsTab(selectTab != null ? sortsTabList.indexOf(selectTab) : 0, selectTabOption);
        }
        // Posted even when the list is empty, so observers always receive the current tabs.
        postValue(getSortsTabList,sortsTabList);
    }

    /**
     * An index outside the list deselects every tab and leaves sortsTab unchanged. Each selection
     * flips the chosen tab's order: empty or "asc" becomes "des", and "des" becomes "asc".
     * Selecting the same tab twice therefore gives "des" then "asc". Unselected tabs lose their
     * order, so returning to one starts again at "des".
     */
    public void selectSortsTab(int index, int optionIndex) {
        for (int i = 0; i < sortsTabList.size(); i++) {
            SortsTabBean.Tab tab = sortsTabList.get(i);
            tab.setSelect(i == index);
            if (i == index) {
                if (tab.getOptions() != null && tab.getOptions().size() > 0) {
                    for (int j = 0; j < tab.getOptions().size(); j++) {
                        tab.getOptions().get(j).setSelect(j == optionIndex);
                        if (j == optionIndex) {
                            SortsTabBean.Options option = tab.getOptions().get(j);
                            tab.setSelectName(option.getText());
                            tab.setSelectValue(option.getValue());
                        }
                    }
                } else {
                    // A selected tab without options clears the saved option preference, so the
                    // next setSortsTabList restores no option.
                    PrefsUtils.savePrefString(mContext, "pref_select_search_option", "");
                }
                tab.setSortOrder(TextUtils.isEmpty(tab.getSortOrder()) || !tab.getSortOrder().equals("des") ? "des" : "asc");
                sortsTab = tab;
            } else {
                if (tab.getOptions() != null && tab.getOptions().size() > 0) {
                    for (int j = 0; j < tab.getOptions().size(); j++) {
                        tab.getOptions().get(j).setSelect(false);
                    }
                }
                tab.setSelectName("");
                tab.setSelectValue("");
                tab.setSortOrder("");
            }
        }
    }

    /**
     * Posts the given value to loading before requesting.
     */
    private void getSearchMomentsWithLoading(int debug) {
        if (option.getLocalMedia() != null) return;  //有本地图片时不在此处请求
        postValue(loading,debug);
        getSearchMoments();
    }

    /**
     * Requests the next page using the cursor fields left by the previous response.
     */
    public void loadMore() {
        postValue(loading,0);
        getSearchMoments();
    }

    /**
     * Builds the search form from option, the cursor fields and sortsTab, then sends it. start is
     * captured before building, so the reported time includes building the parameters.
     */
    public void getSearchMoments() {
        long start = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(loadMoreType)) params.put("loadMoreType", loadMoreType);
        // Shop ids are joined with a trailing comma, which is then cut. Example: ids 11 and 12
        // give "11,12," and then "11,12". A result of length one, a lone comma, is left as is.
        if (option.getAlbumList() != null && option.getAlbumList().size() != 0) {
            String attentionAlbumIdList = "";
            for (AlbumListBean.Shop shop : option.getAlbumList()) {
                attentionAlbumIdList = String.format("%s%s,", attentionAlbumIdList, shop.getShop_id());
            }
            long position = attentionAlbumIdList.length();
            attentionAlbumIdList = position > 1 ? attentionAlbumIdList.substring(0, attentionAlbumIdList.length() - 1) : attentionAlbumIdList;
            params.put("attentionAlbumIdList", attentionAlbumIdList);
        }
        if (option.getAlbumGroupId() != 0) {
            params.put("attentionAlbumGroupId", option.getAlbumGroupId());
        }
        if (!TextUtils.isEmpty(option.getEtText())) params.put("searchValue", option.getEtText());

        // The watermark id and page are sent only for image searches; text searches page by
        // timestamp alone.
        if (!TextUtils.isEmpty(option.getSearchImg())) {
            if (option.getDeWm() != 0) {
                params.put("digitalWatermarkId", option.getDeWm());
            }
            params.put("searchImg", option.getSearchImg());
            params.put("page", page);
        }

        if (paginationBean != null && paginationBean.isDataFromGoodsNumAndMarkCode()) {
            params.put("requestDataType", "itemName");
        }

        // Page size is fixed at 32 items per request.
        params.put("pageSize", 32);

        if (!TextUtils.isEmpty(pageTimestamp) && !isRefresh)
            params.put("timestamp", pageTimestamp);
        // Source is 0 unless this is a fresh search. A fresh search uses option's source, falling
        // back to 1 when that source is 0.
        int source = 0;
        if (isOnceSearch) {
            source = option.getSource() != 0 ? option.getSource() : 1;
        }
        params.put("searchQuerySource", source);
        params.put("searchQueryType", option.getSearchType());
        Map<String, Object> sortMap = new HashMap<>();
        // Sort type is the selected option value, else the tab name, else "complex" when no tab is
        // selected. Order is the tab's sort order, or an empty string.
        sortMap.put("type", sortsTab != null ? !TextUtils.isEmpty(sortsTab.getSelectValue()) ? sortsTab.getSelectValue() : sortsTab.getName() : "complex");
        sortMap.put("order", sortsTab != null && !TextUtils.isEmpty(sortsTab.getSortOrder()) ? sortsTab.getSortOrder() : "");
        params.put("sort", GsonUtils.toJson(sortMap));
        if (!TextUtils.isEmpty(digitalWatermarkCnt)) {
            params.put("digitalWatermarkCnt", digitalWatermarkCnt);
        }
        NLog.e("获取搜索商品列表接口参数==>", GsonUtils.toJson(params));
        // Every value is sent through String.valueOf, so numbers become decimal text and a null
        // value would be sent as the text null.
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = params.keySet();
        for(Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
            String key = iterator.next();
            builder.add(key, String.valueOf(params.get(key)));
        }
        FormBody requestBody = builder.build();
        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getSearchMoments(requestBody), new HttpObserver<SearchGoodsBean>("/commoditysearch/api/v3/search/moments") {
            @Override
            protected void onSuccess(SearchGoodsBean searchGoodsBean) {
                long end = System.currentTimeMillis();
                long exeTime = end - start;
                // A refresh empties the list before the new items are appended, so the response
                // replaces rather than extends the results.
                if (isRefresh) {
                    page = 1;
                    notifyData();
                }
                mSearchGoodsBean = searchGoodsBean;
                // The banner is requested only while page is 1, which includes every refresh since
                // page was just reset.
                if (page == 1){  //需要查询资源位为第一页
                    loadAdvertiseBanner();
                }
                // A null body publishes null to pagination. The list has already been cleared if
                // this was a refresh.
                if (searchGoodsBean == null) {
                    postValue(pagination, null);
                    if (isOnceSearch && !TextUtils.isEmpty(option.getSearchImg()))
                        SearchTrackUtil.getInstance().searchImg(option, "", String.format("%s", exeTime), 0, "");
                    return;
                }
                if (isOnceSearch) {
                    searchActId = searchGoodsBean.getSearchActId();
                    SearchTrackUtil.getInstance().init(searchActId, option, sortsTab);
                }
                // An item is appended only when no entry with its goods_id is already in
                // goodsList, so repeated pages do not duplicate cards. Items with an empty id are
                // always appended.
                if (searchGoodsBean.getItems() != null && searchGoodsBean.getItems().size() != 0) {
                    for (GoodsListBean bean : searchGoodsBean.getItems()) {
                        bean.setFromSearch(true);
                        GoodsListBean goodsBean = getGoodsBean(bean.getGoods_id());
                        if (goodsBean == null) goodsList.add(bean);
                    }
                }
                // The timestamp cursor is overwritten only with a non-empty value. The watermark
                // count is overwritten even when empty.
                if (searchGoodsBean.getPagination() != null) {
                    page = searchGoodsBean.getPagination().getPage();
                    paginationBean = searchGoodsBean.getPagination();
                    if (!TextUtils.isEmpty(searchGoodsBean.getPagination().getPageTimestamp())) {
                        pageTimestamp = searchGoodsBean.getPagination().getPageTimestamp();
                    }
                    digitalWatermarkCnt = searchGoodsBean.getPagination().getDigitalWatermarkCnt();
                }
                // Published after the list and cursor are updated, so observers see the appended
                // items.
                postValue(pagination, searchGoodsBean);
                if (isOnceSearch && !TextUtils.isEmpty(option.getSearchImg()))
                    SearchTrackUtil.getInstance().searchImg(option, searchActId, String.format("%s", exeTime), searchGoodsBean.getItems() != null ? searchGoodsBean.getItems().size() : 0, digitalWatermarkCnt);
            }

            @Override
            protected void onFailure(ApiException e) {
                long end = System.currentTimeMillis();
                long exeTime = end - start;
                ToastUtils.showShort(e.getMsg());
                NLog.e("获取搜索商品列表接口失败==>", e.getMsg());
                mSearchGoodsBean = null;
                postValue(pagination, null);
                if (isOnceSearch && !TextUtils.isEmpty(option.getSearchImg()))
                    SearchTrackUtil.getInstance().searchImg(option, "", String.format("%s", exeTime), 0, "");
            }
        });
    }

    /**
     * data is either a goods JSON or a bare goods id. A parse error, or JSON without goods_id,
     * falls back to treating data as an id. For the user's own album, per-source share times are
     * matched by material id, else by source id. For other goods they are matched by parent
     * material id, else by source id, and the agent mark and from fields (when no material id) are
     * also copied.
     */
    public void updateGoodsShareTime(String data) {
        if (TextUtils.isEmpty(data)) return;
        try {
            GoodsListBean shareBean = GsonUtils.parseJSON(data, GoodsListBean.class);
            if (shareBean != null && !TextUtils.isEmpty(shareBean.getGoods_id())) {
                GoodsListBean goodsBean = getGoodsBean(shareBean.getGoods_id());
                if (goodsBean != null) {
                    if (shareBean.isIs_my_album()) {
                        if (goodsBean.hasSource() && shareBean.getMaterialShareTimeList() != null && shareBean.getMaterialShareTimeList().size() > 0) {
                            updateShareTimeByMaterialId(goodsBean, shareBean);
                        } else if (goodsBean.hasSource() && shareBean.getSourceList() != null && shareBean.getSourceList().size() > 0) {
                            updateShareTimeBySourceId(goodsBean, shareBean);
                        }
                    } else {
                        if (goodsBean.hasSource() && shareBean.getMaterialShareTimeList() != null && shareBean.getMaterialShareTimeList().size() > 0) {
                            updateShareTimeByParentId(goodsBean, shareBean);
                        } else if (goodsBean.hasSource() && shareBean.getSourceList() != null && shareBean.getSourceList().size() > 0) {
                            updateShareTimeBySourceId(goodsBean, shareBean);
                        }
                        goodsBean.setDistributionAgentMark(shareBean.isDistributionAgentMark());
                        if(TextUtils.isEmpty(shareBean.getMaterialId())) {
                            goodsBean.setFrom(shareBean.getFrom());
                        }
                    }

                    // These fields are copied for both album kinds once the per-source times are
                    // updated.
                    goodsBean.setShare_time(shareBean.getShare_time());
                    goodsBean.setOld_share_time(shareBean.getOld_share_time());
                    goodsBean.forwardTime = shareBean.forwardTime;
                    // is_added is only ever raised to true here, never cleared.
                    if (shareBean.isIs_added()) goodsBean.setIs_added(shareBean.isIs_added());
                    goodsBean.setMyItemDistributionAgentMark(shareBean.isMyItemDistributionAgentMark());
                    notifyItemChanged(goodsList.indexOf(goodsBean));
                }
            } else {
                updateGoodsShareTimeById(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateGoodsShareTimeById(data);
        }
    }

    /**
     * Marks the card as just shared, using a fixed relative-time string, and as added.
     */
    public void updateGoodsShareTimeById(String id) {  //分享更新数据
        GoodsListBean bean = getGoodsBean(id);
        if (bean != null) {
            bean.setShare_time("1分钟前");
            bean.setOld_share_time("1分钟前");
            bean.setIs_added(true);
            notifyItemChanged(goodsList.indexOf(bean));
        }
    }

    /**
     * Copies share, old share and forward times into each of the card's sources whose source id
     * equals an entry's parent material id. Every source is compared with every entry.
     */
    private void updateShareTimeByParentId(GoodsListBean goodsBean, GoodsListBean shareBean) {
        List<GoodsSource> sourceList = goodsBean.getSourceList();
        for (GoodsSource goodSource : sourceList) {
            for (MaterialBean materialBean : shareBean.getMaterialShareTimeList()) {
                if (goodSource.getSourceId().equals(materialBean.getParentMaterialId())) {
                    goodSource.setShareTime(materialBean.getShareTime());
                    goodSource.setOld_share_time(materialBean.getOld_share_time());
                    goodSource.setForwardTime(materialBean.getForwardTime());
                }
            }
        }
    }

    /**
     * Same copy as above, keyed by equal source ids from the shared bean's source list.
     */
    private void updateShareTimeBySourceId(GoodsListBean goodsBean, GoodsListBean shareBean) {
        List<GoodsSource> sourceList = goodsBean.getSourceList();
        for (GoodsSource goodSource : sourceList) {
            for (GoodsSource materialBean : shareBean.getSourceList()) {
                if (goodSource.getSourceId().equals(materialBean.getSourceId())) {
                    goodSource.setShareTime(materialBean.getShareTime());
                    goodSource.setOld_share_time(materialBean.getOld_share_time());
                    goodSource.setForwardTime(materialBean.getForwardTime());
                }
            }
        }
    }

    /**
     * Same copy as above, keyed by the entry's material id.
     */
    private void updateShareTimeByMaterialId(GoodsListBean goodsBean, GoodsListBean shareBean) {
        List<GoodsSource> sourceList = goodsBean.getSourceList();
        for (GoodsSource goodSource : sourceList) {
            for (MaterialBean materialBean : shareBean.getMaterialShareTimeList()) {
                if (goodSource.getSourceId().equals(materialBean.getMaterialId())) {
                    goodSource.setShareTime(materialBean.getShareTime());
                    goodSource.setOld_share_time(materialBean.getOld_share_time());
                    goodSource.setForwardTime(materialBean.getForwardTime());
                }
            }
        }
    }


    /**
     * The user's own goods replace the whole card; other goods only get their forwarding fields
     * updated.
     */
    public void refreshGoodsItem(String data) {
        GoodsListBean shareBean = GsonUtils.parseJSON(data, GoodsListBean.class);
        if (shareBean.isIs_my_album()) {
            updateGoods(shareBean);   //自建商品整条替换
        } else {
            updateGoodsForwardTime(shareBean);  //非自建商品更新转发信息
        }
    }

    /**
     * Replaces the list element at the found index, so the adapter binds the new object and the
     * old one is dropped.
     */
    private void updateGoods(GoodsListBean shareBean) {
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getGoods_id())) {
            GoodsListBean goodsBean = getGoodsBean(shareBean.getGoods_id());
            if (goodsBean != null) {
                int position = goodsList.indexOf(goodsBean);
                goodsList.set(position, shareBean);
                notifyItemChanged(position);
            }
        }
    }

    private void updateGoodsForwardTime(GoodsListBean shareBean) {
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getGoods_id())) {
            GoodsListBean goodsBean = getGoodsBean(shareBean.getGoods_id());
            if (goodsBean != null) {
                // Forward time is set to a fixed relative-time string rather than copied from the
                // event.
                goodsBean.forwardTime = "1分钟前";
                goodsBean.setIs_added(shareBean.isIs_added());
                goodsBean.setFrom(shareBean.getFrom());
                goodsBean.setMyItemDistributionMark(shareBean.isMyItemDistributionMark());
                goodsBean.setMyItemDistributionAgentMark(shareBean.isMyItemDistributionAgentMark());
                notifyItemChanged(goodsList.indexOf(goodsBean));
            }
        }
    }

    /**
     * The event JSON holds a type string and a goodsData object. Nothing happens when goodsData is
     * missing or does not parse. Types "refresh", "subscribe" and unknown types map to actions
     * with no handling branch. Only "star" acts on goods missing from the list; the other handled
     * actions need the goods to be in goodsList.
     */
    public void receiveGoodsItem(NotifyData data) {   //删除刷新置顶
        JSONObject obj = JsonUtils.getJSONObject(data.data);
        GoodsListBean receiveBean = null;
        int position = -1;
        try {
            String type = JsonUtils.getString(obj, "type");
            JSONObject goodsJSON = JsonUtils.getJSONObject(obj, "goodsData");

            if (goodsJSON != null) {
                receiveBean = (GoodsListBean) GsonUtils.parseJSON(goodsJSON.toString(), GoodsListBean.class);
                if (receiveBean != null) {
                    GoodsListBean bean = getGoodsBean(receiveBean.getGoods_id());
                    if (bean != null) {
                        position = goodsList.indexOf(bean);
                    }
                }
            }
            if (receiveBean == null) return;

            int action = -1;
            switch (type) {
                case "delete":
                    action = 0;
                    break;
                case "soldOut":
                    action = 1;
                    break;
                case "setTop":
                    action = 2;
                    break;
                case "refresh":
                    action = 3;
                    break;
                case "collect":
                    action = 4;
                    break;
                case "seckillReminder":
                    action = 5;
                    break;
                case "star":
                    action = 6;
                    break;
                case "subscribe":
                    action = 7;
                    break;
                case "helpSell":
                    action = 8;   //帮卖
                    break;
                case "deleteMatter":
                    action = 9;   //删除素材
                    break;
                case "stock":
                    action = 10;   //库存
                    break;
            }


            switch (action){
                // Delete and sold-out remove the card. The adapter is notified with the position
                // found before removal.
                case 0:
                case 1:
                    if (goodsList != null && position >= 0 && position < goodsList.size()) {
                        goodsAdapter.notifyItemRemoved(position);
                        goodsList.remove(position);
                    }
                    break;
                // Set-top copies only the top flag onto the existing card.
                case 2:
                    if (goodsList != null && position >= 0 && position < goodsList.size()) {
                        GoodsListBean goodsBean = getGoodsBean(receiveBean.getGoods_id());
                        goodsBean.setIsTop(receiveBean.getIsTop());
                        notifyItemChanged(position);
                    }
                    break;
                case 5:
                    if (goodsList != null && position >= 0 && position < goodsList.size()) {
                        GoodsListBean goodsBean = getGoodsBean(receiveBean.getGoods_id());
                        goodsBean.setSubcribed(receiveBean.isSubcribed());
                        notifyItemChanged(position);
                    }
                    break;
                case 4:
                    if (goodsList != null && position >= 0 && position < goodsList.size()) {
                        GoodsListBean goodsBean = getGoodsBean(receiveBean.getGoods_id());
                        goodsBean.isFavourite = receiveBean.isFavourite;
                        notifyItemChanged(position);
                    }
                    break;
                // Star status is copied to every card from the same shop, then the whole list is
                // redrawn.
                case 6:
                    if (goodsList != null && !TextUtils.isEmpty(receiveBean.getShop_id())) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (receiveBean.getShop_id().equals(goodsList.get(i).getShop_id())) {
                                goodsList.get(i).isStar = receiveBean.isStar;
                            }
                        }
                        if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
                    }
                    break;
                // Help-sell, material deletion and stock changes replace the whole card with the
                // received bean.
                case 8:
                case 9:
                case 10:
                    if (goodsList != null && position >= 0 && position < goodsList.size()) {
                        goodsList.set(position, receiveBean);
                        notifyItemChanged(position);
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search returning the first card whose non-empty goods_id equals id. It returns null
     * for an empty id or no match.
     */
    public GoodsListBean getGoodsBean(String id) {
        if (TextUtils.isEmpty(id)) return null;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsListBean itemBean = goodsList.get(i);
            if (itemBean != null && !TextUtils.isEmpty(itemBean.getGoods_id()) && itemBean.getGoods_id().equals(id))
                return itemBean;
        }
        return null;
    }

    private void notifyItemChanged(int position) {
        if (goodsAdapter != null) goodsAdapter.notifyItemChanged(position);
    }

    /**
     * Clears the up/down batch id on every card whose shop id equals the argument, then redraws
     * the whole list.
     */
    public void refreshNewsFlagByShopId(String itemId) {
        if (TextUtils.isEmpty(itemId)) return;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsListBean itemBean = goodsList.get(i);
            if (itemId.equals(itemBean.getShop_id())) {
                itemBean.setUpDownBatchId("");
            }
        }
        if (goodsAdapter != null) goodsAdapter.notifyDataSetChanged();
    }

    public void toGoodsDetail(GoodsListBean bean, int position) {
        // Ignores a rapid second tap so the detail page is not opened twice.
        if (Utils.isFastDoubleClick()) return;
        Shadow.getService(IDynamicService.class).openGoodsDetail(mContext, bean.getShop_id(), bean.getGoods_id(), bean);
        searchCardClick(position, "商品卡片");
    }


    /**
     * 到个人主页
     */
    public void toPersonalAlbum(GoodsListBean bean, int position) {
        Shadow.getService(IDynamicService.class).startHomeActivity(bean.getShop_id());
        searchCardClick(position, "进店");
    }

    /**
     * Opens the viewer and records the click only when the card has images or a video URL.
     */
    public void showBigImage(GoodsListBean bean, int position, PreviewImageModel previewImageModel) {
        if ((bean.getImgs() != null && bean.getImgs().size() > 0) ||
                !TextUtils.isEmpty(bean.getVideoUrl())) {
            Shadow.getService(IDynamicService.class).showBigImage(mContext, bean, "", 0, false, true, previewImageModel);
            searchCardClick(position, "商品图片/视频");
        }
    }


    public void toAttribute(int position) {
        // position must be a valid goodsList index; it is not bounds-checked before get.
        GoodsListBean bean = goodsList.get(position);
        boolean isShowAttribute = !bean.isShowAttribute();
        bean.setShowAttribute(isShowAttribute);
        notifyItemChanged(position);
        searchCardClick(position, "商品属性");
    }


    /**
     * 编辑商品 或 转发商品
     */
    public void toEdit(GoodsListBean data, int position) {
        data.setReferrerTitle("动态搜索页");
        if (data.isIs_my_album()) {
            boolean isDistributionRole = data.getDistributionConfig() != null;
            int roleType = DistributionRoleData.getDistributionRoleStatus(isDistributionRole, data.isIs_my_album(), data.isDistributionAgentMark());
            if(roleType == DistributionRoleData.ROLE_TYPE_3) {
                Shadow.getService(IDynamicService.class).jumpD2GDistributionH5Page(mContext, data.getShop_id(), data.getGoods_id());
            }else {
                Shadow.getService(IDynamicService.class).editGoods(mContext, data);
            }
            searchCardClick(position, "编辑");
        } else {
            Shadow.getService(IDynamicService.class).editGoods(mContext, data);
            searchCardClick(position, "转发");
        }
    }


    /**
     * 刷新商品 或 下载
     */
    public void toRefreshOrOther(GoodsListBean data, int position) {
        if (data.getImgsSrc() == null || data.getImgsSrc().isEmpty()) {
            if(!TextUtils.isEmpty(data.getVideoURL())){
                toDownload(data);
                searchCardClick(position, "下载");
            }else if (data.isIs_my_album()) {
                toRefresh(data, position);
                searchCardClick(position, "刷新");
            }
        } else {
            toDownload(data);
            searchCardClick(position, "下载");
        }
    }

    /**
     * 显示更多操作区
     */
    public void toShowMore(View view, GoodsListBean bean, int position, boolean isShowDiscount) {
        List<String> showList = new ArrayList<>();
        if (bean.isIs_my_album()) {     //我是供应商
            if (bean.getImgs() != null && bean.getImgs().size() != 0 || !TextUtils.isEmpty(bean.getVideoURL()))
                showList.add("刷新");
            showList.add("删除");
            showList.add("下架");
            // isTop 1 gives abs(0)=0, showing "取顶". isTop 0 gives abs(-1)=1, showing "置顶".
            showList.add(Math.abs(bean.getIsTop() - 1) == 1 ? "置顶" : "取顶");
        } else {  //转发商品
            if (isShowDiscount) {
                showList.add("下载");
            }
        }
        String fromValue = "";
        if (bean.getFrom() != null && !TextUtils.isEmpty(bean.getFrom().getLabel())) {
            fromValue = bean.getFrom().getLabel();
            showList.add(fromValue);
        }
        String finalFromValue = fromValue;
        // The tapped label is mapped back to an action by its text. A from label equal to a fixed
        // label therefore triggers that fixed action instead of toFrom.
        MoreOperatePopupWindow.create((Activity) mContext, showList, index -> {
            String label = showList.get(index);
            int action = -1;
            switch (label) {
                case "下载":
                    action = 0;
                    break;
                case "刷新":
                    action = 1;
                    break;
                case "删除":
                    action = 2;
                    break;
                case "下架":
                    action = 3;
                    break;
                case "置顶":
                    action = 4;
                    break;
                case "取顶":
                    action = 5;
                    break;
            }
            switch (action) {
                case 0:
                    toDownload(bean);
                    break;
                case 1:
                    toRefresh(bean, position);
                    break;
                case 2:
                    toDelete(bean, position);
                    break;
                case 3:
                    toDown(bean, position);
                    break;
                case 4:
                case 5:
                    toTop(bean);
                    break;
                default:
                    if (!TextUtils.isEmpty(finalFromValue) && label.equals(finalFromValue))
                        toFrom(bean);
                    break;
            }
            // The click is tracked with the tapped label after the action has started.
            searchCardClick(position, label);
        }).show(view);
    }

    /**
     * 刷新入口
     */
    public void toRefresh(GoodsListBean data, int position) {
        Shadow.getService(IDynamicService.class).refreshGoods(data.getGoods_id(), new IDynamicService.IRefreshGoodsCallback() {
            @Override
            public void onSuc(String timestamp) {
                if (!TextUtils.isEmpty(timestamp)) {
                    data.setTime_stamp(Long.parseLong(timestamp));
                    notifyItemChanged(position);
                    ToastUtils.showShort("刷新成功");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 下载入口
     */
    public void toDownload(GoodsListBean bean) {
        StorePermissionDialog.createAndShow((Activity) mContext, (b, s) -> {
            if (b) {
                DownloadingDialog.Builder builder = new DownloadingDialog.Builder(mContext);
                DownloadingDialog dialog = builder.create();
                dialog.show();
                builder.setLoadingStr("加载中 0/" + bean.getImgs().size());
                Shadow.getService(IDynamicService.class).downloadImages((Activity) mContext, bean, new FileHandleCallback<DownloadResultModel>() {
                    @Override
                    public void callback(List<DownloadResultModel> list) {
                        dialog.dismiss();
                        Shadow.getService(ICommonService.class).showGoodsOperateToast(1,"");
                    }

                    @Override
                    public void progress(int completeNums) {
                        builder.setLoadingStr("加载中  " + completeNums + "/" + bean.getImgs().size());
                    }
                });
            } else {
                ToastUtils.showShort("拒绝权限将无法正常下载");
            }
        });
    }

    /**
     * 删除入口
     */
    public void toDelete(GoodsListBean bean, int position) {
        WgDialog.Builder builder = new WgDialog.Builder(mContext);
        boolean isDistributionRole = bean.getDistributionConfig() != null;
        int roleType = DistributionRoleData.getDistributionRoleStatus(isDistributionRole, bean.isIs_my_album(), bean.isDistributionAgentMark());
        if (isDistributionRole) {
            SpannableString msp = new SpannableString("删除后，所有代理帮卖的商品自动清空，是否删除？");
            msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._FF3333)), 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSubTitleSpan(msp);
        } else {
            builder.setSubTitle("确定删除该图文？");
        }
        builder.setLeftBtnText("取消").setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                .setRightBtnText("删除").setRightBtnTextColor(mContext.getResources().getColor(R.color._FF3333))
                .setRightBtnClickListener((view, dialog) -> {
                    Shadow.getService(IDynamicService.class).deleteGoods(bean, new IDynamicService.IDeleteGoodsCallback() {
                        @Override
                        public void onDeleteSuc(String msg) {
                            // The position is the one captured when the menu was opened; only its
                            // bounds are checked before removal.
                            if (goodsList != null && position >= 0 && position < goodsList.size()) {
                                goodsAdapter.notifyItemRemoved(position);
                                goodsList.remove(position);
                                Shadow.getService(ICommonService.class).showGoodsOperateToast(3,"");
                            }
                        }

                        @Override
                        public void onDeleteFail(String errMsg) {
                            ToastUtils.showShort(errMsg);
                        }
                    });
                }).create().show();
    }

    /**
     * 下架入口
     */
    private void toDown(GoodsListBean bean, int position) {
        boolean isDistributionRole = bean.getDistributionConfig() != null;
        int roleType = DistributionRoleData.getDistributionRoleStatus(isDistributionRole, bean.isIs_my_album(), bean.isDistributionAgentMark());

        final String msg = roleType == DistributionRoleData.ROLE_TYPE_1 || roleType == DistributionRoleData.ROLE_TYPE_3 ? "下架后，所有代理帮卖的商品自动清空，是否下架?" : "下架后商品在个人主页和相册动态不可见，可前往【设置>整理相册>批量上下架】查看";

        new WgDialog.Builder(mContext).setTitle("温馨提示")
                .setSubTitle(msg)
                .setLeftBtnText("取消").setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                .setRightBtnText("下架").setRightBtnTextColor(mContext.getResources().getColor(R.color._FF3333))
                .setRightBtnClickListener((view, dialog) -> {
                    Shadow.getService(IDynamicService.class).undercarriageGoods(bean.getGoods_id(), new IDynamicService.IUndercarriageGoodsCallback() {
                        @Override
                        public void onSuc() {
                            // As with delete, the card at the captured position is removed once
                            // the take-down succeeds.
                            if (goodsList != null && position >= 0 && position < goodsList.size()) {
                                goodsAdapter.notifyItemRemoved(position);
                                goodsList.remove(position);
                                CustomToastManager.getInstance().showRemoveToast(false, "");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                }).create().show();
    }


    /**
     * 置顶入口
     */
    private void toTop(GoodsListBean data) {
        Shadow.getService(IDynamicService.class).setGoodsTop(data, new IDynamicService.ISetTopGoodsCallback() {
            @Override
            public void onSuc(String timestamp) {
                if (!TextUtils.isEmpty(timestamp)) data.setTime_stamp(Long.parseLong(timestamp));
                int top = Math.abs(data.getIsTop() - 1);
                data.setIsTop(top);
                if (top == 1) {
                    ToastUtils.showShort("置顶成功");
                } else if (top == 0) {
                    ToastUtils.showShort("取顶成功");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 查看来源入口
     */
    private void toFrom(GoodsListBean bean) {
        Shadow.getService(IDynamicService.class).seeSource(mContext, bean);
    }

    /**
     * 加购
     */
    public void toBuy(GoodsListBean bean, int position) {
        Shadow.getService(IDynamicService.class).toastCartPopupWindow(mContext, bean);
        searchCardClick(position, "加购");
    }

    /**
     * 分享
     */
    public void toShare(GoodsListBean bean, int position) {
        // Sharing goods that have a distribution type records the first-share preference flag and
        // redraws the card before the share dialog opens.
        if(bean.getDistributionConfig() != null && bean.getDistributionConfig().distributionType != null) {
            PrefsUtils.savePrefBoolean(mContext, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
            notifyItemChanged(position);
        }

        Shadow.getService(IDynamicService.class).showShareDialog(mContext, bean);
        searchCardClick(position, "分享");
    }

    /**
     * 帮卖
     */
    public void toBM(View view, GoodsListBean data, int position) {
        data.setReferrerTitle("动态搜索页");
        Shadow.getService(IDynamicService.class).bmGoods(mContext, view, data, new NotifyCallBack() {
            @Override
            public void notifyDataSetChanged() {
                notifyItemChanged(position);
            }

            @Override
            public void onButtonClick(String buttonLabel) {
                searchCardClick(position, buttonLabel);
            }
        });
    }

    /**
     * Reports a card impression only for an in-range, non-null item, with empty method and
     * position source.
     */
    public void searchCardShow(int currentPosition) {
        Log.e("searchCardShow==>", currentPosition + "");
        if (goodsList == null || !(currentPosition >= 0 && currentPosition < goodsList.size()))
            return;
        GoodsListBean itemBean = goodsList.get(currentPosition);
        if (itemBean == null) return;
        searchCard(itemBean, "", "");
    }

    /**
     * Re-initialises tracking with the current search id, option and sort tab before each card
     * report. The list label depends on whether the layout is dynamic.
     */
    public void searchCard(GoodsListBean itemBean, String method, String positionFrom) {
        SearchTrackUtil.getInstance().init(searchActId, option, sortsTab);
        SearchTrackUtil.getInstance().searchCard(itemBean, method, positionFrom, layoutManager == LAYOUT_MANAGER_DYNAMIC ? "动态列表" : "单图列表");
    }

    /**
     * Out-of-range positions and null items are ignored, so no click is reported for them.
     */
    public void searchCardClick(int position, String button) {
        if (goodsList == null || !(position >= 0 && position < goodsList.size())) return;
        GoodsListBean itemBean = goodsList.get(position);
        if (itemBean == null) return;
        SearchTrackUtil.getInstance().searchCardClick(itemBean, button, position);
    }



}
