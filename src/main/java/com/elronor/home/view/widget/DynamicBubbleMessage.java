/*
 * Shows one top-of-screen bubble notification inside a container view supplied by the caller,
 * using a shared instance whose fields tie show, toShow and exit together. show either replays the
 * bubble already on screen into a new container or calls findMessageList. findMessageList checks a
 * stored display gap and an in-memory request interval before fetching the message list, then
 * shows the first message whose id is not yet in the local cache. toShow builds the view, animates
 * it in, records it as current and cached, and wires tap, swipe-up and timed dismissal to exit.
 * exit animates out, marks the id as closed and clears the current state.
 */
package com.elronor.home.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.SimpleAniListener;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.databinding.ViewBubbleMessageBinding;
import com.elronor.home.model.DynamicApi;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.BubbleMessage;
import com.elronor.home.utils.HomeUtils;
import com.elronor.router.WgRouter;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部动态气泡消息
 */
public class DynamicBubbleMessage {
    private String CACHE_BUBBLE = "CACHE_BUBBLE";
    private String NEXT_SHOW_TIME = "NEXT_SHOW_TIME";
    private String CURRENT_SHOW_TIME = "CURRENT_SHOW_TIME";
    //两次显示之间的最小间隔，毫秒
    private long nextShowTime = 600000L;
    /**
     * True from the end of toShow until exit or release; together with currentBubbleBean it tells
     * show whether to replay the current bubble or query the server.
     */
    private boolean showing;
    //两次请求气泡列表之间的最小间隔，毫秒
    private long intervalMinutes;
    //上次请求气泡列表的时间
    private long bubbleLoadTime;
    /**
     * Bubble on screen, its disappear time in seconds and its container, kept so show can render
     * the same bubble into a different container; exit clears the bubble and the container.
     */
    private BubbleMessage.BubbleBean currentBubbleBean;
    private int currentDisappear;
    private ViewGroup currentView;
    /**
     * Drag state for the touch listener in toShow: startY is the raw Y at ACTION_DOWN and diffY
     * the vertical offset since then, clamped so it is never positive.
     */
    private int diffY;
    private int startY;

    //已关闭的气泡 id，避免重复显示
    private List<Integer> exitIdList = new ArrayList<>();

    /**
     * Appends the current shop id to the three storage keys, so each shop keeps its own bubble
     * cache, next-show gap and last-show time; the keys are fixed once the instance exists.
     */
    public DynamicBubbleMessage() {
        String shopId = WgUser.getUser().getShopId();
        CACHE_BUBBLE = CACHE_BUBBLE + shopId;
        NEXT_SHOW_TIME = NEXT_SHOW_TIME + shopId;
        CURRENT_SHOW_TIME = CURRENT_SHOW_TIME + shopId;
    }

    /**
     * Returns the holder's instance, which is created on the first call and shared afterwards.
     */
    public static DynamicBubbleMessage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final DynamicBubbleMessage INSTANCE = new DynamicBubbleMessage();
    }

    /**
     * Reads the cached bubble list from storage and trims it, then appends the bean and writes the
     * list back only when no entry has the same id; any exception, such as a stored value of
     * another type, is printed and ignored.
     */
    private void putCache(BubbleMessage.BubbleBean bean) {
        try {
            List<BubbleMessage.BubbleBean> beanList = (List<BubbleMessage.BubbleBean>) WgStorage.get(CACHE_BUBBLE);
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            // Only one entry goes per call: a list of 16 loses its last element and returns to 16
            // when a new id is appended.
            if (beanList.size() > 15) {
                beanList.remove(beanList.size() - 1);
            }
            boolean exist = false;
            for (BubbleMessage.BubbleBean item : beanList) {
                if (bean.id == item.id) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                beanList.add(bean);
                WgStorage.put(CACHE_BUBBLE, beanList);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * A bubble already showing in the same container is left alone; in another container it is
     * rebuilt there with the stored disappear time.
     */
    public void show(ViewGroup view) {
        if (showing && currentBubbleBean != null) {
            if (view == currentView) {
                return;//同一个容器不重复加载和显示
            }
            NLog.e("DynamicBubbleMessage", "缓存数据显示顶部气泡：id：" + currentBubbleBean.id);
            toShow(view, currentDisappear, currentBubbleBean);
        } else {
            findMessageList(view);
        }
    }


    /**
     * Draws the bubble into the container, unless the id was closed earlier in this session.
     */
    private void toShow(ViewGroup view, int disappear, BubbleMessage.BubbleBean bean) {
        if (view == null) {
            return;
        }
        if (isExitMessage(bean.id)) {
            NLog.e("DynamicBubbleMessage", "重复小新：id：" + bean.id);
            return;
        }
        // Clearing the container first keeps only one bubble view in it.
        view.removeAllViews();
        ViewBubbleMessageBinding binding = ViewBubbleMessageBinding.inflate(LayoutInflater.from(view.getContext()), view, true);
        binding.getRoot().setTranslationY(0);
        view.setVisibility(View.VISIBLE);
        // Type 0 stays until the user dismisses it; any other type exits after disappear seconds,
        // e.g. 5 gives a 5000 ms delay.
        if (bean.type != 0) {
            view.postDelayed(() -> exit(view, binding.getRoot()), disappear * 1000L);
        }
        binding.bubbleDesc.setText(bean.desc);
        binding.bubbleTitle.setText(bean.name);
        Shadow.getService(ICommonService.class)
                .displayCircleImage(view.getContext(), bean.icon, binding.messageIcon);
        if (!TextUtils.isEmpty(bean.buttonName)) {
            binding.jumpBtn.setVisibility(View.VISIBLE);
            // An unparsable color string makes parseColor throw, and the catch falls back to the
            // default color.
            try {
                binding.jumpBtn.setTextColor(Color.parseColor(TextUtils.isEmpty(bean.buttonBgColor) ? "#1E2028" : bean.buttonBgColor));
            } catch (Exception e) {
                binding.jumpBtn.setTextColor(Color.parseColor("#1E2028"));
                e.printStackTrace();
            }
            binding.jumpBtn.setText(bean.buttonName);
        } else {
            binding.jumpBtn.setVisibility(View.GONE);
        }
        binding.notifyView.setOnClickListener(v -> {
            click(binding, view, bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.jumpBtn.setOnClickListener(v -> {
            click(binding, view, bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The current-bubble fields are set after the view is built, so exit and show see this
        // bubble.
        entry(binding.getRoot());
        showing = true;
        currentBubbleBean = bean;
        currentDisappear = disappear;
        currentView = view;
        // The spacer takes the status bar height; the cast needs the container's context to be an
        // Activity.
        binding.statusBarView.getLayoutParams().height = HomeUtils.getStatusBarHeight((Activity) binding.getRoot().getContext());
        // Caching the bean makes findMessageList skip this id later, and the stored time starts
        // the display gap.
        putCache(bean);
        WgStorage.put(CURRENT_SHOW_TIME, System.currentTimeMillis());
        TrackUtils.messageServe("" + bean.id);
        // Returning true consumes every touch on notifyView, so tap and swipe are told apart here
        // on ACTION_UP: an upward drag over 50 px exits, anything shorter counts as a click.
        // Example: down at raw Y 400 and a move to 320 give diffY -80, so the bubble exits.
        binding.notifyView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(diffY) > 50) {
                        exit(view, binding.getRoot());
                    } else {
                        click(binding, view, bean);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    diffY = (int) (event.getRawY() - startY);
                    // Downward drags are clamped to 0, so only upward swipes can dismiss.
                    if (diffY > 0) {
                        diffY = 0;
                    }
                    break;
                default:
            }
            return true;
        });
    }

    /**
     * Linear scan of ids closed by exit; an empty list means nothing is blocked.
     */
    public boolean isExitMessage(int id) {
        if (exitIdList != null && !exitIdList.isEmpty()) {
            for (Integer item : exitIdList) {
                if (item == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes by toType: miniapp opens a mini program by name and URL, while webview opens an http
     * URL with extra query parameters or else resolves the value as a page path. Any other type
     * only dismisses. The bubble then exits and the click is tracked.
     */
    private void click(ViewBubbleMessageBinding binding, ViewGroup view, BubbleMessage.BubbleBean bean) {
        if ("miniapp".equals(bean.toType)) {
            //小程序
            Shadow.getService(ICommonService.class).startMiniApp(view.getContext(), bean.toMiniappName, bean.toUrl);
        } else if ("webview".equals(bean.toType)) {
            if (bean.toUrl != null && bean.toUrl.startsWith("http")) {
                WgRouter.linkUrl(Shadow.getService(ICommonService.class).addParamForURL(bean.toUrl));
            } else {
                WgRouter.linkUrl(UrlConfig.getPageUrl(bean.toUrl));
            }
        }
        exit(view, binding.getRoot());
        TrackUtils.messageClick("" + bean.id);
    }

    /**
     * Slides the view from 80 dp above its place down to 0 while fading in, both over 300 ms.
     */
    private void entry(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -HomeUtils.dip2px(view.getContext(), 80), 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.play(animator).with(animatorAlpha);
        set.start();
    }

    /**
     * Reverse of entry. The container is hidden and the exit event is posted only when the
     * animation ends, while the current-bubble state is cleared at once so a following show
     * queries anew.
     */
    private void exit(View parent, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -HomeUtils.dip2px(view.getContext(), 80));
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.play(animator).with(animatorAlpha);
        set.start();
        set.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.setVisibility(View.GONE);
                WgBus.post("DYNAMIC_BUBBLE_MESSAGE_EXIT");
            }
        });
        // Recording the id makes toShow refuse this bubble until a new network bubble clears the
        // list.
        if (currentBubbleBean != null) {
            exitIdList.add(currentBubbleBean.id);
            NLog.e("DynamicBubbleMessage", "关闭顶部气泡：id：" + currentBubbleBean.id);
        }
        showing = false;
        currentBubbleBean = null;
        currentView = null;
    }

    /**
     * Fetches the bubble list only when both time gates pass. Example: a stored gap of 600000 ms
     * and a last show 240000 ms ago return early. With no stored gap the first check is skipped,
     * and a missing last-show time counts as now.
     */
    private void findMessageList(final ViewGroup container) {
        Long nextShortTime = (Long) WgStorage.get(NEXT_SHOW_TIME);
        if (nextShortTime != null && nextShortTime > 0) {
            nextShowTime = nextShortTime;
        }
        Long currentTime = (Long) WgStorage.get(CURRENT_SHOW_TIME);
        if (currentTime == null || currentTime == 0L) {
            currentTime = System.currentTimeMillis();
        }
        if (nextShortTime != null && (System.currentTimeMillis() - currentTime) < nextShortTime) {
            return;//距上次显示未超过显示间隔
        }
        // intervalMinutes starts at 0 and release resets it, so the first request passes this
        // gate; bubbleLoadTime is set before the request, so a failed request still starts the
        // interval.
        if (System.currentTimeMillis() - bubbleLoadTime < intervalMinutes) {//一段时间间隔内，只加载一次
            return;
        }
        bubbleLoadTime = System.currentTimeMillis();
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(DynamicApi.class).findBubbleMessageList(), new HttpObserver<BubbleMessage>("/xway-push/api/v3/user/messageCenter/findBubbleMessageList") {
            @Override
            protected void onSuccess(BubbleMessage bean) {
                if (bean != null && bean.messageList != null && !bean.messageList.isEmpty()) {
                    try {
                        // Minutes from the server become milliseconds, e.g. 5 gives 300000.
                        intervalMinutes = 60L * bean.intervalMinutes * 1000L;
                        for (BubbleMessage.BubbleBean bubbleBean : bean.messageList) {
                            if (bubbleBean == null) {
                                continue;
                            }
                            // The first message whose id is not in the local cache is shown;
                            // cached ones were shown before and are skipped, so if all are cached
                            // nothing appears.
                            BubbleMessage.BubbleBean cacheBubbleBean = getCacheBubble(bubbleBean.id);
                            if (cacheBubbleBean == null) {
                                NLog.e("DynamicBubbleMessage", "网络数据显示顶部气泡：id：" + bubbleBean.id);
                                // Closed ids are forgotten when a new bubble arrives from the
                                // network.
                                exitIdList.clear();
                                toShow(container, bean.disappearTime, bubbleBean);
                                // The display gap is stored in milliseconds, e.g. 10 minutes gives
                                // 600000, and the next findMessageList reads it back.
                                nextShowTime = 60L * bean.nextShowTime * 1000L;
                                WgStorage.put(NEXT_SHOW_TIME, nextShowTime);
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }

            // Failures are ignored; the next call may retry once the request interval allows.
            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * Returns the cached bean with this id, or null when the cache is missing or lacks it.
     */
    private BubbleMessage.BubbleBean getCacheBubble(int id) {
        List<BubbleMessage.BubbleBean> beanList = (List<BubbleMessage.BubbleBean>) WgStorage.get(CACHE_BUBBLE);
        if (beanList == null) {
            return null;
        }
        for (BubbleMessage.BubbleBean bean : beanList) {
            if (id == bean.id) {
                return bean;
            }
        }
        return null;
    }

    //重置显示状态和请求间隔，已关闭的 id 列表保留
    public void release() {
        // After this, the next findMessageList skips the request interval, while the stored
        // display gap and the closed ids still apply.
        showing = false;
        currentBubbleBean = null;
        currentView = null;
        intervalMinutes = 0;
        bubbleLoadTime = 0;
    }
}
