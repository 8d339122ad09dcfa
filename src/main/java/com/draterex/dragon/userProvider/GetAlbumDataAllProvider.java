/*
 * Loads one page of album posts and keeps a local MMKV copy of cacheable first pages. The filters
 * are text, image or watermark search, date range, source, tag and paging. setData stores the
 * filters, getCustomParams turns them into GET parameters, and getCacheKey derives a storage key
 * from that same parameter map. loadCacheAndNet first hands any cached JSON to the callback tagged
 * with CALLBACK_ON_CACHE, then starts the network load. onSuccess delivers the live result and
 * overwrites the cache. Subclasses change only getURL, which also prefixes the cache key, so each
 * endpoint caches separately.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.MD5;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;

public class GetAlbumDataAllProvider extends BaseHttpProvider {
    /**
     * Passed as the callback's second argument when the bean comes from the cache rather than the
     * network; isRequestCache tests for it.
     */
    public static final Integer CALLBACK_ON_CACHE = 999;

    protected CallBack<AlbumInfoBean, Integer> callBack;
    //相册id
    protected String albumId;
    //搜索关键词
    protected String searchValue;
    //重用搜索
    protected String searchImg;
    //水印搜索
    protected long digitalWatermarkId;
    //翻页
    protected String timestamp;
    protected String startDate;
    protected String endDate;
    protected String sourceId;
    protected String slipType;
    protected String requestDataType;
    protected String shareType;
    //分组id列表
    protected String tagList;
    //是否需要上报神策数据，比如使关键字搜索，重用搜索
    protected boolean isNeedStatisticUpload;
    //搜索方式
    protected String search_method;
    //搜索关键字
    protected String key_word;
    //是否刷新
    private boolean isRefresh;
    //相册title
    protected String title;

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    /**
     * Stores every filter as given and returns this for chaining. When both searchValue and
     * searchImg are non-empty, the image-search branch runs last, so search_method and key_word
     * end up describing the image search.
     */
    public GetAlbumDataAllProvider setData(String albumTitle, String albumId, String searchValue, String searchImg, long digitalWatermarkId,
                                           String timestamp, String startDate, String endDate,
                                           String sourceId, String slipType, String requestDataType, String shareType, String tagList) {
        this.albumId = albumId;
        this.searchValue = searchValue;
        this.searchImg = searchImg;
        this.digitalWatermarkId = digitalWatermarkId;
        this.timestamp = timestamp;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sourceId = sourceId;
        this.slipType = slipType;
        this.requestDataType = requestDataType;
        this.shareType = shareType;
        this.tagList = tagList;
        if (!TextUtils.isEmpty(searchValue)) {
            //文字搜素页面曝光
            isNeedStatisticUpload = true;
            search_method = "文字搜索";
            key_word = searchValue;
        }
        if (!TextUtils.isEmpty(searchImg)) {
            //图片搜索页面曝光
            isNeedStatisticUpload = true;
            search_method = "图搜";
            key_word = searchImg;
        }
        this.title = albumTitle;
        return this;
    }

    public GetAlbumDataAllProvider setCallBack(
        CallBack<AlbumInfoBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public String getURL() {
        return UrlConfig.getAllAlbumUrl();
    }


    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        // The search event is sent only for the first page, where timestamp is empty. getCacheKey
        // also calls this method, so the same check applies there.
        if (isNeedStatisticUpload && TextUtils.isEmpty(timestamp)) {
            //搜索页
            SaStatisticUpload.search(title, search_method, key_word, isDigitalwatermark());
        }
        // Despite its name, token holds the user's shop id. noCache is "1" only when the requested
        // album is the user's own shop: albumId "s1" with shop id "s1" gives "1", while any other
        // or empty albumId gives "0".
        String token = WgUser.getUser().getShopId();
        params.put("noCache", !TextUtils.isEmpty(albumId) && albumId.equals(token) ? "1" : "0");
        params.put("albumId", albumId);
        if (!TextUtils.isEmpty(searchValue)) {
            params.put("searchValue", searchValue);
        }
        if (!TextUtils.isEmpty(searchImg)) {
            params.put("searchImg", searchImg);
        }
        if (digitalWatermarkId != 0) {
            params.put("digitalWatermarkId", String.valueOf(digitalWatermarkId));
        }
        // An empty or null timestamp is sent as "-1". As a result noCache, albumId and timestamp
        // are always in the map, and getCacheKey's size limit counts on those three.
        if (!TextUtils.isEmpty(timestamp)) {
            params.put("timestamp", timestamp);
        } else {
            params.put("timestamp", "-1");
        }
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        if (!TextUtils.isEmpty(sourceId)) {
            params.put("sourceId", sourceId);
        }
        if (!TextUtils.isEmpty(slipType)) {
            params.put("slipType", slipType);
        }
        if (!TextUtils.isEmpty(requestDataType)) {
            params.put("requestDataType", requestDataType);
        }
        if (!TextUtils.isEmpty(shareType)) {
            params.put("shareType", shareType);
        }
        if (!TextUtils.isEmpty(tagList)) {
            params.put("tagList", tagList);
        }
        return params;
    }

    /**
     * 是否数字水印搜索
     *
     * @return
     */
    public boolean isDigitalwatermark() {
        // True only for an image search that also carries a nonzero watermark id; a watermark id
        // without searchImg gives false.
        return !TextUtils.isEmpty(searchImg) && digitalWatermarkId != 0;
    }

    @Override
    public void onSuccess() {
        // The live result reaches the callback with a null second argument. If a cached copy was
        // delivered earlier, this is the second success call.
        final AlbumInfoBean albumInfoBean = GsonUtils.parseJSON(mObj, AlbumInfoBean.class);
        if (callBack != null) {
            callBack.success(albumInfoBean, null);
        }
        // saveCache stores the raw mObj only when getCacheKey yields a key, that is, for cacheable
        // first pages.
        saveCache();

        // For these four errcode values the server message is shown as a long toast, after the
        // callback has already received the bean.
        if (albumInfoBean.errcode == 1000001 || albumInfoBean.errcode == 1001001 ||
            albumInfoBean.errcode == 1000002 || albumInfoBean.errcode == 1001002) {
            ToastUtils.showLong(albumInfoBean.errmsg);
        }
    }

    @Override
    public void load() {
        super.load();
    }

    /**
     * 先回调缓存数据，再请求网络
     *
     * @param isRefresh
     */
    public void loadCacheAndNet(boolean isRefresh) {
        // requestCache runs directly on the calling thread before load() starts. So the callback
        // can see two success calls: first the cached bean tagged CALLBACK_ON_CACHE, then the
        // network result.
        requestCache(isRefresh);
        // 获取实时数据
        load();
    }

    public boolean isRequestCache(Integer integer) {
        // Compares with equals, so any Integer equal to 999 counts; a null type means a network
        // result.
        if (integer != null && integer.equals(CALLBACK_ON_CACHE)) {
            return true;
        }
        return false;
    }

    /**
     * 修复翻页时间戳
     */
    public long repairPageTimestamp(long timestamp, AlbumInfoBean albumInfoBean, int errorNo,
                                    Integer type) {
        // Only errno 103 can change the timestamp; every other code returns it unchanged.
        if (errorNo == 103) {
            if (albumInfoBean == null) {
                return timestamp;
            }
            if (albumInfoBean.getResult() == null) {
                return timestamp;
            }
            if (albumInfoBean.getResult().getPagination() == null) {
                return timestamp;
            }
            // A page with no cache key keeps the caller's timestamp.
            if (TextUtils.isEmpty(getCacheKey())) {
                return timestamp;
            }
            // Take a network result, meaning type is not 999, from a 103 failure whose pagination
            // pageTimestamp is 5000: the method returns 5000. A cached bean leaves the passed
            // timestamp in place.
            if (!isRequestCache(type)) {
                timestamp = albumInfoBean.getResult().getPagination().getPageTimestamp();
            }
        }
        return timestamp;
    }

    /**
     * 请求缓存
     */
    private void requestCache(boolean isRefresh) {
        // Any exception while reading or parsing is printed and swallowed, so a bad cache entry
        // just means no cached callback.
        try {
            this.isRefresh = isRefresh;
            String data = getCacheData(isRefresh);
            // Nothing is delivered when the page has no key or nothing has been stored yet.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            final AlbumInfoBean albumInfoBean = GsonUtils.parseJSON(data, AlbumInfoBean.class);
            if (callBack != null) {
                callBack.success(albumInfoBean, CALLBACK_ON_CACHE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存信息
     *
     * @param isRefresh
     * @return
     */
    private String getCacheData(boolean isRefresh) {
        // Returns null when the page is not cacheable, when nothing is stored under the key, or
        // when MMKV throws.
        try {
            String cacheKey = getCacheKey();
            if (TextUtils.isEmpty(cacheKey)) {
                return null;
            }
            return MMKV.defaultMMKV().getString(cacheKey, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是否使用请求缓存作为回调
     */
    private boolean checkCallback() {
        String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            return true;
        }
        String data = MMKV.defaultMMKV().getString(cacheKey, null);
        if (TextUtils.isEmpty(data)) {
            return true;
        }
        return StringUtil.compareRequestCache(data, mObj);
    }

    /**
     * 缓存信息
     */
    private void saveCache() {
        String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        try {
            // Stores the raw response text rather than the parsed bean, so requestCache parses it
            // again on the next load.
            MMKV.defaultMMKV().putString(cacheKey, mObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存Key
     */
    private String getCacheKey() {
        try {
            // The key comes from the same map that is sent, so it changes whenever any sent
            // parameter changes.
            HashMap<String, String> params = getCustomParams();
            if (params == null || params.size() == 0) {
                return null;
            } else if (params.size() > 4) {
                return null;
            }
            // This checks the field, not the map. A null timestamp allows caching, while an empty
            // string does not, even though both are sent as "-1".
            if (timestamp != null) {
                //有翻页时间戳的不做缓存
                return null;
            }
            if (!TextUtils.equals("1", slipType)) {
                //slipType为1时才做缓存
                return null;
            }
            StringBuilder content = new StringBuilder();
            // Appends each key followed by its non-empty value, in the map's iteration order,
            // which is the same for the same set of keys. For example noCache "0", albumId "a1",
            // timestamp "-1" and slipType "1" join into one string, and its MD5 is appended to
            // getURL().
            for (String key : params.keySet()) {
                content.append(key);
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    content.append(value);
                }
            }
            return getURL() + MD5.encode(content.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(int errno) {
        // Errno -1 carries a server body, which is parsed and passed to failed together with -1.
        if (errno == -1) {
            AlbumInfoBean albumInfoBean = GsonUtils.parseJSON(mObj, AlbumInfoBean.class);
            if (callBack != null) {
                callBack.failed(albumInfoBean, errno);
            }
            // When NodeConfig.isHomePageTrackOpen() is true and the server errcode is 1015, mObj
            // is set to null and saveCache writes that null under this page's cache key.
            if (NodeConfig.isHomePageTrackOpen()) {
                if (albumInfoBean != null && albumInfoBean.errcode == 1015) {
                    mObj = null;
                    saveCache();
                }
            }
        } else {
            // For other errnos the callback hears the failure only when no cached copy exists for
            // this page, because a cached copy would already have reached it through
            // loadCacheAndNet. The network-error toast is shown either way.
            if (callBack != null) {
                String data = getCacheData(isRefresh);
                if (TextUtils.isEmpty(data)) {
                    callBack.failed(null, errno);
                }
            }

            ToastUtils.showLong("网络错误");
        }

    }

    @Override
    public void onCancel() {

    }

    /**
     * Each call returns a new provider, so filters and callback are not shared between requests.
     */
    public static GetAlbumDataAllProvider getInstance() {
        return new GetAlbumDataAllProvider();
    }
}
