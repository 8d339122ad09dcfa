/*
 * Keeps per-day share counters and save, forward and edit timestamps in app preferences as JSON,
 * and answers how many of them fall within the last ten minutes. The notice record is this class
 * serialized with fastjson under one key. Two more keys hold plain timestamp lists for type 1 and
 * other shares, and another holds a ForwardSaveCount. Each recorder loads the stored data, starts
 * fresh when it is stale, appends the current time, and writes it back. The ten-minute readers
 * load the same keys and count timestamps no older than 600000 ms.
 */
package com.draterex.dragon.helper;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.ForwardSaveCount;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Instances exist only as the serialized record; every public operation is a static method that
 * loads, changes and saves one of them.
 */
public class BatchShareGuideNotice {
    //今日已经点击分享按钮次数
    private int toadyCount;
    //主页展示次数
    private int showCount;
    //今日是否已经展示
    private boolean todayIsShow;
    //上次点击分享时间 时间戳
    private long lastShareTime;
    //一天内点击分享时间集合(用来判断10分钟内点击分享次数)
    private List<Long> shareTimeList;

    //当日主页最大展示次数
    public static  int showMaxCount =3;
    //当日最大点击次数
    public static  int toadyMaxCount =20;
    /**
     * Static, so one timer is held per process; onReleaseTimer cancels it and sets it back to
     * null.
     */
    private static CountDownTimer countDownTimer = null;

    public int getToadyCount() {
        return toadyCount;
    }

    public void setToadyCount(int toadyCount) {
        this.toadyCount = toadyCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isTodayIsShow() {
        return todayIsShow;
    }

    public void setTodayIsShow(boolean todayIsShow) {
        this.todayIsShow = todayIsShow;
    }

    public long getLastShareTime() {
        return lastShareTime;
    }

    public void setLastShareTime(long lastShareTime) {
        this.lastShareTime = lastShareTime;
    }

    public List<Long> getShareTimeList() {
        return shareTimeList;
    }

    public void setShareTimeList(List<Long> shareTimeList) {
        this.shareTimeList = shareTimeList;
    }

    /**
     * 计数今天已经点击分享按钮次数
     */
    public static void countToadyShareCircleTimes() {
        // loadNoticeInfo has already zeroed a stale day, but it keeps the old lastShareTime, so a
        // first share of a new day still takes the else branch and restarts the count at 1 with a
        // fresh empty list.
        BatchShareGuideNotice guideNotice = loadNoticeInfo();
        if (lastTimeIsToday(guideNotice.lastShareTime)) {
            guideNotice.toadyCount++;
            if(guideNotice.shareTimeList==null){
                guideNotice.shareTimeList = new ArrayList<>();
            }
            guideNotice.shareTimeList.add(System.currentTimeMillis());
        } else {
            guideNotice.toadyCount = 1;
            guideNotice.shareTimeList = new ArrayList<>();
        }
        // Updated on both branches so the next call compares against this share's time.
        guideNotice.lastShareTime = System.currentTimeMillis();
        // The key spelling must match the one in loadNoticeInfo exactly, since both read and write
        // the same preference.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "BATCH_SHARE_GUIDE_NORICE", JSON.toJSONString(guideNotice));
    }

    public static BatchShareGuideNotice loadNoticeInfo() {
        // An absent preference yields an empty string and so a fresh record with zero counts and
        // lastShareTime 0, which lastTimeIsToday never treats as today.
        String noticePrefShare = PrefsUtils.loadPrefString(WgApp.app.getApp(), "BATCH_SHARE_GUIDE_NORICE", "");
        if (TextUtils.isEmpty(noticePrefShare)) {
            return new BatchShareGuideNotice();
        }
        BatchShareGuideNotice guideNotice = JSON.parseObject(noticePrefShare, BatchShareGuideNotice.class);
        if (guideNotice == null) {
            return new BatchShareGuideNotice();
        }

        //如果不是今天，则清空今天次数
        if (!lastTimeIsToday(guideNotice.lastShareTime)) {
            // The reset is saved at once, but lastShareTime is left untouched, so the record keeps
            // reading as not-today until the next share updates it.
            guideNotice.setToadyCount(0);
            guideNotice.setShareTimeList(new ArrayList<Long>());
            PrefsUtils.savePrefString(WgApp.app.getApp(), "BATCH_SHARE_GUIDE_NORICE", JSON.toJSONString(guideNotice));
        }
        return guideNotice;
    }

    /**
     * 获取10分钟内分享朋友圈次数
     */
    public static int getShareCircleCountInTenMinutes(){
        // Only shareTimeList entries within ten minutes are counted, and the list is emptied when
        // the day changes, so shares made just before midnight no longer count after it.
        BatchShareGuideNotice guideNotice = loadNoticeInfo();
        int count=0;
        if(guideNotice.shareTimeList!=null&&guideNotice.shareTimeList.size()>0){
            for (Long aLong : guideNotice.shareTimeList) {
                if(lastTimeIsInTenMinutes(aLong)){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获10分钟内分享次数
     * @param type
     *        type 1:分享图文活动不拉起数 2:分享面板.内容输入法.键盘 不拉起数
     */
    public static int getShareCountInTenMinutes(int type){
        // Only type 1 selects the activity key; any other value, not just 2, falls back to the
        // panel key.
        String key = "SHARE_PANEL_SHARE_NUM";
        if (type==1){//分享图文活动
            key = "SHARE_ACTIVITY_SHARE_NUM";
        }
        List<Long> activityShareTimeList = null;
        String activityShareTimeListJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), key, "");
        if (!TextUtils.isEmpty(activityShareTimeListJson)) {
            activityShareTimeList = GsonUtils.parseJSON(activityShareTimeListJson, new TypeReference<List<Long>>() {
            }.getType());
        }
        // Returns the stored list size without checking ages; the ten-minute window comes only
        // from how setShareCountInTenMinutes clears the list when it records a share.
        return activityShareTimeList!=null?activityShareTimeList.size():0;
    }
    /**
     * 记录10分钟内分享次数
     * @param type
     *        type 1:分享图文活动不拉起数 2:分享面板.内容输入法.键盘 不拉起数
     */
    public static void setShareCountInTenMinutes(int type){
        String key = "SHARE_PANEL_SHARE_NUM";
        if (type==1){//分享图文活动
            key = "SHARE_ACTIVITY_SHARE_NUM";
        }
        List<Long> activityShareTimeList = null;
        String activityShareTimeListJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), key, "");
        if (!TextUtils.isEmpty(activityShareTimeListJson)) {
            activityShareTimeList = GsonUtils.parseJSON(activityShareTimeListJson, new TypeReference<List<Long>>() {
            }.getType());
        }
        // The list is dropped only when its newest entry is over ten minutes old. For example,
        // shares at minutes 0, 6 and 12 keep all three, because each one came within ten minutes
        // of the one before it.
        if (activityShareTimeList == null||activityShareTimeList.size()==0 || !lastTimeIsInTenMinutes(activityShareTimeList.get(activityShareTimeList.size()-1))) {//清空不在10分钟内时间戳
            activityShareTimeList = new ArrayList<>();
        }
        activityShareTimeList.add(System.currentTimeMillis());
        PrefsUtils.savePrefString(WgApp.app.getApp(), key, GsonUtils.toJson(activityShareTimeList));
    }
    /**
     * 释放资源
     */
    public static void onReleaseTimer() {
        // Returns early when no timer is held, so repeated calls do nothing.
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * 获取保存/推送/转发/编辑的次数
     */
    public static ForwardSaveCount getForwardSaveCount() {
        // Every path returns a non-null object; any parse failure is caught and replaced by an
        // empty ForwardSaveCount.
        try {
            String json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "PUSH_FORWARD_EDIT_COUNT");
            ForwardSaveCount forwardSaveCount = null;
            if (!TextUtils.isEmpty(json)) {
                forwardSaveCount = GsonUtils.parseJSON(json, ForwardSaveCount.class);
            }
            if(forwardSaveCount== null){
                forwardSaveCount = new ForwardSaveCount();
            }
            // Stale-day lists are cleared only in the returned object, not saved, and lastTime is
            // kept; setForwardSaveCount relies on this to still see the day as new.
            if (!lastTimeIsToday(forwardSaveCount.getLastTime())) {//如果不是当天数据 清空
                forwardSaveCount.setPushTimeList(new ArrayList<Long>());
                forwardSaveCount.setForwardTimeList(new ArrayList<Long>());
                forwardSaveCount.setEditTimeList(new ArrayList<Long>());
            }
            return forwardSaveCount;
        }catch (Exception ex){
            ex.printStackTrace();
            return new ForwardSaveCount(); //做兼容处理
        }

    }

    /**
     * 记录保存/推送/转发/编辑的次数
     */
    public static void setForwardSaveCount(boolean isSave,boolean isForward) {
        try {
            // After the day reset in getForwardSaveCount, the current time goes to exactly one
            // list: isSave takes precedence over isForward, and when both are false it goes to the
            // edit list.
            ForwardSaveCount forwardSaveCount = getForwardSaveCount();
            if (lastTimeIsToday(forwardSaveCount.getLastTime())) {//当天数据直接追加
                if (isSave) {
                    List<Long> pushTimeList = forwardSaveCount.getPushTimeList();
                    pushTimeList.add(System.currentTimeMillis());
                    forwardSaveCount.setPushTimeList(pushTimeList);
                } else if (isForward) {
                    List<Long> forwardTimeList = forwardSaveCount.getForwardTimeList();
                    forwardTimeList.add(System.currentTimeMillis());
                    forwardSaveCount.setForwardTimeList(forwardTimeList);
                }else {
                    List<Long> editTimeList = forwardSaveCount.getEditTimeList();
                    editTimeList.add(System.currentTimeMillis());
                    forwardSaveCount.setEditTimeList(editTimeList);
                }
            } else {
                //清空数据
                forwardSaveCount.setPushTimeList(new ArrayList<Long>());
                forwardSaveCount.setForwardTimeList(new ArrayList<Long>());
                forwardSaveCount.setEditTimeList(new ArrayList<Long>());
                List<Long> mList = new ArrayList<>();
                mList.add(System.currentTimeMillis());
                if (isSave) {
                    forwardSaveCount.setPushTimeList(mList);
                } else if (isForward) {
                    forwardSaveCount.setForwardTimeList(mList);
                } else {
                    forwardSaveCount.setEditTimeList(mList);
                }
            }
            // lastTime is refreshed on every recording, so later calls on the same day append
            // instead of resetting.
            forwardSaveCount.setLastTime(System.currentTimeMillis());
            PrefsUtils.savePrefString(WgApp.app.getApp(), "PUSH_FORWARD_EDIT_COUNT", JSON.toJSONString(forwardSaveCount));
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * @param type 1 保存 2 转发 3编辑
     */
    public static int getCountInTenMinutes(ForwardSaveCount forwardSaveCount, int type) {
        // The type values match TYPE_PUBLISH, TYPE_FORWARD and TYPE_EDIT; any other value leaves
        // list null and returns 0.
        List<Long> list = null;
        switch (type) {
            case 1:
                list = forwardSaveCount.getPushTimeList();
                break;
            case 2:
                list = forwardSaveCount.getForwardTimeList();
                break;
            case 3:
                list = forwardSaveCount.getEditTimeList();
                break;
        }
        int count = 0;
        if (list == null || list.size() == 0) {
            return count;
        }
        // Each timestamp is checked on its own, so older entries drop out of the count. For
        // example, entries 3 and 12 minutes ago give 1.
        for (Long aLong : list) {
            if (lastTimeIsInTenMinutes(aLong)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Values for the type argument of getCountInTenMinutes.
     */
    public final static int TYPE_PUBLISH = 1;
    public final static int TYPE_FORWARD = 2;
    public final static int TYPE_EDIT = 3;

    public static void onPopShow(View anchorView, String from) {
    }

    private static boolean lastTimeIsToday(long time){
        // Compares year and day-of-year in the default time zone. The last day of one year and the
        // first day of the next differ in year, so they give false.
        Calendar current = Calendar.getInstance();
        Calendar lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(time);
        if (current.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR)) {//同一年再比较天数
            int day = current.get(Calendar.DAY_OF_YEAR) - lastTime.get(Calendar.DAY_OF_YEAR);
            return day ==0;
        }else {
            return false;
        }
    }

    //小于10分钟
    private static boolean lastTimeIsInTenMinutes(long time){
        // The bound is inclusive at 600000 ms, and a future timestamp gives a negative difference,
        // so it also counts.
        return System.currentTimeMillis()-time<=10*60*1000;
    }
}
