/*
 * Singleton entry point for a live room: its getters return the pusher, message and effects
 * singletons, and setGroupId and updateVideoQuality pass their arguments on to those singletons.
 * It holds no other state beyond the isPushing flag and the init guard. init registers the IM,
 * simple-message and group listeners on the message manager.
 */
package com.wg.live.service.manager;

import com.wg.live.service.model.LiveConfigImageQuality;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 直播间的总入口：持有推流、消息与美颜三个管理者，以及是否正在直播的标记。
 */
public class LiveRoomManager {

    private static class SingleTonHolder {
        private static final LiveRoomManager INSTANCE = new LiveRoomManager();
    }

    public static LiveRoomManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 是否正在直播（开播后为 true，退出直播时为 false）
     */
    public final AtomicBoolean isPushing = new AtomicBoolean(false);

    /**
     * Read and written only inside the synchronized init, so two threads cannot both register the
     * listeners.
     */
    private boolean isInit;

    private LiveRoomManager() {
    }

    /**
     * 注册直播间的 IM 监听，只做一次
     */
    public synchronized void init() {
        // Later calls return here; nothing in this class sets the flag back to false.
        if (isInit) {
            return;
        }
        isInit = true;
        LiveMessageManager messageManager = getLiveMessageManager();
        messageManager.addImListener();
        messageManager.addSimpleMsgListener();
        messageManager.addGroupListener();
    }

    /**
     * Each getter returns that manager's singleton, so every caller shares the same instance.
     */
    public LivePusherManager getLivePusherManager() {
        return LivePusherManager.getInstance();
    }

    public LiveMessageManager getLiveMessageManager() {
        return LiveMessageManager.getInstance();
    }

    public LiveEffectsManager getLiveEffectsManager() {
        return LiveEffectsManager.getInstance();
    }

    public void setGroupId(String groupId) {
        getLiveMessageManager().setGroupId(groupId);
    }

    /**
     * 按后台下发的清晰度配置更新推流参数
     */
    public void updateVideoQuality(List<LiveConfigImageQuality> list) {
        getLivePusherManager().updateVideoQuality(list);
    }
}
