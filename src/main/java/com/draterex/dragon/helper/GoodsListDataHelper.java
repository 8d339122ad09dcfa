/*
 * Keeps an ordered list of MultiItemEntity rows and edits that same list in place. It folds
 * consecutive single-image GoodsListBean rows from one day into a type-5 head that carries up to
 * two more beans, and splits such groups apart again. It also removes duplicates by goods id, puts
 * rows with isTop 1 ahead of the rest, and patches fields after updates or deletes. Several
 * ListIterator-based methods pass their iterator on to setSingImages, which keeps walking from
 * that position. The static members work without the list: they group goods by calendar day, pick
 * a referrer label from the top activity, and request mini-app launch data over HTTP, using
 * WgStorage flags to track the first launch and to arm a dialog shown on later activity resumes.
 */
package com.draterex.dragon.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.OpenZhongCaoBackDialog;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.MaterialBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.preview.imageviewer.ImagePreviewViewPagerActivity;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.utils.GoodsSourceFuncUtil;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.upload.bean.PostSourceBean;
import com.elronor.wgstorage.WgStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public class GoodsListDataHelper {

    /**
     * The list that every instance method reads and edits. It is the object the constructor
     * received, so changes are visible to whoever holds that list. getSelectedTimeStamp,
     * getCancelTopDestinationPos, addRefreshData and getFirstNoTopPos read it directly, so they
     * need it to be non-null.
     */
    private List<MultiItemEntity> mDatas;

    /**
     * Keeps the caller's reference; nothing here copies the list.
     */
    public GoodsListDataHelper(List<MultiItemEntity> datas) {
        this.mDatas = datas;
    }

    /**
     * Registers an application-wide lifecycle callback. Each time any activity resumes and
     * ZHONGCAO_BACK_SHOW is stored as true, an OpenZhongCaoBackDialog is shown on
     * BaseActivity.topActivity(). The flag is set in doStartZhongcaoMiniApp's success handler, so
     * the dialog shows on resumes after a launch request succeeded. Each call registers one more
     * callback, and each registered callback shows its own dialog.
     */
    public static void registerZhongcaoMiniAppCallback() {
        WgApp.app.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // A null value is treated as false by the check below.
                Boolean isFirst = (Boolean) WgStorage.get("ZHONGCAO_BACK_SHOW");
                if (null != isFirst && isFirst) {
                    new OpenZhongCaoBackDialog(BaseActivity.topActivity()).show();
                }
            }
        });
    }

    /**
     * 跳转到种草小程序
     *
     * @param referrerTitle 跳转来源，为空时按当前页面取默认值
     * @param source        外部来源方标识
     * @param goodsIds      商品id
     * @param albumId       动集id
     */
    public static void startZhongcaoMiniApp(String source, String referrerTitle, String albumId, String... goodsIds) {
        // Wraps each id in a GoodsListBean whose shop id is albumId. With no goodsIds the list
        // stays empty and doStartZhongcaoMiniApp returns without a request.
        List<GoodsListBean> ids = new ArrayList<>();
        for (String id : goodsIds) {
            GoodsListBean goodsListBean = new GoodsListBean();
            goodsListBean.setGoods_id(id);
            goodsListBean.setShop_id(albumId);
            ids.add(goodsListBean);
        }

        // The list overload fills in the referrer default, reports the statistic and starts the
        // request.
        startZhongcaoMiniApp(source, referrerTitle, ids);
    }

    /**
     * 跳转到种草小程序
     *
     * @param referrerTitle 跳转来源，为空时按当前页面取默认值
     * @param source        外部来源方标识
     * @param ids           商品列表
     */
    public static void startZhongcaoMiniApp(String source, String referrerTitle, List<GoodsListBean> ids) {
        // Read before the flag is written at the end of this method, so the statistic learns
        // whether an earlier launch happened. A null or false value gives true as the first-time
        // argument; a stored true gives false.
        Boolean isFirst = (Boolean) WgStorage.get("ZHONGCAO_FIRST_SHOW");
        referrerTitle = wrapReferrerTitle(referrerTitle);
        // Entry clicks are not reported while the top activity is exactly ShareActivity.
        if (BaseActivity.topActivity().getClass() != ShareActivity.class) {
            SaStatisticUpload.recommend_entry_click(referrerTitle, isFirst == null || !isFirst, source);
        }
        // The request always sends this fixed string as is_first; the stored flag only feeds the
        // statistic above.
        doStartZhongcaoMiniApp("否", source, referrerTitle, ids);
        // Written without waiting for onSuccess, so even a failed request marks later calls as not
        // first.
        WgStorage.put("ZHONGCAO_FIRST_SHOW", true);
    }

    /**
     *  打开种草小程序
     * @param isFirstShow     是否第一次打开
     * @param source          外部来源方标识
     * @param referrerTitle   跳转来源
     * @param ids             货品id，最多20组
     */
    private static void doStartZhongcaoMiniApp(String isFirstShow, String source, String referrerTitle, List<GoodsListBean> ids) {
        // A null or empty list returns before any parameter is built, so no request and no flag
        // change happen.
        if (null == ids || ids.isEmpty()) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        // The album id is taken only from the first bean, so beans from other albums are sent
        // under the first one's album id.
        param.put("albumId", ids.get(0).getShop_id());
        param.put("is_first", isFirstShow);

        List<String> itemList = new ArrayList<>();
        // At most 20 goods ids are sent. The loop breaks once i passes 19, so 25 beans send
        // indices 0 to 19 only.
        for (int i = 0; i < ids.size(); i++) {
            if (i > 19) {
                break;
            }
            itemList.add(ids.get(i).getGoods_id());
        }

        param.put("itemIdList", itemList);

        // Both values are sent as given. referrerTitle can still be empty or null if
        // wrapReferrerTitle found no label for the top activity.
        param.put("source", source);
        param.put("referrerTitle", referrerTitle);

        // On success, the result object of the response body supplies miniAppGdId and grassPath.
        // These go with the configured app id to Utils.startMiniApp on the activity that is on top
        // when the response arrives.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().convertGrassActiveParams(param),
                new HttpObserver<JSONObject>("/grass/api/v3/active/convertGrassActiveParams") {
                    @Override
                    protected void onSuccess(JSONObject t) {
                        // A missing result, or a result that is not a JSON object, does nothing:
                        // no launch and no flag change.
                        if (t.has("result")) {
                            JSONObject jsonObject = t.optJSONObject("result");
                            if (null != jsonObject) {
                                String gdId = jsonObject.optString("miniAppGdId");
                                String path = jsonObject.optString("grassPath");
                                Utils.startMiniApp(BaseActivity.topActivity(), AppConfig.get_WX_APP_ID(), gdId, path);
                                // ZHONGCAO_BACK_SHOW is written only while still unset, so a value
                                // already stored, true or false, is left as it is. Once it is
                                // true, the callback from registerZhongcaoMiniAppCallback shows
                                // the back dialog on each resume.
                                Boolean isShow = (Boolean) WgStorage.get("ZHONGCAO_BACK_SHOW");
                                if (null == isShow) {
                                    WgStorage.put("ZHONGCAO_BACK_SHOW", true);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // Failures are only logged; no launch happens and no flag changes.
                        NLog.e("iv_one_key_tuan", "/grass/api/v3/active/convertGrassActiveParams接口请求失败" + e.getMsg());
                    }
                });

    }


    /**
     * Fills an empty or null title from the exact class of the top activity; subclasses do not
     * match. HomeActivity, ShareActivity and ImagePreviewViewPagerActivity each get a fixed label.
     * MainActivity gets one of two labels, depending on whether its search view is shown or its
     * dynamic home fragment exists. Any other page, or a MainActivity with neither, returns the
     * input unchanged.
     */
    private static String wrapReferrerTitle(String referrerTitle) {
        if (TextUtils.isEmpty(referrerTitle)) {
            if (BaseActivity.topActivity().getClass() == HomeActivity.class) {
                referrerTitle = "个人首页";
            } else if (BaseActivity.topActivity().getClass() == ShareActivity.class) {
                referrerTitle = "商品编辑页";
            } else if (BaseActivity.topActivity().getClass() == MainActivity.class) {
                // The exact-class check above makes this cast valid.
                MainActivity mainActivity = (MainActivity) BaseActivity.topActivity();
                if (mainActivity.isShowSearchView()) {
                    referrerTitle = "动搜独立页";
                } else if (mainActivity.getDynamicHomeFragment() != null) {
                    referrerTitle = "相册动态";
                }
            } else if (BaseActivity.topActivity().getClass() == ImagePreviewViewPagerActivity.class) {
                referrerTitle = "沉浸式详情";
            }
        }
        return referrerTitle;
    }

    /**
     * 根据时间戳来获取当前天的商品
     *
     * @param datas
     * @param timeStamp
     * @return
     */
    public static List<GoodsListBean> getGoodsListBeanByPageTimeFixBug(List<MultiItemEntity> datas, long timeStamp) {
        if (datas == null) {
            return new ArrayList<>();
        }
        Map<String, List<GoodsListBean>> gdListMaps = new HashMap<>();
        SimpleDateFormat formatPlayNotify;
        // When the NodeConfig switch is on, one SimpleDateFormat is built and reused for every
        // bean. Otherwise Utils.getDateToString gets the pattern string on each call. The switch
        // is read again at each use, so the lazy creation below still has a formatter if the
        // switch turns on between reads.
        if (NodeConfig.crashFixVersion1()) {
            formatPlayNotify = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            formatPlayNotify = null;
        }
        for (MultiItemEntity entity : datas) {
            if (entity instanceof GoodsListBean) {
                GoodsListBean d = ((GoodsListBean) entity);
                // Rows with a 0 stamp never enter a day group.
                if (d.getTime_stamp() == 0) {
                    continue;
                }
                if (!d.showOneKeyTuanIcon()) {
                    continue;
                }
                if(d.getIsTop() == 1){
                    continue;
                }
                String time;
                if (NodeConfig.crashFixVersion1()) {
                    if (formatPlayNotify == null) {
                        formatPlayNotify = new SimpleDateFormat("yyyy-MM-dd");
                    }
                    // Math.abs maps a negative stamp to the same day as its magnitude, so -t and t
                    // land in one group.
                    time = Utils.getDateToString(Math.abs(d.getTime_stamp()), formatPlayNotify);
                } else {
                    time = Utils.getDateToString(Math.abs(d.getTime_stamp()), "yyyy-MM-dd");
                }
                // Each day key holds its beans in datas order. contains() uses GoodsListBean
                // equality, so a bean that appears twice is kept once.
                List<GoodsListBean> list = gdListMaps.get(time);
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<>();
                    list.add(d);
                    gdListMaps.put(time, list);
                } else {
                    if (!list.contains(d)) {
                        list.add(d);
                        gdListMaps.put(time, list);
                    }
                }
            }
        }

        // A 0 stamp returns an empty list, never null, even though the grouping above has already
        // run.
        if (timeStamp == 0) {
            return new ArrayList<>();
        }

        String time;
        if (NodeConfig.crashFixVersion1()) {
            if (formatPlayNotify == null) {
                formatPlayNotify = new SimpleDateFormat("yyyy-MM-dd");
            }
            time = Utils.getDateToString(Math.abs(timeStamp), formatPlayNotify);
        } else {
            time = Utils.getDateToString(Math.abs(timeStamp), "yyyy-MM-dd");
        }
        // HashMap.get gives null for a day with no eligible bean, so callers must handle null as
        // well as the empty-list returns above.
        return gdListMaps.get(time);
    }

    /**
     * 根据时间戳来获取当前天的商品
     *
     * @param datas
     * @param timeStamp
     * @return
     */
    public static List<GoodsListBean> getGoodsListBeanByPageTime(List<MultiItemEntity> datas, long timeStamp) {
        if (datas == null) {
            return new ArrayList<>();
        }
        Map<String, List<GoodsListBean>> gdListMaps = new HashMap<>();
        SimpleDateFormat formatPlayNotify;
        if (NodeConfig.crashFixVersion1()) {
            formatPlayNotify = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            formatPlayNotify = null;
        }
        for (MultiItemEntity entity : datas) {
            if (entity instanceof GoodsListBean) {
                GoodsListBean d = ((GoodsListBean) entity);
                if (d.getTime_stamp() == 0) {
                    continue;
                }
                if (!d.showOneKeyTuanIcon()) {
                    continue;
                }
                // Rows with isTop 1 are left out of every day group, so a returned list never
                // holds them.
                if(d.getIsTop() == 1){
                    continue;
                }
                String time;
                if (NodeConfig.crashFixVersion1()) {
                    if (formatPlayNotify == null) {
                        formatPlayNotify = new SimpleDateFormat("yyyy-MM-dd");
                    }
                    time = Utils.getDateToString(Math.abs(d.getTime_stamp()), formatPlayNotify);
                } else {
                    time = Utils.getDateToString(Math.abs(d.getTime_stamp()), "yyyy-MM-dd");
                }
                List<GoodsListBean> list = gdListMaps.get(time);
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<>();
                    list.add(d);
                    gdListMaps.put(time, list);
                } else {
                    if (!list.contains(d)) {
                        list.add(d);
                        gdListMaps.put(time, list);
                    }
                }
            }
        }

        if (timeStamp == 0) {
            return new ArrayList<>();
        }

        String time;
        if (NodeConfig.crashFixVersion1()) {
            if (formatPlayNotify == null) {
                formatPlayNotify = new SimpleDateFormat("yyyy-MM-dd");
            }
            time = Utils.getDateToString(Math.abs(timeStamp), formatPlayNotify);
        } else {
            time = Utils.getDateToString(Math.abs(timeStamp), "yyyy-MM-dd");
        }
        return gdListMaps.get(time);
    }

    /**
     * 刷新用的时间戳
     *
     * @param isFilter
     * @return
     */
    public long getRefreshTimeStamp(boolean isFilter) {
        if (isFilter) {
            return getSelectedTimeStamp(false);
        } else {
            if (mDatas != null && mDatas.size() > 0) {
                // Only index 0 is examined. A first row of another type gives -1 even if later
                // rows are GoodsListBean.
                MultiItemEntity data = mDatas.get(0);
                if (data instanceof GoodsListBean) {
                    return ((GoodsListBean) data).getTime_stamp();
                }
            }
            return -1;
        }
    }

    /**
     * Paging counterpart of getRefreshTimeStamp. With a filter it takes
     * getSelectedTimeStamp(true); otherwise it takes the last row's stamp, with -1 for a null or
     * empty list or a last row of another type.
     */
    public long getLoadMoreTimeStamp(boolean isFilter) {
        if (isFilter) {
            return getSelectedTimeStamp(true);
        } else {
            if (mDatas != null && mDatas.size() > 0) {
                MultiItemEntity data = mDatas.get(mDatas.size() - 1);
                if (data instanceof GoodsListBean) {
                    return ((GoodsListBean) data).getTime_stamp();
                }
            }
            return -1;
        }
    }

    /**
     * Looks only at rows whose class is exactly GoodsListBean. With isMaxTimeStamp it scans from
     * the end and takes the last such row's stamp. Otherwise it keeps the first isTop 1 row's
     * stamp and the first non-top row's stamp, and returns whichever has the larger absolute
     * value. Example: a top row at 5000 before a normal row at 3000 gives 5000; a top row at 2000
     * before a normal row at 3000 gives 3000. Returns -1 when no row qualifies.
     */
    private long getSelectedTimeStamp(boolean isMaxTimeStamp) {
        long timeStamp = -1;
        if (isMaxTimeStamp) {
            for (int i = mDatas.size() - 1; i > -1; i--) {
                MultiItemEntity data = mDatas.get(i);
                // getClass() == skips subclasses, unlike the instanceof checks used elsewhere in
                // this class.
                if (data.getClass() == GoodsListBean.class) {
                    timeStamp = ((GoodsListBean) data).getTime_stamp();
                    break;
                }
            }
        } else {
            long topTimeStamp = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                MultiItemEntity data = mDatas.get(i);
                if (data.getClass() == GoodsListBean.class) {
                    GoodsListBean b = (GoodsListBean) data;
                    if (b.getIsTop() == 1) {
                        if (topTimeStamp == 0) {
                            topTimeStamp = b.getTime_stamp();
                        }
                    } else {
                        timeStamp = b.getTime_stamp();
                        break;
                    }
                }
            }
            // Ties go to the top stamp. With no top row, topTimeStamp is 0 and a nonzero normal
            // stamp wins. With only top rows, timeStamp is still -1, whose magnitude 1 loses to
            // any nonzero top stamp.
            if (Math.abs(timeStamp) <= Math.abs(topTimeStamp)) {
                timeStamp = topTimeStamp;
            }
        }
        return timeStamp;
    }

    /**
     * 取消置顶时，找到对应的置顶位置
     *
     * @return
     */
    public int getCancelTopDestinationPos(long timeStamp) {
        for (int i = 0; i < mDatas.size(); i++) {
            MultiItemEntity data = mDatas.get(i);
            if (data instanceof GoodsListBean) {
                GoodsListBean goodsListBean = (GoodsListBean) data;
                if (goodsListBean.getIsTop() == 0) {
                    if (Math.abs(goodsListBean.getTime_stamp()) < Math.abs(timeStamp)) {
                        return i;
                    }
                }
            }
        }
        return mDatas.size();
    }

    /**
     * 去重
     *
     * @param oldMDatas
     * @param result
     * @return
     */
    public List<MultiItemEntity> addWithoutRepeat(List<MultiItemEntity> oldMDatas, List<MultiItemEntity> result) {
        for (int i = 0; i < result.size(); i++) {
            boolean isHasSame = false;
            for (int j = 0; j < oldMDatas.size(); j++) {
                if (TextUtils.equals(((GoodsListBean) oldMDatas.get(j)).getGoods_id(), ((GoodsListBean) result.get(i)).getGoods_id())) {
                    isHasSame = true;
                }
            }
            if (!isHasSame) {
                oldMDatas.add((GoodsListBean) result.get(i));
            }
        }
        return oldMDatas;
    }

    //存在重复数据时，先从原集合删除，然后再从第一个开始插入重复数据
    public List<MultiItemEntity> addTopWithoutRepeat(List<MultiItemEntity> oldMDatas, List<MultiItemEntity> result) {
        for (int i = result.size() - 1; i >= 0; i--) {
            boolean isHasSame = false;
            int index = 0;
            for (int j = 0; j < oldMDatas.size(); j++) {
                if (TextUtils.equals(((GoodsListBean) oldMDatas.get(j)).getGoods_id(), ((GoodsListBean) result.get(i)).getGoods_id())) {
                    isHasSame = true;
                    index = j;
                    break;
                }
            }
            if (isHasSame) {
                oldMDatas.remove(index);
            }
            oldMDatas.add(0, (GoodsListBean) result.get(i));
        }
        return oldMDatas;
    }

    /**
     * 整理单图处理
     *
     * @param data
     * @return
     */
    public List<MultiItemEntity> combineSingleData(List<MultiItemEntity> data) {
        ListIterator<MultiItemEntity> iterator = data.listIterator();
        String lastTime = "";
        GoodsListBean lastGoodsListBean = null;
        int lastIsTop = 0;
        int position = 0;
        while (iterator.hasNext()) {
            MultiItemEntity multiItemEntity = iterator.next();
            if (multiItemEntity instanceof GoodsListBean) {
                GoodsListBean data1 = (GoodsListBean) multiItemEntity;
                if (isSingleItem(data1)) {
                    data1.setItemType(5);
                    //刚进来一条数据
                    if (position == 0) {
                        // Start of a run: this row stays in the list as head, and its day and
                        // isTop become the values later rows must match.
                        lastTime = Utils.getDateToString(Math.abs(data1.getTime_stamp()), "yyyy-MM-dd");
                        lastGoodsListBean = data1;
                        lastIsTop = data1.getIsTop();
                        //两条数据连续拼图时
                    } else if (position > 0 && position < 3) {
                        //当前天
                        String currentTime = Utils.getDateToString(Math.abs(data1.getTime_stamp()), "yyyy-MM-dd");
                        //开启拼图
                        if (TextUtils.equals(currentTime, lastTime) && data1.getIsTop() == lastIsTop) {
                            if (position == 1) {
                                lastGoodsListBean.setGoodsListBean1(data1);
                                // The head takes the stamp of the row it absorbs. A head at 1000
                                // absorbing rows at 900 and 800 ends up at 800.
                                lastGoodsListBean.setTime_stamp(data1.getTime_stamp());
                            }
                            if (position == 2) {
                                lastGoodsListBean.setGoodsListBean2(data1);
                                lastGoodsListBean.setTime_stamp(data1.getTime_stamp());
                            }
                            // Removing through the iterator keeps the loop valid; the absorbed row
                            // now lives only inside the head.
                            iterator.remove();
                        }
                        //日期或置顶状态不同，从当前数据重新开始拼图
                        else {
                            lastTime = currentTime;
                            lastGoodsListBean = data1;
                            position = 0;
                            lastIsTop = data1.getIsTop();
                        }
                        //大于2表示已经配对完成，从当前数据重新开始
                    } else {
                        lastTime = Utils.getDateToString(Math.abs(data1.getTime_stamp()), "yyyy-MM-dd");
                        lastGoodsListBean = data1;
                        lastIsTop = data1.getIsTop();
                        position = 0;
                    }
                    position++;
                } else {
                    // A non-single GoodsListBean resets the position, so the next single row
                    // becomes a new head.
                    position = 0;
                }
            }

        }
        return data;
    }

    //满足条件：
    //1.imgs不为空；
    //2.无素材；
    //3.无主题类型；
    //4.无标题；
    //5.imgsSrc只有一张
    public static boolean isSingleItem(GoodsListBean goodsListBean) {
        boolean isLeagle = false;
        if (goodsListBean != null) {
            if (goodsListBean.getImgs() != null) {
                if (!goodsListBean.hasSource()) {
                    if (goodsListBean.getThemeType() == 0) {
                        if (TextUtils.isEmpty(goodsListBean.getTitle())) {
                            if (goodsListBean.getImgsSrc().size() == 1) {
                                isLeagle = true;
                            }
                        }
                    }
                }
            }
        }
        return isLeagle;
    }

    /**
     * Moves a bean after its top state changes. removeDuplicateData drops the old row with this
     * goods id and flattens every type-5 group. addRefreshData then inserts the bean at the front
     * if isTop is 1, or at the first non-top position otherwise. combineSingleData regroups the
     * single rows. Adding before removing would delete the new row as well, because
     * removeDuplicateData removes every row matching newData.
     */
    public void changeTopState(GoodsListBean goodsListBean) {
        List<MultiItemEntity> temp = new ArrayList<>();
        temp.add(goodsListBean);
        removeDuplicateData(temp, null);
        addRefreshData(temp);
        combineSingleData(mDatas);
    }

    /**
     * Deletes the row or group member with goodsListBean's id, calls listener.onUpdateSuccess()
     * once and stops. A plain row is removed only when isIs_my_album() is true; otherwise the scan
     * goes on and the listener is not called. Deleting a type-5 head promotes its member 1 to
     * head, carrying member 2. Deleting a member shifts the other up. setSingImages then refills
     * the free slots from the following rows. listener must be non-null when a match is found.
     */
    public void deleteItem(GoodsListBean goodsListBean, UpdateListener listener) {
        if (mDatas != null) {
            ListIterator<MultiItemEntity> iterator = mDatas.listIterator();
            while (iterator.hasNext()) {
                MultiItemEntity next = iterator.next();
                if (next instanceof GoodsListBean) {
                    GoodsListBean goodsListBean1 = (GoodsListBean) next;
                    if (goodsListBean1.getItemType() != 5) {
                        if (goodsListBean1.getGoods_id().equals(goodsListBean.getGoods_id())) {
                            // Copied onto the caller's bean before the album check, so this
                            // happens even when the row is kept.
                            goodsListBean.isShowSourceList = goodsListBean1.isShowSourceList;
                            if (goodsListBean1.isIs_my_album()) {
                                iterator.remove();
                                listener.onUpdateSuccess();
                                break;
                            }
                        }
                    } else {
                        if (goodsListBean1.getGoods_id().equals(goodsListBean.getGoods_id())) {
                            GoodsListBean g1 = goodsListBean1.getGoodsListBean1();
                            GoodsListBean g2 = goodsListBean1.getGoodsListBean2();
                            if (g1 != null) {
                                // g1 replaces the head in place and the cursor sits just after it,
                                // which is where setSingImages starts looking for same-day type-5
                                // rows to fill g1's free slot.
                                iterator.set(g1);
                                if (g2 != null) {
                                    g1.setGoodsListBean1(g2);
                                }
                                setSingImages(g1, iterator);
                            } else {
                                iterator.remove();
                            }
                            // The removed head drops its references to the beans that now stand in
                            // the list.
                            goodsListBean1.setGoodsListBean1(null);
                            goodsListBean1.setGoodsListBean2(null);
                            listener.onUpdateSuccess();
                            break;
                        } else if (goodsListBean1.getGoodsListBean1() != null
                                && goodsListBean1.getGoodsListBean1().getGoods_id().equals(goodsListBean.getGoods_id())) {
                            // Removing member 1 moves member 2 into its slot, leaving slot 2 free
                            // for setSingImages to fill.
                            goodsListBean1.setGoodsListBean1(goodsListBean1.getGoodsListBean2());
                            goodsListBean1.setGoodsListBean2(null);
                            setSingImages(goodsListBean1, iterator);
                            listener.onUpdateSuccess();
                            break;
                        } else if (goodsListBean1.getGoodsListBean2() != null
                                && goodsListBean1.getGoodsListBean2().getGoods_id().equals(goodsListBean.getGoods_id())) {
                            goodsListBean1.setGoodsListBean2(null);
                            setSingImages(goodsListBean1, iterator);
                            listener.onUpdateSuccess();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies one field, chosen by type, from goodsListBean onto every matching row in mDatas.
     * Unlike deleteItem it does not stop at the first match. Within one type-5 group, only the
     * first matching position among head, member 1 and member 2 is updated. getGoods_id() is
     * called on every row and member compared, so those ids must be non-null.
     */
    public void updateItemByType(GoodsListBean goodsListBean, String type) {
        if (mDatas != null) {
            ListIterator<MultiItemEntity> iterator = mDatas.listIterator();
            while (iterator.hasNext()) {
                MultiItemEntity next = iterator.next();
                if (next instanceof GoodsListBean) {
                    GoodsListBean goodsListBean1 = (GoodsListBean) next;
                    if (goodsListBean1.getItemType() != 5) {
                        if (goodsListBean1.getGoods_id().equals(goodsListBean.getGoods_id())) {
                            updateItemByType(goodsListBean1, goodsListBean, type);
                        }
                    } else {
                        if (goodsListBean1.getGoods_id().equals(goodsListBean.getGoods_id())) {
                            updateItemByType(goodsListBean1, goodsListBean, type);
                        } else if (goodsListBean1.getGoodsListBean1() != null
                                && goodsListBean1.getGoodsListBean1().getGoods_id().equals(goodsListBean.getGoods_id())) {
                            updateItemByType(goodsListBean1.getGoodsListBean1(), goodsListBean, type);
                        } else if (goodsListBean1.getGoodsListBean2() != null
                                && goodsListBean1.getGoodsListBean2().getGoods_id().equals(goodsListBean.getGoods_id())) {
                            updateItemByType(goodsListBean1.getGoodsListBean2(), goodsListBean, type);
                        }
                    }
                }
            }
        }
    }

    /**
     * "collect" copies isFavourite, "star" copies isStar and "seckillReminder" copies the
     * subscribed flag. Any other type changes nothing.
     */
    public void updateItemByType(GoodsListBean dest, GoodsListBean src, String type) {
        switch (type) {
            case "collect":
                dest.isFavourite = src.isFavourite;
                break;
            case "star":
                dest.isStar = src.isStar;
                break;
            case "seckillReminder":
                dest.setSubcribed(src.isSubcribed());
                break;
            default:
                break;
        }
    }

    /**
     * Syncs mDatas with an edited bean, matched by goods id, and calls listener once at the first
     * matching position. When form.isIs_my_album() is true, type contains "themeType" and the
     * existing row is also in my-album, form replaces the old bean and type-5 grouping is redone
     * around it. Otherwise only share times, material times, is_added, distribution marks and from
     * are copied into the existing bean. Matching covers plain rows, type-5 heads and both of
     * their members. A list with no match leaves the listener uncalled.
     */
    public void updateItem(GoodsListBean form, String type, UpdateListener listener) {
        if (mDatas != null) {
            ListIterator<MultiItemEntity> iterator = mDatas.listIterator();
            while (iterator.hasNext()) {
                MultiItemEntity next = iterator.next();
                if (next instanceof GoodsListBean) {
                    GoodsListBean goodsListBean = (GoodsListBean) next;
                    if (goodsListBean.getItemType() != 5) {
                        if (goodsListBean.getGoods_id().equals(form.getGoods_id())) {
                            if (form.isIs_my_album()) {
                                if (type.contains("themeType") && goodsListBean.isIs_my_album()) {
                                    // form inherits the old stamp, so its day and position do not
                                    // change.
                                    form.setTime_stamp(goodsListBean.getTime_stamp());
                                    //变成单图时，尝试与前一条单图拼图
                                    if (form.getItemType() == 5) {
                                        MultiItemEntity lastData = null;
                                        // After next(), previousIndex() is the current row, so one
                                        // less is the row before it. A current row at index 4
                                        // gives 3, and one at index 0 gives -1, meaning no
                                        // predecessor.
                                        int lastPos = iterator.hasPrevious() ? iterator.previousIndex() - 1 : -1;
                                        if (lastPos >= 0) lastData = mDatas.get(lastPos);
                                        //前一条是同一天且未拼满的单图时，拼到前一条中
                                        if (lastData != null && lastData.getClass() == GoodsListBean.class) {
                                            GoodsListBean lastDataTemp = (GoodsListBean) lastData;
                                            String lastTime = Utils.getDateToString(Math.abs(lastDataTemp.getTime_stamp()), "yyyy-MM-dd");
                                            String nowTime = Utils.getDateToString(Math.abs(goodsListBean.getTime_stamp()), "yyyy-MM-dd");
                                            // Joins only when the previous row is a type-5 head of
                                            // the same day with a free slot. The current row is
                                            // removed, form goes into the first free slot, and
                                            // setSingImages keeps filling from the rows that
                                            // follow.
                                            if (lastDataTemp.getItemType() == 5
                                                    && lastTime.equals(nowTime)
                                                    && (lastDataTemp.getGoodsListBean1() == null || lastDataTemp.getGoodsListBean2() == null)) {
                                                if (lastDataTemp.getGoodsListBean1() == null) {
                                                    iterator.remove();
                                                    lastDataTemp.setGoodsListBean1(form);
                                                    setSingImages(lastDataTemp, iterator);
                                                } else if (lastDataTemp.getGoodsListBean2() == null) {
                                                    iterator.remove();
                                                    lastDataTemp.setGoodsListBean2(form);
                                                    setSingImages(lastDataTemp, iterator);
                                                }
                                            } else {
                                                // Otherwise form takes this row's place as a new
                                                // head and may absorb the type-5 rows after it.
                                                iterator.set(form);
                                                setSingImages(form, iterator);
                                            }
                                        } else {
                                            iterator.set(form);
                                            setSingImages(form, iterator);
                                        }
                                    } else {
                                        // A form that is no longer single keeps the old row's
                                        // source-list visibility before replacing it.
                                        form.isShowSourceList = goodsListBean.isShowSourceList;
                                        iterator.set(form);
                                    }
                                } else {
                                    // No theme change: source times are patched per material. In
                                    // this branch materials match sources by materialId; in the
                                    // not-my-album branch below they match by parentMaterialId.
                                    // form's sourceList is used only when it has no material list.
                                    if (goodsListBean.hasSource()
                                            && form.getMaterialShareTimeList() != null
                                            && form.getMaterialShareTimeList().size() > 0) {
                                        for (GoodsSource goodsSource : goodsListBean.getSourceList()) {
                                            for (MaterialBean materialBean : form.getMaterialShareTimeList()) {
                                                if (goodsSource.getSourceId().equals(materialBean.getMaterialId())) {
                                                    goodsSource.setShareTime(materialBean.getShareTime());
                                                    goodsSource.setOld_share_time(materialBean.getOld_share_time());
                                                    goodsSource.setForwardTime(materialBean.getForwardTime());
                                                }
                                            }
                                        }
                                    } else if (goodsListBean.hasSource() && form.getSourceList() != null && form.getSourceList().size() > 0) {
                                        for (GoodsSource goodsSource : goodsListBean.getSourceList()) {
                                            for (GoodsSource goodsSource1 : form.getSourceList()) {
                                                if (goodsSource.getSourceId().equals(goodsSource1.getSourceId())) {
                                                    goodsSource.setShareTime(goodsSource1.getShareTime());
                                                    goodsSource.setOld_share_time(goodsSource1.getOld_share_time());
                                                    goodsSource.setForwardTime(goodsSource1.getForwardTime());
                                                }
                                            }
                                        }
                                    }
                                    // The row's own share times are copied whichever list, if any,
                                    // was used above.
                                    goodsListBean.setShare_time(form.getShare_time());
                                    goodsListBean.setOld_share_time(form.getOld_share_time());
                                }
                            } else {
                                if (goodsListBean.hasSource()
                                        && form.getMaterialShareTimeList() != null
                                        && form.getMaterialShareTimeList().size() > 0) {
                                    for (GoodsSource goodsSource : goodsListBean.getSourceList()) {
                                        for (MaterialBean materialBean : form.getMaterialShareTimeList()) {
                                            if (goodsSource.getSourceId().equals(materialBean.getParentMaterialId())) {
                                                goodsSource.setShareTime(materialBean.getShareTime());
                                                goodsSource.setOld_share_time(materialBean.getOld_share_time());
                                                goodsSource.setForwardTime(materialBean.getForwardTime());
                                            }
                                        }
                                    }
                                } else if (goodsListBean.hasSource()
                                        && form.getSourceList() != null
                                        && form.getSourceList().size() > 0) {
                                    for (GoodsSource goodsSource : goodsListBean.getSourceList()) {
                                        for (GoodsSource goodsSource1 : form.getSourceList()) {
                                            if (goodsSource.getSourceId().equals(goodsSource1.getSourceId())) {
                                                goodsSource.setShareTime(goodsSource1.getShareTime());
                                                goodsSource.setOld_share_time(goodsSource1.getOld_share_time());
                                                goodsSource.setForwardTime(goodsSource1.getForwardTime());
                                            }
                                        }
                                    }
                                }
                                // 同步分销标记
                                if (form.isIs_added()) {
                                    // is_added is only ever switched on from form here, never
                                    // cleared. The share times and both distribution marks are
                                    // copied as they are.
                                    goodsListBean.setIs_added(form.isIs_added());
                                }
                                goodsListBean.setShare_time(form.getShare_time());
                                goodsListBean.setOld_share_time(form.getOld_share_time());
                                goodsListBean.setMyItemDistributionAgentMark(form.isMyItemDistributionAgentMark());
                                goodsListBean.setDistributionAgentMark(form.isDistributionAgentMark());
                                // 非素材时同步from
                                if (TextUtils.isEmpty(form.getMaterialId())) {
                                    goodsListBean.setFrom(form.getFrom());
                                }
                                // Logs the copied values, with from serialized by the shared Gson
                                // instance.
                                NLog.e("updateItem", "isIs_added:" + form.isIs_added() + " share_time:" + form.getShare_time() + " old_share_time" + form.getOld_share_time() + " from" + GsonFactory.getSingletonGson().toJson(form.getFrom()));
                            }
                            // The first matching row ends the scan, so a goods id present twice is
                            // updated only once.
                            listener.onUpdateSuccess();
                            break;
                        }
                    } else {
                        if (goodsListBean.getGoods_id().equals(form.getGoods_id())) {
                            if (form.isIs_my_album()) {
                                if (type.contains("themeType") && goodsListBean.isIs_my_album()) {
                                    // form takes the head's place and keeps its stamp. If form is
                                    // still single, it inherits the head's two members. Otherwise
                                    // the members are put back after it as their own group.
                                    form.setTime_stamp(goodsListBean.getTime_stamp());
                                    iterator.set(form);
                                    //仍是单图则保留拼图的其他数据
                                    if (form.getItemType() == 5) {
                                        if (goodsListBean.getGoodsListBean1() != null) {
                                            form.setGoodsListBean1(goodsListBean.getGoodsListBean1());
                                        }
                                        if (goodsListBean.getGoodsListBean2() != null) {
                                            form.setGoodsListBean2(goodsListBean.getGoodsListBean2());
                                        }
                                    } else {
                                        //进行拆解
                                        GoodsListBean gs1 = goodsListBean.getGoodsListBean1();
                                        GoodsListBean gs2 = goodsListBean.getGoodsListBean2();
                                        if (gs1 != null) {
                                            // iterator.add places gs1 right after form and leaves
                                            // the cursor past it. setSingImages therefore starts
                                            // with the rows that followed the old group, with gs2
                                            // already in gs1's first slot.
                                            iterator.add(gs1);
                                            if (gs2 != null) {
                                                gs1.setGoodsListBean1(gs2);
                                            }
                                            setSingImages(gs1, iterator);
                                        }
                                        goodsListBean.setGoodsListBean1(null);
                                        goodsListBean.setGoodsListBean2(null);
                                    }
                                } else {
                                    // For a head outside a theme change, is_added is copied even
                                    // when false, together with the share times.
                                    goodsListBean.setIs_added(form.isIs_added());
                                    goodsListBean.setShare_time(form.getShare_time());
                                    goodsListBean.setOld_share_time(form.getOld_share_time());
                                }
                            } else {
                                // Outside the my-album case, is_added is kept unless form turns it
                                // on, and from is always taken from form.
                                if (form.isIs_added()) {
                                    goodsListBean.setIs_added(form.isIs_added());
                                }
                                goodsListBean.setShare_time(form.getShare_time());
                                goodsListBean.setOld_share_time(form.getOld_share_time());
                                goodsListBean.setFrom(form.getFrom());
                            }
                            listener.onUpdateSuccess();
                            break;
                        } else if (goodsListBean.getGoodsListBean1() != null
                                && goodsListBean.getGoodsListBean1().getGoods_id().equals(form.getGoods_id())) {
                            // form matches member 1. If form is still single, a theme change puts
                            // it in the slot with the member's stamp, and other updates patch the
                            // member's fields. If form is no longer single, a theme change inserts
                            // form, then the former member 2, as rows after the head and empties
                            // both slots, so the head stands alone.
                            if (form.getItemType() == 5) {
                                if (form.isIs_my_album()) {
                                    if (type.contains("themeType") && goodsListBean.isIs_my_album()) {
                                        form.setTime_stamp(goodsListBean.getGoodsListBean1().getTime_stamp());
                                        goodsListBean.setGoodsListBean1(form);
                                    } else {
                                        goodsListBean.getGoodsListBean1().setIs_added(form.isIs_added());
                                        goodsListBean.getGoodsListBean1().setShare_time(form.getShare_time());
                                        goodsListBean.getGoodsListBean1().setOld_share_time(form.getOld_share_time());
                                    }
                                } else {
                                    goodsListBean.getGoodsListBean1().setIs_added(form.isIs_added());
                                    goodsListBean.getGoodsListBean1().setShare_time(form.getShare_time());
                                    goodsListBean.getGoodsListBean1().setOld_share_time(form.getOld_share_time());
                                    goodsListBean.getGoodsListBean1().setFrom(form.getFrom());
                                }
                            } else {
                                if (form.isIs_my_album()) {
                                    if (type.contains("themeType") && goodsListBean.isIs_my_album()) {
                                        form.setTime_stamp(goodsListBean.getGoodsListBean1().getTime_stamp());
                                        iterator.add(form);

                                        // The former member 2 becomes a head after form and may
                                        // take the following same-day type-5 rows through
                                        // setSingImages.
                                        GoodsListBean gs2 = goodsListBean.getGoodsListBean2();
                                        if (gs2 != null) {
                                            iterator.add(gs2);
                                            setSingImages(gs2, iterator);
                                        }
                                        goodsListBean.setGoodsListBean1(null);
                                        goodsListBean.setGoodsListBean2(null);
                                    }
                                } else {
                                    goodsListBean.getGoodsListBean1().setIs_added(form.isIs_added());
                                    goodsListBean.getGoodsListBean1().setShare_time(form.getShare_time());
                                    goodsListBean.getGoodsListBean1().setOld_share_time(form.getOld_share_time());
                                    goodsListBean.getGoodsListBean1().setFrom(form.getFrom());
                                }
                            }
                            listener.onUpdateSuccess();
                            break;
                        } else if (goodsListBean.getGoodsListBean2() != null
                                && goodsListBean.getGoodsListBean2().getGoods_id().equals(form.getGoods_id())) {
                            // Same handling for member 2. A non-single form from a theme change is
                            // inserted after the head and slot 2 is emptied, leaving member 1 in
                            // place.
                            if (form.getItemType() == 5) {
                                if (form.isIs_my_album()) {
                                    if (type.contains("themeType") && goodsListBean.isIs_my_album()) {
                                        form.setTime_stamp(goodsListBean.getGoodsListBean2().getTime_stamp());
                                        goodsListBean.setGoodsListBean2(form);
                                    } else {
                                        goodsListBean.getGoodsListBean2().setIs_added(form.isIs_added());
                                        goodsListBean.getGoodsListBean2().setShare_time(form.getShare_time());
                                        goodsListBean.getGoodsListBean2().setOld_share_time(form.getOld_share_time());
                                    }
                                } else {
                                    goodsListBean.getGoodsListBean2().setIs_added(form.isIs_added());
                                    goodsListBean.getGoodsListBean2().setShare_time(form.getShare_time());
                                    goodsListBean.getGoodsListBean2().setOld_share_time(form.getOld_share_time());
                                    goodsListBean.getGoodsListBean2().setFrom(form.getFrom());
                                }
                            } else {
                                if (form.isIs_my_album()) {
                                    if (type.contains("themeType") && goodsListBean.isIs_my_album()) {
                                        form.setTime_stamp(goodsListBean.getGoodsListBean2().getTime_stamp());
                                        iterator.add(form);
                                        goodsListBean.setGoodsListBean2(null);
                                    }
                                } else {
                                    goodsListBean.getGoodsListBean2().setIs_added(form.isIs_added());
                                    goodsListBean.getGoodsListBean2().setShare_time(form.getShare_time());
                                    goodsListBean.getGoodsListBean2().setOld_share_time(form.getOld_share_time());
                                    goodsListBean.getGoodsListBean2().setFrom(form.getFrom());
                                }

                            }
                            listener.onUpdateSuccess();
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Finds the first GoodsListBean in mDatas whose goods id equals postSourceBean's item id and
     * hands it to GoodsSourceFuncUtil.updateGoodsSource. Only heads and plain rows are searched,
     * not type-5 members. No match does nothing.
     */
    public void updateItemSource(PostSourceBean postSourceBean) {
        if (mDatas != null) {
            GoodsListBean currentItem = null;
            for (MultiItemEntity multiItemEntity : mDatas) {
                if (multiItemEntity instanceof GoodsListBean) {
                    GoodsListBean goodsListBean = (GoodsListBean) multiItemEntity;
                    if (goodsListBean.getGoods_id().equals(postSourceBean.getItemId())) {
                        currentItem = goodsListBean;
                        break;
                    }
                }
            }

            if (null == currentItem) {
                return;
            }

            GoodsSourceFuncUtil.getInstance().updateGoodsSource(currentItem, postSourceBean);
        }

    }

    /**
     * 设置单图造型
     *
     * @param addItem
     * @param iterator
     */
    public void setSingImages(GoodsListBean addItem, ListIterator<MultiItemEntity> iterator) {
        GoodsListBean prevItem = addItem;
        while (iterator.hasNext()) {
            MultiItemEntity nextEntity = iterator.next();
            if (nextEntity instanceof GoodsListBean) {
                GoodsListBean nextItem = (GoodsListBean) nextEntity;
                GoodsListBean nextItemG1 = nextItem.getGoodsListBean1();
                GoodsListBean nextItemG2 = nextItem.getGoodsListBean2();
                if (nextItem.getItemType() == 5) {
                    String nowTime = Utils.getDateToString(Math.abs(prevItem.getTime_stamp()), "yyyy-MM-dd");
                    String nextTime = Utils.getDateToString(Math.abs(nextItem.getTime_stamp()), "yyyy-MM-dd");
                    if (prevItem.getGoodsListBean1() == null) {
                        if (nowTime.equals(nextTime)) {
                            prevItem.setGoodsListBean1(nextItem);
                            if (nextItemG1 != null) {
                                prevItem.setGoodsListBean2(nextItemG1);
                                nextItem.setGoodsListBean1(null);
                                nextItem.setGoodsListBean2(null);
                                if (nextItemG2 != null) {
                                    GoodsListBean allowAsign = nextItemG2;
                                    prevItem = allowAsign;
                                    // The leftover member replaces the absorbed row in the list
                                    // and becomes the head for the next step.
                                    iterator.set(allowAsign);
                                } else {
                                    // The absorbed row brought exactly one member, so the head is
                                    // now full. The loop goes on, but later type-5 rows reach the
                                    // full-head branch and stay unchanged.
                                    iterator.remove();
                                }

                            } else {
                                // A row with no members filled slot 1 only; the walk ends with
                                // slot 2 still free.
                                iterator.remove();
                                break;
                            }
                        } else {
                            break;
                        }
                    } else if (prevItem.getGoodsListBean2() == null) {
                        if (nowTime.equals(nextTime)) {
                            prevItem.setGoodsListBean2(nextItem);
                            nextItem.setGoodsListBean1(null);
                            nextItem.setGoodsListBean2(null);
                            if (nextItemG1 != null) {
                                GoodsListBean allowAsign = nextItemG1;
                                // Member 1 of the absorbed row becomes a head carrying its former
                                // sibling, so the chain shifts by one position.
                                nextItemG1.setGoodsListBean1(nextItemG2);
                                nextItemG1.setGoodsListBean2(null);
                                prevItem = allowAsign;
                                iterator.set(allowAsign);
                            } else {
                                iterator.remove();
                                break;
                            }
                        } else {
                            break;
                        }

                    } else {
                        // The head is full, so type-5 rows after it are passed over unchanged
                        // until a row of another type ends the walk.
                        continue;
                    }

                } else {
                    // A GoodsListBean that is not type 5 ends the walk.
                    break;
                }
            }
        }
    }

    /**
     * 处理加载更多与单图
     *
     * @param currItem
     * @param iterator
     */
    public void setLoadMoreSingImages(GoodsListBean currItem, ListIterator<MultiItemEntity> iterator) {
        GoodsListBean currentItem = currItem;
        while (iterator.hasNext()) {
            MultiItemEntity nextEntity = iterator.next();
            if (nextEntity instanceof GoodsListBean) {
                GoodsListBean nextItem = (GoodsListBean) nextEntity;
                if (isSingleItem(nextItem)) {
                    nextItem.setItemType(5);
                }
                if (currentItem.getItemType() == 5 && nextItem.getItemType() == 5) {
                    String nowTime = Utils.getDateToString(Math.abs(currentItem.getTime_stamp()), "yyyy-MM-dd");
                    String nextTime = Utils.getDateToString(Math.abs(nextItem.getTime_stamp()), "yyyy-MM-dd");
                    if (currentItem.getGoodsListBean1() == null || currentItem.getGoodsListBean2() == null) {
                        if (nowTime.equals(nextTime)) {
                            if (currentItem.getGoodsListBean1() == null) {
                                currentItem.setGoodsListBean1(nextItem);
                                iterator.remove();
                            } else if (currentItem.getGoodsListBean2() == null) {
                                currentItem.setGoodsListBean2(nextItem);
                                iterator.remove();
                            }
                        } else {
                            currentItem = nextItem;
                        }
                    } else {
                        currentItem = nextItem;
                    }
                } else {
                    currentItem = nextItem;
                }
            }
        }
    }

    /**
     * Removes every row whose goods id occurs in newData or deleteIds. It also flattens every
     * type-5 group it passes: surviving members are inserted as separate rows where the head
     * stood, and the head's slots are cleared. Either argument may be null, and every newData row
     * is cast to GoodsListBean. When a plain row matches newData and the new bean has sub items
     * and is expanded, the RemarkBean rows right after the removed row are dropped too.
     */
    public void removeDuplicateData(List<MultiItemEntity> newData, List<String> deleteIds) {
        if (mDatas != null) {
            ListIterator<MultiItemEntity> iterator = mDatas.listIterator();
            while (iterator.hasNext()) {
                MultiItemEntity next = iterator.next();
                if (next instanceof GoodsListBean) {
                    GoodsListBean currItem = (GoodsListBean) next;
                    if (currItem.getItemType() == 5) {
                        // target counts the ids held by the group, from 1 to 3, so the search can
                        // stop once all are found. A head with one member gives target 2.
                        int target = 1;
                        if (currItem.getGoodsListBean1() != null) target++;
                        if (currItem.getGoodsListBean2() != null) target++;
                        GoodsListBean currItem1 = null;
                        GoodsListBean currItem2 = null;
                        GoodsListBean currItem3 = null;
                        if (newData != null) {
                            int same = 0;
                            for (int i = 0; i < newData.size(); i++) {
                                GoodsListBean goodsListBean = (GoodsListBean) newData.get(i);
                                if (TextUtils.equals(goodsListBean.getGoods_id(), currItem.getGoods_id())) {
                                    same++;
                                    currItem1 = currItem;
                                }
                                //每一个子item的比较
                                else if (currItem.getGoodsListBean1() != null && TextUtils.equals(goodsListBean.getGoods_id(), currItem.getGoodsListBean1().getGoods_id())) {
                                    currItem2 = currItem.getGoodsListBean1();
                                    same++;
                                } else if (currItem.getGoodsListBean2() != null && TextUtils.equals(goodsListBean.getGoods_id(), currItem.getGoodsListBean2().getGoods_id())) {
                                    currItem3 = currItem.getGoodsListBean2();
                                    same++;
                                }
                                if (same == target) break;
                            }

                        }
                        if (deleteIds != null) {
                            int same = 0;
                            for (int i = 0; i < deleteIds.size(); i++) {
                                String deleteId = deleteIds.get(i);
                                if (TextUtils.equals(deleteId, currItem.getGoods_id())) {
                                    same++;
                                    currItem1 = currItem;
                                }
                                //每一个子item的比较
                                else if (currItem.getGoodsListBean1() != null && TextUtils.equals(deleteId, currItem.getGoodsListBean1().getGoods_id())) {
                                    currItem2 = currItem.getGoodsListBean1();
                                    same++;
                                } else if (currItem.getGoodsListBean2() != null && TextUtils.equals(deleteId, currItem.getGoodsListBean2().getGoods_id())) {
                                    currItem3 = currItem.getGoodsListBean2();
                                    same++;
                                }
                                if (same == target) break;
                            }
                        }
                        // The head is removed first, so the member add() calls insert at its
                        // former position; a kept head has its members inserted right after it.
                        // Rows inserted by add() are not visited again by this loop.
                        if (currItem1 != null) {
                            iterator.remove();
                        }
                        if (currItem2 == null && currItem.getGoodsListBean1() != null) {
                            iterator.add(currItem.getGoodsListBean1());
                        }
                        if (currItem3 == null && currItem.getGoodsListBean2() != null) {
                            iterator.add(currItem.getGoodsListBean2());
                        }
                        // Every type-5 group is flattened whether or not anything in it matched,
                        // so changeTopState runs combineSingleData afterwards to regroup.
                        currItem.setGoodsListBean1(null);
                        currItem.setGoodsListBean2(null);
                    } else {
                        if (newData != null) {
                            for (int i = 0; i < newData.size(); i++) {
                                GoodsListBean goodInfo = (GoodsListBean) newData.get(i);
                                if (TextUtils.equals(goodInfo.getGoods_id(), currItem.getGoods_id())) {
                                    // The incoming bean takes the old row's source-list visibility
                                    // before the old row is removed.
                                    goodInfo.isShowSourceList = currItem.isShowSourceList;
                                    iterator.remove();
                                    // Called right after remove(), so the iterator's next rows are
                                    // those that followed the removed row.
                                    removeRemarks(iterator, goodInfo);
                                    break;
                                }
                            }
                        }
                        if (deleteIds != null) {
                            for (int i = 0; i < deleteIds.size(); i++) {
                                String deleteId = deleteIds.get(i);
                                if (TextUtils.equals(deleteId, currItem.getGoods_id())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }

                    }


                }
            }
        }
    }

    //移除备注数据
    private void removeRemarks(ListIterator<MultiItemEntity> iterator, GoodsListBean data) {
        if (data.hasSubItem() && data.isExpanded()) {
            while (iterator.hasNext()) {
                MultiItemEntity next = iterator.next();
                if (next != null && next instanceof RemarkBean) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Splits the incoming GoodsListBean rows by isTop and drops other row types. Rows with isTop 1
     * go to the very front; the rest go at the first non-top position, or the end. The non-top
     * batch is inserted first because that position is measured before anything is added, and
     * inserting the top rows first would shift it. Example: incoming [T1, N1] with [T0, N0]
     * present gives [T1, T0, N1, N0].
     */
    public void addRefreshData(List<MultiItemEntity> data) {
        List<GoodsListBean> temp = new ArrayList<>();
        List<GoodsListBean> temp1 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof GoodsListBean) {
                GoodsListBean data1 = (GoodsListBean) multiItemEntity;
                if (data1.getIsTop() == 1) {
                    temp.add(data1);
                } else {
                    temp1.add(data1);
                }
            }
        }
        int pos = getFirstNoTopPos();
        mDatas.addAll(pos, temp1);
        mDatas.addAll(0, temp);
    }

    /**
     * Prepends every GoodsListBean from data in its original order, ignoring isTop and dropping
     * other row types.
     */
    public void addNewRefreshData(List<MultiItemEntity> data) {
        List<GoodsListBean> temp = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof GoodsListBean) {
                GoodsListBean data1 = (GoodsListBean) multiItemEntity;
                temp.add(data1);
            }
        }
        mDatas.addAll(0, temp);
    }

    /**
     * Index of the first GoodsListBean with isTop 0. An empty or all-top list returns its size, so
     * inserts there append at the end.
     */
    private int getFirstNoTopPos() {
        for (int i = 0; i < mDatas.size(); i++) {
            MultiItemEntity multiItemEntity = mDatas.get(i);
            if (multiItemEntity instanceof GoodsListBean) {
                GoodsListBean data1 = (GoodsListBean) multiItemEntity;
                if (data1.getIsTop() == 0) {
                    return i;
                }
            }
        }
        return mDatas.size();
    }

    /**
     * deleteItem and updateItem call this at most once per call, from inside their scan and before
     * they return.
     */
    public interface UpdateListener {
        void onUpdateSuccess();
    }

}
