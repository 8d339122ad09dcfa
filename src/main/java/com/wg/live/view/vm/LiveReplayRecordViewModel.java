/*
 * Manages per-goods replay recording in a live room: it asks the server to start or stop a
 * recording, tracks which goods is being recorded, and runs a countdown that ends the recording on
 * its own. recordGoods and recordGoodsWhenClickPushBtn choose between starting and stopping, and
 * checkIfGoodsCanRecord gates some of the starts. goodsRecordStart and goodsRecordEnd post through
 * saveReplayVideo and change isRecording, currentRecordGoodsId and the timer only in their success
 * callbacks. Changes go out as RecordStatus values on goodsRecordStatus and goodsRecordEndStatus,
 * which handleRecordGoodsBeanByStatus applies to list items. The onGoodsRecord* methods update the
 * same state from incoming messages without calling the server.
 */
package com.wg.live.view.vm;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wguser.WgUser;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.model.LiveCache;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.LiveConfigListRsp;
import com.wg.live.view.model.bean.RecordStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 回放录像管理
 * 1、开始录制，录制结束 调用接口通知后台服务
 */
public class LiveReplayRecordViewModel extends BaseViewModel<BaseRepository> {
    /**
     * Status codes carried in RecordStatus.status; handleRecordGoodsBeanByStatus writes RECORD_END
     * and RECORD_BELOW_10S into an item's replayStatus, and writes 0 for RECORD_START and
     * RECORD_ING.
     */
    public static final int RECORD_START_ERROR = -1;
    public static final int RECORD_END_ERROR = -2;
    public static final int RECORD_START = 1;//开始
    public static final int RECORD_ING = 2;//录制中
    public static final int RECORD_END = 3;//结束
    public static final int RECORD_BELOW_10S = 4;//录制时长未到10s
    public static final int RECORD_DELETE = 5;//录制删除
    /**
     * In milliseconds; elapsed time is derived as RECORD_DURATION minus the timer's remaining
     * time, e.g. 30000 ms left gives 90000 ms recorded.
     */
    public static final int RECORD_DURATION = 120 * 1000;//录制时长2分钟
    /**
     * Carries start, per-second ticks, start and end errors and deletes; a successful end and the
     * under-10-second case go to goodsRecordEndStatus instead.
     */
    public LiveData<RecordStatus> goodsRecordStatus = new MediatorLiveData<>();
    public LiveData<RecordStatus> goodsRecordEndStatus = new MediatorLiveData<>();
    /**
     * At most one countdown exists; null means none is running, and startRecordTimer only creates
     * a new one while this is null.
     */
    private RecordCountDownTimer countDownTimer;
    public String liveId;
    public String currentRecordGoodsId;//当前正在录制的商品id
    public Integer currentVideoActionIsAuto;//当前录制的手动/自动
    /**
     * Set true after a start succeeds or a start message arrives, and false after an end succeeds
     * or an end or under-10-second message arrives; a failed end leaves it true.
     */
    public AtomicBoolean isRecording = new AtomicBoolean(false);
    /**
     * Elapsed milliseconds of the current recording, reset to 0 on a successful start and updated
     * on each tick; goodsRecordEnd compares it with 10000 to pick the under-10-second outcome.
     */
    public AtomicLong recordDuration = new AtomicLong(0);
    public boolean isClickOpenRecordBtn;
    /**
     * Set to true by loadEnableState inside a room when saveRecordState is false.
     */
    public boolean isLiveHelper;
    public boolean isPrivateLive;
    /**
     * Written by loadEnableState from the shop's enableRecord config value.
     */
    public boolean enableRecord;
    /**
     * Written by loadEnableAutoRecordState from the config's isEnable flag.
     */
    public boolean enableAutoRecord;
    /**
     * 快捷推品触发录制接口延迟处理方案
     */
    private Handler mHandler;

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * 操作商品录屏
     */
    public void recordGoods(GoodsListBean bean, long delay) {
        String goodsId = bean.getGoods_id();
        Integer videoActionIsAuto = bean.getVideoActionIsAuto();
        // Acts as a toggle: tapping the goods being recorded ends it, tapping another goods starts
        // it without the permission check and without ending the current one, and with nothing
        // recording the check runs first.
        if (isRecording.get()) {
            if (goodsId.equals(currentRecordGoodsId)) {
                goodsRecordEnd(goodsId, videoActionIsAuto);
            } else {
                goodsRecordStart(bean.getGoods_id(), videoActionIsAuto, delay);
            }
        } else {
            if (!checkIfGoodsCanRecord(bean)) {
                return;
            }
            goodsRecordStart(goodsId, videoActionIsAuto, delay);
        }
    }

    /**
     * 点击推送按钮时操作商品录屏
     */
    public void recordGoodsWhenClickPushBtn(GoodsListBean bean, long delay) {
        String goodsId = bean.getGoods_id();
        Integer videoActionIsAuto = bean.getVideoActionIsAuto();
        if (isRecording.get()) {
            //正在录制中，点击商品停止录制,但是接口为异步处理，接口返回后 isRecording=false,才会执行startRecord()。所以通过Handler主线程延时来处理
            if (goodsId.equals(currentRecordGoodsId)) {
                goodsRecordEnd(goodsId, videoActionIsAuto);
            } else {
                // The permission check comes before ending the current recording, so a refused
                // goods leaves the running recording untouched.
                if (!checkIfGoodsCanRecord(bean)) {
                    return;
                }
                goodsRecordEnd(currentRecordGoodsId, currentVideoActionIsAuto);
                // Created lazily with no arguments, so it posts to the looper of the thread that
                // first switches goods.
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // A start is scheduled only for replay status 0 or 4 (4 equals RECORD_BELOW_10S);
                // for any other status the current recording is ended and nothing new starts.
                if (bean.getReplayStatus() == 0 || bean.getReplayStatus() == 4) {
                    mHandler.postDelayed(() -> goodsRecordStart(bean.getGoods_id(), videoActionIsAuto, delay), 200);
                }
            }
        } else {
            //未录制中
            if (bean.getReplayStatus() == 0 || bean.getReplayStatus() == 4) {
                if (!checkIfGoodsCanRecord(bean)) {
                    return;
                }
                goodsRecordStart(goodsId, videoActionIsAuto, delay);
            }
        }
    }

    /**
     * 以下4种不可录屏
     * 1.隐私直播间不可录屏
     * 2.已下架商品不可录屏
     * 3.隐私商品不可录屏
     * 4.未推送的帮卖商品和拼团商品不可录屏
     */
    private boolean checkIfGoodsCanRecord(GoodsListBean bean) {
        // Checks run in this order and the first one that fails shows its toast and returns false.
        if (isPrivateLive) {
            ToastUtils.showShort("私密直播不可录制");
            return false;
        }
        if (bean.status == 2) {
            ToastUtils.showShort("已下架，上架后即可录制");
            return false;
        }
        //隐私商品不可录屏
        if (bean.getPersonal() == 1) {
            ToastUtils.showShort("私密商品不可录制");
            return false;
        }
        // Push state matters only for commodity types 2 and 3; once pushed, those types pass, and
        // other types pass whatever the flag.
        if (bean.getPushFlag() == 0) {
            if (bean.getCommodityType() == 2) {
                ToastUtils.showShort("帮卖商品不可录制");
                return false;
            } else if (bean.getCommodityType() == 3) {
                ToastUtils.showShort("拼团商品不可录制");
                return false;
            }
        }
        return true;
    }

    /**
     * 开始录屏
     */
    private void goodsRecordStart(String goodsId, Integer videoActionIsAuto, long delay) {
        // Marks a start request in flight in the shared cache; every callback path below resets it
        // to false.
        LiveCache.setGoodStartRecord(true);
        // The blocking progress dialog is hidden in both the success and failure callbacks.
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        saveReplayVideo(goodsId, 1, videoActionIsAuto, new HttpObserver<ResponseBean<Object>>("/lives/api/v3/replay/saveReplayVideo") {
            @Override
            protected void onSuccess(ResponseBean<Object> bean) {
                CommonProgressDialog.hideProgressDialog();
                // These two error codes come back through onSuccess but are handled as a refusal:
                // the server's message is shown and no recording state changes.
                if ("25100212".equals(bean.errcode) || "25100211".equals(bean.errcode)) {
                    ToastUtils.showShort(bean.errmsg);
                    LiveCache.setGoodStartRecord(false);
                } else {
                    // State is set before the start status is published, so observers reading the
                    // view model see the new goods as current.
                    isRecording.set(true);
                    currentRecordGoodsId = goodsId;
                    currentVideoActionIsAuto = videoActionIsAuto;
                    LiveMessageManager.getInstance().explainRecordStart(goodsId, null);
                    setValue(goodsRecordStatus, new RecordStatus(goodsId, RECORD_DURATION, RECORD_START));
                    // Reset so the elapsed time counts from this start; if no timer runs because
                    // delay is 0 or less, it stays 0 and the end is always judged under 10
                    // seconds.
                    recordDuration.set(0);
                    startRecordTimer(goodsId, videoActionIsAuto, delay);

                    ToastUtils.showShort("开始录制，限时2分钟");
                    LiveCache.setGoodStartRecord(false);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                CommonProgressDialog.hideProgressDialog();
                ToastUtils.showShort("录制失败");
                // The start error goes out on goodsRecordStatus with the full duration;
                // isRecording and the current goods are left as they were.
                setValue(goodsRecordStatus, new RecordStatus(goodsId, RECORD_DURATION, RECORD_START_ERROR));
                LiveCache.setGoodStartRecord(false);
            }
        });

    }

    /**
     * 结束录屏
     */
    public void goodsRecordEnd(String goodsId, Integer videoActionIsAuto) {
        // Returns without a request for an empty id or when nothing is recording, so onDestroy
        // with no active recording sends nothing.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        if (!isRecording.get()) {
            return;
        }
        saveReplayVideo(goodsId, 2, videoActionIsAuto, new HttpObserver<ResponseBean<Object>>("/lives/api/v3/replay/saveReplayVideo") {
            @Override
            protected void onSuccess(ResponseBean<Object> bean) {
                // Recording state is cleared and the timer stopped only once the server accepts
                // the end; on failure the countdown keeps running.
                isRecording.set(false);
                stopRecordTimer();
                // RECORD_END is always published first; under 10 seconds a RECORD_BELOW_10S status
                // with the elapsed time follows on the same LiveData.
                setValue(goodsRecordEndStatus, new RecordStatus(goodsId, 0, RECORD_END));
                // Example: a timer with 115000 ms left puts recordDuration at 5000, which takes
                // this under-10-second branch.
                if (recordDuration.get() < 10000) {
                    //录制时间小于10秒
                    setValue(goodsRecordEndStatus, new RecordStatus(goodsId, recordDuration.get(), RECORD_BELOW_10S));
                    ToastUtils.showShort("录制时间需要大于10秒");
                    LiveMessageManager.getInstance().explainRecordLess10s(goodsId, null);
                } else {
                    ToastUtils.showShort("录制完成，直播结束后可观看");
                    //大于10s结束录制
                    LiveMessageManager.getInstance().explainRecordEnd(goodsId, null);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort("录制结束失败");
                // The end error is published on goodsRecordStatus, not goodsRecordEndStatus.
                setValue(goodsRecordStatus, new RecordStatus(goodsId, 0, RECORD_END_ERROR));
            }
        });
    }

    @Override
    protected void onDataInit(BaseRepository baseRepository) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the end request for any active recording after super.onDestroy, then cancels the
        // timer at once instead of waiting for the response.
        goodsRecordEnd(currentRecordGoodsId, currentVideoActionIsAuto);
        stopRecordTimer();
    }

    /**
     * 删除该商品所有录像
     */
    public void deleteReplayRecord(String goodsId) {
        // The server identifies the goods by the key itemId; all recordings for that goods are
        // removed.
        Map<String, String> map = new HashMap<>();
        map.put("itemId", goodsId);
        HttpCenter.getInstance().requestFuncBody(HttpCenter.getInstance().getApi(LiveRoomApi.class).deleteReplayRecord(map), new HttpObserver<ResponseBean<Object>>("/lives/api/v3/replay/deleteCommodityReplayRecord") {
            @Override
            protected void onSuccess(ResponseBean<Object> bean) {
                setValue(goodsRecordStatus, new RecordStatus(goodsId, recordDuration.get(), RECORD_DELETE));
                ToastUtils.showShort("删除成功");
                LiveMessageManager.getInstance().explainRecordDelete(goodsId, null);

            }

            @Override
            protected void onFailure(ApiException e) {
                // The failure status carries an empty goods id, which
                // handleRecordGoodsBeanByStatus treats as a no-op by returning null.
                setValue(goodsRecordStatus, new RecordStatus("", recordDuration.get(), RECORD_DELETE));
                ToastUtils.showShort("删除录像失败");
            }
        });
    }

    /**
     * 录屏保存
     * videoActionType 1 开始录制 2 结束录制
     */
    private void saveReplayVideo(String itemId, int videoActionType, Integer videoActionIsAuto, HttpObserver<ResponseBean<Object>> observer) {
        // liveId comes from setLiveId; if it was never set, null is sent as the live id.
        Map<String, Object> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("itemId", itemId);
        map.put("videoActionIsAuto", videoActionIsAuto);
        map.put("videoActionType", videoActionType);
        HttpCenter.getInstance().requestFuncBody(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveReplayVideo(map), observer);
    }

    public void stopRecordTimer() {
        // Null check plus reset makes repeated calls harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 开始录制倒计时，录制商品改变时取消上一个商品的倒计时
     */
    public void startRecordTimer(String goodsId, Integer videoActionIsAuto, long delay) {
        // With delay 0 or less no countdown runs, so the recording has no automatic end and no
        // tick updates.
        if (delay <= 0) return;
        // Only with this node switch on is a timer for a different goods cancelled; otherwise an
        // existing timer keeps running for its own goods and no new one is created below.
        if (NodeConfig.quickPushGoodsRecord()) {
            if (countDownTimer != null) {
                if (!TextUtils.isEmpty(countDownTimer.goodsId)) {
                    if (!countDownTimer.goodsId.equals(goodsId)) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }
        }
        if (countDownTimer == null) {
            System.out.println("RecordCountDownTimer -startRecordTimer- ");
            // Runs for delay ms with one-second ticks; with delay 60000 from a message, the first
            // tick at 59000 left sets recordDuration to 61000, which matches the elapsed value
            // timerStart set.
            countDownTimer = new RecordCountDownTimer(delay, 1000);
            countDownTimer.setViewModel(this);
            countDownTimer.setGoodsId(goodsId);
            countDownTimer.setVideoActionIsAuto(videoActionIsAuto);
            countDownTimer.start();
        }
    }

    /**
     * Static so it holds the view model only through the explicit field; setViewModel must be
     * called before start because onTick uses it without a null check.
     */
    private static class RecordCountDownTimer extends CountDownTimer {
        private LiveReplayRecordViewModel viewModel;
        private String goodsId;
        private Integer videoActionIsAuto;

        public void setViewModel(LiveReplayRecordViewModel viewModel) {
            this.viewModel = viewModel;
        }

        RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            System.out.println("RecordCountDownTimer -millisUntilFinished- " + millisUntilFinished + "-class-" + this);
            // Example: 100000 ms left gives 20000 ms elapsed.
            viewModel.recordDuration.set(RECORD_DURATION - millisUntilFinished);
            // The status duration is the remaining time, which handleRecordGoodsBeanByStatus
            // copies into the item's countdown.
            viewModel.setValue(viewModel.goodsRecordStatus, new RecordStatus(goodsId, millisUntilFinished, RECORD_ING));
        }

        @Override
        public void onFinish() {
            if (viewModel != null) {
                System.out.println("RecordCountDownTimer -onFinish- " + (System.currentTimeMillis() - viewModel.recordDuration.get()));
                // Ending at the deadline uses the same server path as a manual stop, so state
                // clears only if that request succeeds.
                viewModel.goodsRecordEnd(goodsId, videoActionIsAuto);
            }
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setVideoActionIsAuto(Integer videoActionIsAuto) {
            this.videoActionIsAuto = videoActionIsAuto;
        }
    }


    /**
     * 根据录制状态来处理adapter对应item的时间
     */
    public GoodsListBean handleRecordGoodsBeanByStatus(List<GoodsListBean> result, RecordStatus recordStatus) {
        // Returns null for an empty goods id, which the delete failure path relies on.
        if (TextUtils.isEmpty(recordStatus.goodsId)) {
            return null;
        }
        GoodsListBean goodsListBean = null;
        for (int i = 0; i < result.size(); i++) {
            GoodsListBean bean = result.get(i);
            // Positions are set only for items up to and including the match, because the loop
            // stops at the first matching goods.
            bean.position = i;

            if (!bean.getGoods_id().equals(recordStatus.goodsId)) {
                continue;
            }
            goodsListBean = bean;
            // Statuses with no branch here, such as the error codes, still return the matching
            // bean with only its position updated.
            if (recordStatus.status == RECORD_START) {
                //设置开始时间
                goodsListBean.setReplayStatus(0);
                goodsListBean.setReplayEndTime(0);
                goodsListBean.setReplayStartTime(System.currentTimeMillis());
            } else if (recordStatus.status == RECORD_BELOW_10S) {
                //设置为小于10s状态 录像时间为空
                goodsListBean.setReplayStatus(RECORD_BELOW_10S);
                goodsListBean.setReplayStartTime(0);
            } else if (recordStatus.status == RECORD_ING) {
                //正在录制 录制时间改变
                goodsListBean.setReplayStatus(0);
                // The start time is set to now on every tick, and the remaining milliseconds drive
                // the displayed countdown.
                goodsListBean.setReplayStartTime(System.currentTimeMillis());
                System.out.println("RecordCountDownTimer -handleRecordGoodsBeanByStatus- ");
                //每秒执行，改变录制倒计时
                goodsListBean.recordDuration = recordStatus.duration;
            } else if (recordStatus.status == RECORD_END) {
                // The start time is placed 12 seconds after the end time that is set next.
                goodsListBean.setReplayStartTime(System.currentTimeMillis() + 12000);
                //录制结束
                goodsListBean.setReplayEndTime(System.currentTimeMillis());
                goodsListBean.setReplayStatus(RECORD_END);
            } else if (recordStatus.status == RECORD_DELETE) {
                //录制删除
                goodsListBean.setReplayStatus(RECORD_BELOW_10S);
                goodsListBean.setReplayStartTime(0);
                goodsListBean.setReplayEndTime(0);
            }
            break;
        }
        return goodsListBean;
    }

    /**
     * 录制开始解析消息处理
     */
    public RecordStatus onGoodsRecordStart(RecordGoods recordGoods) {
        //停止当前录制
        stopRecordTimer();
        // Stopping first clears countDownTimer, so startRecordTimer always builds a fresh timer
        // for the new goods whatever the node switch says.
        timerStart(recordGoods);
        return new RecordStatus(recordGoods.goodsId, RECORD_DURATION, RECORD_START);
    }

    public void timerStart(RecordGoods recordGoods) {
        //开始新的录制
        recordDuration.set(RECORD_DURATION - recordGoods.time);
        currentRecordGoodsId = recordGoods.goodsId;
        currentVideoActionIsAuto = recordGoods.videoActionIsAuto;
        isRecording.set(true);
        startRecordTimer(recordGoods.goodsId, recordGoods.videoActionIsAuto,
                recordGoods.time != 0 ? recordGoods.time : RECORD_DURATION);
    }

    public RecordStatus onGoodsRecordEnd(RecordGoods recordGoods) {
        // Updates local state only, with no server call; currentRecordGoodsId keeps the ended
        // goods.
        stopRecordTimer();
        isRecording.set(false);
        return new RecordStatus(recordGoods.goodsId, 0, RECORD_END);
    }

    public RecordStatus onGoodsRecordLess10s(RecordGoods recordGoods) {
        stopRecordTimer();
        isRecording.set(false);
        return new RecordStatus(recordGoods.goodsId, 0, RECORD_BELOW_10S);
    }

    public RecordStatus onGoodsRecordDelete(RecordGoods recordGoods) {
        // Stops the timer but leaves isRecording unchanged.
        stopRecordTimer();
        return new RecordStatus(recordGoods.goodsId, 0, RECORD_DELETE);
    }

    /**
     * 开启录屏
     */
    public void enableRecord() {
        // Saves the shop's enableRecord config as on; both callbacks are empty, so the result is
        // ignored and the enableRecord field is not updated.
        Map<String, Object> params = new HashMap<>();
        params.put("configKey", "enableRecord");
        params.put("configValue", 1);
        params.put("isEnable", 1);
        params.put("configLevel", 1);
        params.put("configType", 3);
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveConfig(params), new HttpObserver<BaseBean>("/lives/api/v3/config/save") {
            @Override
            protected void onSuccess(BaseBean bean) {
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * 请求一键录屏开关状态
     * saveRecordState 是否更新录屏状态
     * enable 配置未开启时是否开启录屏
     */
    public void loadEnableState(final boolean saveRecordState, final boolean enable) {
        Map<String, Object> params = new HashMap<>();
        params.put("configKey", "enableRecord");
        params.put("shopId", WgUser.getUser().getShopId());
        params.put("configLevel", 1);
        params.put("configType", 3);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(params),
                new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                    @Override
                    protected void onSuccess(List<LiveConfigListRsp> list) {
                        if (list == null) return;
                        // Any exception while reading the list is caught and printed, leaving the
                        // fields as they were.
                        try {
                            for (LiveConfigListRsp rsp : (list)) {
                                if ("enableRecord".equals(rsp.getConfigKey())) {
                                    if (!TextUtils.isEmpty(rsp.getConfigValue())) {
                                        // With no live id (outside a room) a value of "0" triggers
                                        // enableRecord only when enable is true; inside a room
                                        // either the field is updated or, with saveRecordState
                                        // false, isClickOpenRecordBtn is set whatever the value.
                                        if (TextUtils.isEmpty(liveId)) {
                                            //不在直播间内
                                            if ("0".equals(rsp.getConfigValue())) {
                                                if (enable) {
                                                    enableRecord();
                                                }
                                            }
                                        } else {
                                            //直播间内
                                            if (saveRecordState) {
                                                enableRecord = "1".equals(rsp.getConfigValue());
                                            } else {
                                                isClickOpenRecordBtn = true;
                                            }
                                        }
                                    }
                                    // Only the first enableRecord entry is used, even when its
                                    // value is empty and nothing changes.
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * 请求自动录屏开关状态
     */
    public void loadEnableAutoRecordState() {
        Map<String, Object> params = new HashMap<>();
        params.put("configKey", "enableAutoRecord");
        params.put("shopId", WgUser.getUser().getShopId());
        params.put("configLevel", 1);
        params.put("configType", 3);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(params),
                new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                    @Override
                    protected void onSuccess(List<LiveConfigListRsp> list) {
                        if (list == null) return;
                        try {
                            for (LiveConfigListRsp rsp : (list)) {
                                if ("enableAutoRecord".equals(rsp.getConfigKey())) {
                                    // Reads isEnable rather than configValue; null leaves the
                                    // field unchanged, 1 gives true, and any other number gives
                                    // false.
                                    if (rsp.getIsEnable() != null) {
                                        enableAutoRecord = rsp.getIsEnable() == 1;
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }
}
