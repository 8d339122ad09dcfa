/*
 * Finds where, in a paged list of gallery media, the item the user last picked or last published
 * sits, so the picker can show a scroll tip or scroll to it. Construction loads the saved
 * reference from preferences keyed by shop id, and a remote switch decides whether last-picked
 * data (erased on read) or last-published data is used. setOnShowScrollTipCallback checks the
 * first page. find is then fed each further page and adds up beginFindIndex as a running offset
 * until a match, an empty page or MAX_SEARCH_RANGE ends the search. findStatus, findIndex,
 * beginFindIndex and searchSpendTime are shared state across these calls and the tasks they
 * submit.
 */
package com.elronor.gallery.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.db.PublishedMediaBean;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.model.FindPublishIndexStatus;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.util.List;

import wego.wgcommon.AppExecutors;

public class PublishedScrollViewController {

    private static final String TAG = "选图页优化-查找已发布元素";

    /**
     * The first-page check needs at least this many items; a shorter list counts as fitting on one
     * screen and is not searched there.
     */
    public static final int PAGE_SIZE = 28;
    /**
     * 本地缓存上一次发布的图片信息
     */
    private PublishedMediaBean lastPublishedBean;
    private MediaFile lastPickedBean;
    /**
     * Ten minutes in milliseconds (600,000); a saved timestamp younger than this turns on auto
     * scroll.
     */
    private int PUBLISH_INTERVAL =  10 * 60 * 1000;

    /**
     * 最近一次查找索引位置
     */
    private int findIndex = -1;

    /**是否自动滚动
     *
     */
    private boolean isAutoScroll = false;

    /**
     * 是否过滤已发布
     */
    private boolean isOpenFilterPublished;

    /**
     * 查找时间，统计用
     */
    private long searchBeginTime = 0;

    /**
     * 查找花费时间（毫秒）
     */
    private long searchSpendTime;

    /**
     * 容错查找阈值
     */
    private static final int MAX_SEARCH_SPEND_TIME = 200;

    /**
     * 查询下标
     */
    private int beginFindIndex;

    /**
     * 最大搜索范围
     */
    private int MAX_SEARCH_RANGE;

    /**
     * Read only for log output.
     */
    private String currentFolderName;

    /**
     * 查找结果
     */
    private FindPublishIndexStatus findStatus;

    /**
     * @param maxSearchRange 最大搜索范围
     */
    public PublishedScrollViewController(Context context, boolean isOpenFilterPublished, int maxSearchRange) {

        // Field initializers such as isLastPickSwitchOn run before this constructor body, so init
        // can already branch on the switch.
        init(context,isOpenFilterPublished);
        MAX_SEARCH_RANGE = maxSearchRange;
    }

    public void setCurrentFolderName(String currentFolderName) {

        this.currentFolderName = currentFolderName;
    }

    public void init(Context context,boolean isOpenFilterPublished) {

        // With no saved time the default 0 makes the elapsed span huge, so auto scroll stays off.
        isAutoScroll = isAutoScroll(context);
        this.isOpenFilterPublished = isOpenFilterPublished;

        loadLatestInfo();

        findStatus = isLastPickSwitchOn ? FindPublishIndexStatus.FINDING : FindPublishIndexStatus.FINDING;
    }

    /**
     * Read once per instance; every choice between last-picked and last-published data follows
     * this flag.
     */
    private final boolean isLastPickSwitchOn = NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2");

    public MediaFile getLastPickedBean() {
        return lastPickedBean;
    }

    public void setLastPickedBean(MediaFile lastPickedBean) {
        this.lastPickedBean = lastPickedBean;
    }
    private boolean isAutoScroll(Context context) {

        if (isLastPickSwitchOn) {
            // Example: a pick saved 5 minutes ago gives 300,000 < 600,000, so auto scroll is on.
            long saveSelectPicTime = PrefsUtils.loadPrefLong(context, "KEY_GALLERY_LAST_PICK_IMAGE_TIME" + Shadow.getService(ICommonService.class).getShopId(), 0L);
          return System.currentTimeMillis() - saveSelectPicTime < PUBLISH_INTERVAL;
        }

        long saveTime = PrefsUtils.loadPrefLong(context, "KEY_SAVE_LAST_PUBLISHED_IMG_INFO_TIME" + Shadow.getService(ICommonService.class).getShopId(), 0L);
        // Same value as the initializer, 600,000 ms.
        PUBLISH_INTERVAL = 600 * 1000;
        return System.currentTimeMillis() - saveTime < PUBLISH_INTERVAL;
    }

    private void loadPublishedInfo() {
        String json="";
        if (isOpenFilterPublished) {
            json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "KEY_SAVE_FILTER_LAST_PUBLISHED_IMG_INFO" + Shadow.getService(ICommonService.class).getShopId(),"");
        } else {
            json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "KEY_SAVE_LAST_PUBLISHED_IMG_INFO" + Shadow.getService(ICommonService.class).getShopId(),"");
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // On a parse failure the bean keeps its prior value, null for a fresh instance,
                // which later reads as no saved info.
                lastPublishedBean = JSON.parseObject(json, PublishedMediaBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * key: KEY_GALLERY_LAST_PICK_IMAGE
     */
    private void loadLastPickMediaInfo() {
        String shopId = Shadow.getService(ICommonService.class).getShopId();
        String json="";
        // Both branches read the same key, so the filter flag does not change which pick is
        // loaded.
        if (isOpenFilterPublished) {
            json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "KEY_GALLERY_LAST_PICK_IMAGE" + shopId,"");
        } else {
            json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "KEY_GALLERY_LAST_PICK_IMAGE" + shopId,"");
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                lastPickedBean = JSON.parseObject(json, MediaFile.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NLog.e(TAG,"loadLastPickMediaInfo shopId: " + shopId + ", lastImgInfoStr: " + json + ", lastPickedBean: " + lastPickedBean);
        // 读取后清除本地缓存的选图信息
        PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_GALLERY_LAST_PICK_IMAGE" + shopId, "");
        PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_GALLERY_LAST_PICK_IMAGE" + shopId, "");

    }
    //加载本地存储的最新发布元素信息
    public  void loadLatestInfo(){
        if (isLastPickSwitchOn) {
            loadLastPickMediaInfo();
        } else {
            loadPublishedInfo();
        }
    }
    /**
     * 是否查找中
     * @return
     */
    public boolean isFinding() {
        // Status is written by setOnShowScrollTipCallback, find, refreshFindStatus and
        // setFindStatusNotFound.
        return findStatus == FindPublishIndexStatus.FINDING;
    }

    /**
     * 是否已查找到
     * @return
     */
    public boolean isFind() {
        return findStatus == FindPublishIndexStatus.FIND;
    }

    /**
     * 是否不存在
     * @return true不存在
     */
    public boolean isNotFind() {
        return findStatus == FindPublishIndexStatus.NOT_FIND;
    }

    public void setFindStatusNotFound(){
        this.findStatus = FindPublishIndexStatus.NOT_FIND;
    }
    /**
     * 返回已发布位置
     * @return
     */
    public int getFindIndex() {
        // Stays -1 until a match; a first-page match stores the index within that page, while find
        // stores the running offset.
        return findIndex;
    }

    /**
     * 设置是否显示滚动提示 (分页加载前检测)
     * @param list
     * @param callback
     */
    public void setOnShowScrollTipCallback(List<MediaFile> list, IShowScrollViewCallback callback) {
        AppExecutors.autoExecute(()->{
            // Start of the timing that find closes on success; isBeginAutoScroll depends on the
            // resulting span.
            searchBeginTime = System.currentTimeMillis();

            // In last-pick mode a missing pick ends here with NOT_FIND, before any list checks.
            if (isLastPickSwitchOn && isLastInfoEmpty()) {
                findStatus = FindPublishIndexStatus.NOT_FIND;
                callback.onLastFileEmpty();
                return;
            }

            // In published mode with filtering on, a missing bean is not counted as empty, so the
            // page is still scanned.
            boolean isLastInfoEmpty = isLastPickSwitchOn ? isLastInfoEmpty() : ((!isOpenFilterPublished) && lastPublishedBean == null) ;
            // 没有上次信息或数据不足一页
            if (list == null || list.size() < PAGE_SIZE || isLastInfoEmpty ) {
                NLog.i(TAG, "setOnShowScrollTipCallback:   未发布过商品 ｜ 数据小于一屏 ");
                // 未过滤已发布时标记为未找到
                if (!isOpenFilterPublished) {
                    findStatus = FindPublishIndexStatus.NOT_FIND;
                }
                callback.onShow(false);
            }
            else {
                // 在第一页中查找
                for (int i = 0; i < PAGE_SIZE; i++) {
                    // Reads exactly PAGE_SIZE items, which the size check above guarantees exist.
                    if (isFind(list.get(i))) {
                        NLog.i(TAG, "setOnShowScrollTipCallback: 在当前页查找到已发布图片 ");
                        // Example: a match at position 3 sets findIndex to 3 and status FIND.
                        refreshFindStatus(i);
                        callback.onShow(false);
                        return;
                    }
                }
                // 不满足自动滚动条件 - 展示滚动提示
                NLog.i(TAG, "setOnShowScrollTipCallback: 显示滚动提示 ");
                // The tip is shown only when auto scroll is off; status stays FINDING so later
                // pages go through find.
                callback.onShow(!isAutoScroll);
                findStatus = FindPublishIndexStatus.FINDING;
            }
        });

    }

    public void refreshFindStatus(int findIndex){
        this.findStatus = FindPublishIndexStatus.FIND;
        this.findIndex = findIndex;
    }

    /**
     * 查找元素 (分页加载时触发)
     * @param list 当前页元素
     * @param callback 回调
     */
    public void find(List<MediaFile> list, IFindResultCallback callback) {
        NLog.i(TAG, "find: 开始查找 ");

        AppExecutors.autoExecute(() -> {
            // After this callback the task goes on to the checks below instead of returning.
            if (isLastPickSwitchOn && isLastInfoEmpty()) {
                // 没有保存上次图片缓存信息
                findStatus = FindPublishIndexStatus.NOT_FIND;
                callback.onLastFileEmpty();
            }

            // In last-pick mode this test also depends on the filter flag, so with filtering on a
            // null pick passes here and every isFind call returns false.
            boolean isLastInfoEmpty = isLastPickSwitchOn ? ((!isOpenFilterPublished) && lastPickedBean == null) : ((!isOpenFilterPublished) && lastPublishedBean == null) ;

            // 没有保存上次图片信息 || 没有数据
            if (isLastInfoEmpty ||
                    (list == null || list.size() == 0)) {
                findStatus = FindPublishIndexStatus.NOT_FIND;
                callback.onFindFail();
                return;
            }

            // 超过查找范围 - 查找失败
            if (unConformFindRules()) {
                NLog.i(TAG, "find: 开始超出查找范围 beginFindIndex : " + beginFindIndex +
                        ", MAX_SEARCH_RANGE: " + MAX_SEARCH_RANGE +
                        ", currentFolderName: " + currentFolderName);
                findStatus = FindPublishIndexStatus.NOT_FIND;
                callback.onFindFail();
                return;
            }

            NLog.i(TAG, "find: 需要查找的数据大小 " + list.size() + " 开始查找位置 " + beginFindIndex + ", currentFolderName: " + currentFolderName);

            // 开始查找元素
            for (int i = 0; i < list.size(); i++) {
                // Example: beginFindIndex 28 and a match at i = 4 give 28 + 5 = 33, the value
                // passed to onFindSuccess.
                if (isFind(list.get(i))) {

                    // 偏移量 = 开始查找位置 + i + 1
                    beginFindIndex += i + 1;

                    // 超过查找范围 - 查找失败
                    if (unConformFindRules()) {
                        NLog.i(TAG, "find: 超出查找范围");
                        findStatus = FindPublishIndexStatus.NOT_FIND;
                        callback.onFindFail();
                        return;
                    }

                    // 查找到元素
                    NLog.i(TAG, "find:  查找到元素 ");
                    refreshFindStatus(beginFindIndex);
                    // If setOnShowScrollTipCallback never ran, searchBeginTime is 0, the span
                    // equals the current epoch time, and isBeginAutoScroll returns false.
                    searchSpendTime = System.currentTimeMillis() - searchBeginTime;
                    NLog.i(TAG, "find: searchSpendTime " + searchSpendTime);
                    callback.onFindSuccess(findIndex);
                    return;
                }
            }

            // 本次开始查找位置
            beginFindIndex += (list.size());
            // Example: after a first page of 28 and a miss on a further 28 items, beginFindIndex
            // moves from 28 to 56.
            findStatus = FindPublishIndexStatus.FINDING;
            // 本次数据未找到
            NLog.i(TAG, "find: 本次数据未找到，继续加载更多 ");
            callback.onContinueFind();
        });
    }

    /**
     * 上次文件是否为空
     * @return
     */
    private boolean isLastInfoEmpty() {
        return lastPickedBean == null;
    }

    /**
     * 不满足查询规则，超过最大查找范围
     * @return
     */
    private boolean unConformFindRules() {
        // Strictly greater, so an offset equal to the range is still allowed.
        return beginFindIndex > MAX_SEARCH_RANGE;
    }

    /**
     * 是否查找到元素
     * @param bean
     * @return
     */
    public boolean isFind(MediaFile bean) {
        if (isLastPickSwitchOn) {
            // Matches on an equal non-empty uri first, otherwise on an equal path.
            return (lastPickedBean != null && bean != null) && ((!TextUtils.isEmpty(lastPickedBean.getUri()) && lastPickedBean.getUri().equals(bean.getUri())) || lastPickedBean.getPath().equals(bean.getPath()));
        }

        // Published data stores an absolute path, compared against the media file's path.
        return (lastPublishedBean != null && bean != null) && ((!TextUtils.isEmpty(lastPublishedBean.getUri()) && lastPublishedBean.getUri().equals(bean.getUri())) || lastPublishedBean.getAbsolutePath().equals(bean.getPath()));
    }



    /**
     * 是否开始自动滚动
     * @return
     */
    public boolean isBeginAutoScroll() {
        // Needs both a recent save and, when find succeeded, a search of at most 200 ms;
        // searchSpendTime starts at 0, so without a completed find only isAutoScroll decides.
        return isAutoScroll && searchSpendTime <= MAX_SEARCH_SPEND_TIME;
    }

    /**
     * 清除发布元素信息
     */
    public void clearPublishInfo() {
        NLog.i(TAG, "clearPublishInfo: 清除发布信息 ");
        // Clears both published keys for the current shop but leaves the in-memory
        // lastPublishedBean and the last-pick key untouched.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_SAVE_LAST_PUBLISHED_IMG_INFO" + Shadow.getService(ICommonService.class).getShopId(), "");
        PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_SAVE_FILTER_LAST_PUBLISHED_IMG_INFO" + Shadow.getService(ICommonService.class).getShopId(), "");
    }

    /**
     * 是否显示发布上次发布元素滚动提示
     */
    public interface IShowScrollViewCallback {

        /**
         * 没有上次选图信息
         */
        void onLastFileEmpty();

        /**
         * 显示提示回调
         * @param isShow 是否需要显示滚动提示框
         */
        void onShow(boolean isShow);
    }

    /**
     * 查找回调
     */
    public interface IFindResultCallback {

        /**
         * 没有发布过元素（包括本地信息为空）
         */
        void onLastFileEmpty();

        /**
         * 查找成功
         * @param findIndex 当前滚动index
         */
        void onFindSuccess(int findIndex);

        /**
         * 查找失败
         */
        void onFindFail();

        /**
         * 本次未找到，继续查找
         */
        void onContinueFind();
    }


}
