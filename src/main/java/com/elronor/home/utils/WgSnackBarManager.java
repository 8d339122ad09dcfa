/*
 * Drives the title bar's two message strips from a server response. It picks the notice strip or
 * the VIP strip beside the VIP icon, loads each message's icon (a Glide bitmap or a Lottie
 * animation from a URL), then slides the strip in with shared 350 ms animators. The single shared
 * instance keeps state between calls. The expand flags mark that an expand has already run, so
 * later calls only sync state and re-track exposure. The Lottie cache fields skip reloading the
 * same animation. A strip collapses on a 6-second timer or on a left swipe, and release() resets
 * the state.
 */
package com.elronor.home.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.home.R;
import com.elronor.home.databinding.LayoutTitleBarBinding;
import com.elronor.home.model.bean.SnackBarNetBean;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.ICommListener;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wguser.WgUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WgSnackBarManager {

    /**
     * Length in ms of every animator here; also the delay before collapsed views are set to GONE
     * and one of the two delays for the VIP icon refresh in showWgSnackBar.
     */
    private final static int ANIMA_DURATION = 350;
    /**
     * Set from the default message in showWgSnackBar; jumpToVipCenter overwrites it with its
     * rewritten URL, so a later call starts from that result unless showWgSnackBar sets it again.
     */
    public String jumpUrl;
    /**
     * Replaced on every showWgSnackBar call; the VIP strip and notice strip click handlers read
     * this field at click time, so they use the latest listener, and after release() a click only
     * tracks the view click.
     */
    public SnackBarClickListener listener;
    public boolean showNoticeExpandAnima = false;       //标题栏是否激活显示notice的展开动画
    public boolean showVipExpandAnima = false;          //标题栏是否激活显示vip消息展开动画
    /**
     * Whether the VIP strip is currently expanded; it is passed as showAnim when loading the VIP
     * icon, so the Lottie plays only while expanded. Starting true lets the first load play.
     */
    private boolean isVipNoticeExpand = true;
    /**
     * View id and URL of the last Lottie load, shared by both Lottie views; a match on both lets
     * setSnackBarIcon skip setAnimationFromUrl.
     */
    private Integer lastId;
    private String lastLottieUrl;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingleTonHolder {
        private static final WgSnackBarManager INSTANCE = new WgSnackBarManager();
    }

    private WgSnackBarManager() {

    }

    public static WgSnackBarManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Entry point; binding must be non-null. A null response hides both strips and restores the
     * plain VIP icon. Otherwise the default message updates jumpUrl and the stored VIP status
     * before any branch, so a later setVipIcon fallback in this call already reads the new status.
     */
    public void showWgSnackBar(LayoutTitleBarBinding binding, SnackBarNetBean netBean, SnackBarClickListener snackBarClickListener) {
        listener = snackBarClickListener;
        if (netBean == null) {     //回落到默认reset效果
            binding.rlNotice.setVisibility(View.GONE);
            binding.vipSnackBarBg.setVisibility(View.GONE);
            binding.vipSnackBar.setVisibility(View.GONE);
            setVipIcon(binding);
            return;
        }
        //取出消息VO
        SnackBarNetBean.AlbumRenewRemindVO vipRenewVO = netBean.albumRenewRemindVO;
        SnackBarNetBean.AlbumRenewRemindVO defaultVIPRenewVO = netBean.defaultAlbumRenewRemindVO;
        if (defaultVIPRenewVO != null) {
            jumpUrl = defaultVIPRenewVO.jumpUrl;
            WgUser.setVipStatus(defaultVIPRenewVO.vipStatus);
        }
        if (vipRenewVO != null) {
            int renewType = vipRenewVO.renewType;
            // renewType 2, 3 or 11 always goes to the notice strip; 7 or 8 goes there only when
            // expired. For example, type 7 with isExpire false, or type 1, takes the VIP strip
            // branch instead.
            if ((renewType == 2 || renewType == 3 || renewType == 11) //小程序，相册，容量优先展示常规消息
                    || (renewType == 7 || renewType == 8) && vipRenewVO.isExpire) { //超级会员
                binding.vipSnackBarBg.setVisibility(View.GONE);
                binding.vipSnackBar.setVisibility(View.GONE);
                // The notice strip is built only inside the icon callback, that is, after the
                // bitmap arrives or the Lottie starts or is found cached; if the icon is empty the
                // callback never fires and the strip stays as it was.
                setSnackBarIcon(binding, binding.noticeIvIcon, binding.noticeLottieIcon, vipRenewVO, true, done -> {
                    setNoticeSnackBar(binding, vipRenewVO);
                });

                // Before any expand has run, the VIP icon refresh waits 350 ms; once
                // showNoticeExpandAnima is true it runs with no delay.
                WgApp.app.postDelayed(() -> {
                    if (defaultVIPRenewVO != null) {
                        // showAnim false: on a cache hit the Lottie is stopped at frame 0, and on
                        // a fresh load it is loaded without playing.
                        setSnackBarIcon(binding, binding.vipIvIcon, binding.vipLottieIcon, defaultVIPRenewVO, false, s -> {}); //vip头像
                    } else {
                        setVipIcon(binding);
                    }
                }, showNoticeExpandAnima ? 0 : ANIMA_DURATION);
            } else {
                binding.rlNotice.setVisibility(View.GONE);
                // VIP strip with swipe collapse (autoAnim false); the default message is passed as
                // subVipVO so its icon replaces this one after the swipe.
                setSnackBarIcon(binding, binding.vipIvIcon, binding.vipLottieIcon, vipRenewVO, isVipNoticeExpand, done -> {
                    setVipSnackBar(binding, vipRenewVO, defaultVIPRenewVO, false);
                });
            }
        } else {
            binding.rlNotice.setVisibility(View.GONE);
            if (defaultVIPRenewVO != null) {
                // Only the default message exists: autoAnim true, so the strip collapses on its
                // own after 6 seconds and no icon swap follows.
                setSnackBarIcon(binding, binding.vipIvIcon, binding.vipLottieIcon, defaultVIPRenewVO, isVipNoticeExpand, done -> {
                    setVipSnackBar(binding, defaultVIPRenewVO, null, true);
                });
            } else {
                binding.vipSnackBarBg.setVisibility(View.GONE);
                binding.vipSnackBar.setVisibility(View.GONE);
                setVipIcon(binding);
            }
        }

        // Uses the listener passed to this call, not the field. A null default message is passed
        // on to the listener as null, and the click is tracked as the snack-bar style in collapsed
        // state.
        binding.vipIcon.setOnClickListener(v -> {
            if (snackBarClickListener != null) {
                if (defaultVIPRenewVO != null) {
                    defaultVIPRenewVO.jumpUrl = getUrl(defaultVIPRenewVO.jumpUrl, "微购岛");
                }
                snackBarClickListener.onSnackBarClick(binding.getRoot().getContext(), defaultVIPRenewVO);
                wGIMessageClick(true, false, defaultVIPRenewVO);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewClickEffect.setAlphaChange(binding.vipIcon);
    }

    /**
     * Resets the VIP icon to full alpha and x 0 and shows the static image view. Stored status 5
     * gets the svip drawable and 1, 2 or 7 the vip drawable; any other status leaves the current
     * image untouched.
     */
    private void setVipIcon(LayoutTitleBarBinding binding) {
        Context context = binding.getRoot().getContext();
        binding.vipIcon.setAlpha(1f);
        binding.vipIcon.setX(0);
        binding.vipIvIcon.setVisibility(View.VISIBLE);
        binding.vipLottieIcon.setVisibility(View.GONE);
        int vipStatus = WgUser.getVipStatus();
        switch (vipStatus) {
            case 5:
                Glide.with(context).load(R.drawable.ic_svip_22).into(binding.vipIvIcon);
                break;
            case 1:
            case 2:
            case 7:
                Glide.with(context).load(R.drawable.ic_vip_22).into(binding.vipIvIcon);
                break;
            default:
                break;
        }
    }

    /**
     * Loads a message icon into either the image view or the Lottie view and calls callback when
     * it is ready. A null message or empty icon falls back to setVipIcon without ever calling
     * callback.
     */
    private void setSnackBarIcon(LayoutTitleBarBinding binding, ImageView iconImg, LottieAnimationView lottieAnimationView, SnackBarNetBean.AlbumRenewRemindVO vipRenewVO, boolean showAnim, ICommListener<Boolean> callback) {
        if (vipRenewVO == null || TextUtils.isEmpty(vipRenewVO.icon)) {
            setVipIcon(binding);
            return;
        }
        // loop 0 means a static image. Any other value uses Lottie: -1 repeats forever, and any
        // other non-zero value plays once (repeat count 0).
        if (vipRenewVO.loop == 0) {
            iconImg.setVisibility(View.VISIBLE);
            lottieAnimationView.setVisibility(View.GONE);
            // Width and height are dp values; if either is zero the layout size is kept. The
            // parent must use LinearLayout params or the cast throws.
            if (vipRenewVO.width != 0 && vipRenewVO.height != 0) {
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconImg.getLayoutParams();
                iconParams.width = CommonUtils.dip2px(WgApp.app.getApp(), vipRenewVO.width);
                iconParams.height = CommonUtils.dip2px(WgApp.app.getApp(), vipRenewVO.height);
                iconImg.setLayoutParams(iconParams);
                iconImg.requestLayout();
            }
            // callback runs only when Glide delivers a bitmap; on a failed load it is never
            // called.
            Glide.with(WgApp.app.getApp())
                    .asBitmap()
                    .load(vipRenewVO.icon)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            iconImg.setImageBitmap(resource);
                            callback.onResult(true);
                        }
                    });

        } else {
            iconImg.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.VISIBLE);
            if (vipRenewVO.width != 0 && vipRenewVO.height != 0) {
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) lottieAnimationView.getLayoutParams();
                iconParams.width = CommonUtils.dip2px(WgApp.app.getApp(), vipRenewVO.width);
                iconParams.height = CommonUtils.dip2px(WgApp.app.getApp(), vipRenewVO.height);
                lottieAnimationView.setLayoutParams(iconParams);
                lottieAnimationView.requestLayout();
            }
            // Cache hit: the same view and the same URL as the last load. No reload happens, and
            // callback fires at once.
            if (!TextUtils.isEmpty(lastLottieUrl)
                    && lastId == lottieAnimationView.getId()
                    && lastLottieUrl.equals(vipRenewVO.icon)) {
                if (!showAnim) {
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setProgress(0);
                }
                callback.onResult(true);
            } else {
                // Cache key is recorded before loading, so the next call with this URL on this
                // view counts as a hit.
                lastId = lottieAnimationView.getId();
                lastLottieUrl = vipRenewVO.icon;
                lottieAnimationView.setAnimationFromUrl(vipRenewVO.icon);
                lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_START);
                lottieAnimationView.setRepeatCount(vipRenewVO.loop == -1 ? ValueAnimator.INFINITE : 0);
                if (showAnim) {
                    lottieAnimationView.playAnimation();
                    // Here callback fires when playback starts, not when the composition is
                    // requested.
                    lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            callback.onResult(true);
                        }
                    });
                } else {
                    callback.onResult(true);
                }
            }
        }
    }

    /**
     * Sets the notice text and colors the arrow to match. Only the exact string "#FF3333" picks
     * the red arrow base, other colors use the gray one, and either is tinted to the parsed text
     * color. An empty color falls back to red text and a red arrow. An unparsable color makes
     * Color.parseColor throw; the exception is caught after the text is already set.
     */
    private void setSnackBarNotice(Context context, TextView notice, ImageView arrowImg, SnackBarNetBean.AlbumRenewRemindVO defaultVIPRenewVO) {
        try {
            notice.setText(defaultVIPRenewVO.notice);
            if (!TextUtils.isEmpty(defaultVIPRenewVO.textColor)) {
                int drawableId = "#FF3333".equals(defaultVIPRenewVO.textColor) ? R.drawable.ic_arrow_red_16 : R.drawable.ic_arrow_gray_16;
                int textColor = Color.parseColor(defaultVIPRenewVO.textColor);
                notice.setTextColor(textColor);
                Drawable drawable = ContextCompat.getDrawable(context, drawableId);
                if (null != drawable) {
                    // mutate() keeps the tint off the shared drawable instance, so other users of
                    // that drawable resource keep their own color.
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
                    DrawableCompat.setTint(wrappedDrawable, textColor);
                    arrowImg.setImageDrawable(wrappedDrawable);
                }
            } else {
                notice.setTextColor(ContextCompat.getColor(context, R.color._FF3333));
                arrowImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_red_16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows defaultVIPRenewVO in the VIP strip. subVipVO is the icon to restore after a swipe
     * collapse, and autoAnim picks timer collapse (true) or swipe collapse (false). An empty
     * notice hides the strip and marks it collapsed.
     */
    private void setVipSnackBar(LayoutTitleBarBinding binding, SnackBarNetBean.AlbumRenewRemindVO defaultVIPRenewVO, SnackBarNetBean.AlbumRenewRemindVO subVipVO, boolean autoAnim) {
        try {
            binding.vipIcon.setAlpha(1f);
            if (defaultVIPRenewVO == null || TextUtils.isEmpty(defaultVIPRenewVO.notice)) {
                binding.vipSnackBarBg.setVisibility(View.GONE);
                binding.vipSnackBar.setVisibility(View.GONE);
                binding.vipIcon.setX(0);
                isVipNoticeExpand = false;
                return;
            }
            binding.vipSnackBarBg.setVisibility(View.VISIBLE);
            binding.vipSnackBar.setVisibility(View.VISIBLE);
            Context context = binding.getRoot().getContext();

            setSnackBarNotice(context, binding.vipDesc, binding.vipArrow, defaultVIPRenewVO);

            // Navigation fires only while the strip is fully shown (alpha exactly 1), so taps
            // during or after a collapse only record the view click.
            binding.rlVip.setOnClickListener(v -> {
                if (listener != null && binding.vipSnackBar.getAlpha() == 1) {
                    defaultVIPRenewVO.jumpUrl = getUrl(defaultVIPRenewVO.jumpUrl, "微购岛");
                    listener.onSnackBarClick(context, defaultVIPRenewVO);
                    wGIMessageClick(autoAnim, true, defaultVIPRenewVO);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            //自动伸缩动画，只展示一次
            if (autoAnim) {
                if (!showVipExpandAnima) {
                    wGIMessageExposure(true, defaultVIPRenewVO);
                } else {
                    if (binding.vipSnackBar.getAlpha() == 0) {
                        binding.vipIcon.setX(0);
                        isVipNoticeExpand = false;
                    } else {
                        isVipNoticeExpand = true;
                    }
                    return;
                }
            } else {
                // Swipe mode: exposure is tracked on the first call, or again while the strip is
                // still fully shown. After an expand has run, a collapsed strip (alpha 0) is reset
                // and its icon restored, without animating.
                if (!showNoticeExpandAnima || binding.vipSnackBar.getAlpha() == 1) {
                    wGIMessageExposure(false, defaultVIPRenewVO);
                }
                if (showNoticeExpandAnima) {
                    if (binding.vipSnackBar.getAlpha() == 0) {
                        binding.vipIcon.setX(0);
                        if (subVipVO != null && !TextUtils.isEmpty(subVipVO.icon)) {
                            setSnackBarIcon(binding, binding.vipIvIcon, binding.vipLottieIcon, subVipVO, false, c -> {});
                        }
                        isVipNoticeExpand = false;
                    } else {
                        isVipNoticeExpand = true;
                    }
                    return;
                }
            }

            // With a server size, the dp width offsets the strip. Otherwise the code waits for
            // layout to measure vipIcon, and a Lottie icon uses a third of the measured width,
            // e.g. 90 px becomes 30 px.
            if (defaultVIPRenewVO.width != 0 && defaultVIPRenewVO.height != 0) {
                showVipSnackBarWithAnima(binding, autoAnim, CommonUtils.dip2px(WgApp.app.getApp(), defaultVIPRenewVO.width), subVipVO);
            } else {
                binding.vipIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the offset is computed on the first layout pass only.
                        binding.vipIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = binding.vipIcon.getWidth();
                        if (defaultVIPRenewVO.loop != 0) {
                            width = width / 3;
                        }
                        showVipSnackBarWithAnima(binding, autoAnim, width, subVipVO);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands the VIP strip. Example: width0 60 px, and if 10 dp is 30 px then width is 90. The
     * strip gets a 90 px start margin and slides from -90 to 0 while fading in, and the icon
     * shifts right by 30.
     */
    private void showVipSnackBarWithAnima(LayoutTitleBarBinding binding, boolean autoAnim, int width0, SnackBarNetBean.AlbumRenewRemindVO subVipVO) {
        isVipNoticeExpand = true;
        int leftPadding = CommonUtils.dip2px(WgApp.app.getApp(), 10);
        int width = width0 + leftPadding;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.vipSnackBar.getLayoutParams();
        layoutParams.setMarginStart(width);
        binding.vipSnackBar.setLayoutParams(layoutParams);
        setAlphaAnima(binding.vipSnackBarBg, 0f, 1f);
        setTranslationAnima(binding.vipIcon, 0, leftPadding);
        setTranslationAndAlphaAnima(binding.vipSnackBar, -width, 0f, 0, 1f);

        // Timer mode: after 6000 ms the three animations run in reverse, and 350 ms later the
        // views are set to GONE, the Lottie is rewound and the strip is marked collapsed.
        if (autoAnim) {
            showVipExpandAnima = true;
            WgApp.app.postDelayed(() -> {
                setAlphaAnima(binding.vipSnackBarBg, 1f, 0f);
                setTranslationAnima(binding.vipIcon, leftPadding, 0f);
                setTranslationAndAlphaAnima(binding.vipSnackBar, 0, -width, 1f, 0f);
                WgApp.app.postDelayed(() -> {
                    binding.vipSnackBarBg.setVisibility(View.GONE);
                    binding.vipSnackBar.setVisibility(View.GONE);
                    binding.vipLottieIcon.cancelAnimation();
                    binding.vipLottieIcon.setProgress(0);
                    isVipNoticeExpand = false;
                }, ANIMA_DURATION);
            }, 6000);
        } else {
            // Swipe mode sets showNoticeExpandAnima, the same flag the notice strip uses, so later
            // shows of either strip treat it as already expanded.
            showNoticeExpandAnima = true;
            setOnTouchListener(binding.rlVip, binding.vipSnackBarBg, binding.vipSnackBar, done -> {
                if (subVipVO != null && !TextUtils.isEmpty(subVipVO.icon)) {
                    setSnackBarIcon(binding, binding.vipIvIcon, binding.vipLottieIcon, subVipVO, false, s -> {});
                }
                binding.vipLottieIcon.cancelAnimation();
                binding.vipLottieIcon.setProgress(0);
                setAlphaAnima(binding.vipSnackBarBg, 1f, 0f);
                setTranslationAnima(binding.vipIcon, leftPadding, 0f);
                setTranslationAndAlphaAnima(binding.vipSnackBar, 0, -width, 1f, 0f);
                WgApp.app.postDelayed(() -> {
                    binding.vipSnackBarBg.setVisibility(View.GONE);
                    binding.vipSnackBar.setVisibility(View.GONE);
                    isVipNoticeExpand = false;
                }, ANIMA_DURATION);
            });
        }
    }

    /**
     * Shows a message in the notice strip. An empty notice hides it and restores the VIP icon.
     * Once an expand has run, the method returns before setting up the click listener again, so
     * the earlier listener stays attached.
     */
    private void setNoticeSnackBar(LayoutTitleBarBinding binding, SnackBarNetBean.AlbumRenewRemindVO subVIPRenewVO) {
        try {
            if (subVIPRenewVO == null || TextUtils.isEmpty(subVIPRenewVO.notice)) {
                binding.rlNotice.setVisibility(View.GONE);
                binding.vipIcon.setAlpha(1f);
                binding.vipIcon.setX(0);
                return;
            }
            Context context = binding.getRoot().getContext();

            setSnackBarNotice(context, binding.noticeDesc, binding.noticeArrow, subVIPRenewVO);

            if (!showNoticeExpandAnima || binding.noticeSnackBar.getAlpha() == 1) {
                wGIMessageExposure(false, subVIPRenewVO);
            }
            if (showNoticeExpandAnima) {
                if (binding.noticeSnackBar.getAlpha() == 0) {
                    binding.vipIcon.setAlpha(1f);
                    binding.vipIcon.setX(0);
                }
                return;
            }
            // Same width rule as the VIP strip: the server dp width, or else the measured
            // noticeIcon width divided by 3 for Lottie icons.
            if (subVIPRenewVO.width != 0 && subVIPRenewVO.height != 0) {
                showNoticeSnackBarWithAnima(binding, CommonUtils.dip2px(WgApp.app.getApp(), subVIPRenewVO.width));
            } else {
                binding.noticeIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.noticeIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = binding.noticeIcon.getWidth();
                        if (subVIPRenewVO.loop != 0) {
                            width = width / 3;
                        }
                        showNoticeSnackBarWithAnima(binding, width);
                    }
                });
            }

            // Attached right away even when the expand waits for layout. Unlike the VIP strip, a
            // click here does not check the strip's alpha.
            binding.rlNotice.setOnClickListener(v -> {
                if (listener != null) {
                    subVIPRenewVO.jumpUrl = getUrl(subVIPRenewVO.jumpUrl, "微购岛");
                    listener.onSnackBarClick(context, subVIPRenewVO);
                    wGIMessageClick(false, true, subVIPRenewVO);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The VIP icon fades out while the notice icon slides in from -padding and the strip from
     * -(icon width + padding). The swipe reverses this, also sliding the background, and sets
     * rlNotice to GONE after 350 ms.
     */
    private void showNoticeSnackBarWithAnima(LayoutTitleBarBinding binding, int iconWidth) {
        int leftPadding = CommonUtils.dip2px(WgApp.app.getApp(), 10);
        int width = iconWidth + leftPadding;
        binding.rlNotice.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.noticeSnackBar.getLayoutParams();
        layoutParams.setMarginStart(width);
        binding.noticeSnackBar.setLayoutParams(layoutParams);
        setAlphaAnima(binding.vipIcon, 1f, 0f);
        setAlphaAnima(binding.noticeSnackBarBg, 0f, 1f);
        setTranslationAndAlphaAnima(binding.noticeIcon, -leftPadding, 0f, 0, 1f);
        setTranslationAndAlphaAnima(binding.noticeSnackBar, -width, 0f, 0, 1f);
        showNoticeExpandAnima = true;
        setOnTouchListener(binding.rlNotice, binding.noticeSnackBarBg, binding.noticeSnackBar, done -> {
            setAlphaAnima(binding.vipIcon, 0f, 1f);
            setTranslationAndAlphaAnima(binding.noticeIcon, 0, -leftPadding, 1f, 0f);
            setTranslationAndAlphaAnima(binding.noticeSnackBarBg, 0f, -width, 1f, 0f);
            setTranslationAndAlphaAnima(binding.noticeSnackBar, 0f, -width, 1f, 0f);
            WgApp.app.postDelayed(() -> {
                binding.rlNotice.setVisibility(View.GONE);
            }, ANIMA_DURATION);
        });
    }


    /**
     * 设置滑动移除事件
     *
     * @param clickView  点击区域
     * @param touchView  按压状态view
     * @param alphaView  alpha放开检测区域
     * @param iCommListener 滑动移除成功的回调 true：滑动成功
     */
    private void setOnTouchListener(View clickView, View touchView, View alphaView, ICommListener<Boolean> iCommListener) {
        // One listener per call, so each strip keeps its own gesture state in these fields.
        clickView.setOnTouchListener(new View.OnTouchListener() {

            private boolean isScroll;
            private float startX, startY;
            private float initialX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        initialX = v.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving more than 2 px sideways drops the pressed look, so a drag does
                        // not look like a tap.
                        if (Math.abs(event.getRawX() - startX) > 2) {    //按压状态变点击无效色
                            touchView.setSelected(false);
                            touchView.setPressed(false);
                        } else {
                            touchView.setSelected(true);
                            touchView.setPressed(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getRawX();
                        float endY = event.getRawY();
                        // A swipe is leftward travel larger than the vertical travel and over 50
                        // px. For example, down at (300,100) and up at (220,120) gives 80 > 20 and
                        // 80 > 50, so it counts. A rightward drag gives a negative value and never
                        // counts.
                        isScroll = ((startX - endX) > Math.abs(endY - startY) && (startX - endX) > 50);
                        // Ignored once alphaView is fully transparent, so a strip that has already
                        // collapsed is not collapsed again.
                        if (isScroll && alphaView.getAlpha() != 0) {
                            iCommListener.onResult(true);
                        }
                        touchView.setSelected(false);
                        touchView.setPressed(false);
                        break;
                    default:

                        break;
                }
                // Returning true consumes the UP of a swipe, so the view's click listener does not
                // fire for it. isScroll keeps its value from the last UP for the following events.
                return isScroll;
            }
        });
    }

    /**
     * Sets the start alpha before starting so there is no jump from the current value. The end
     * listener then writes the exact end alpha, which the click and touch checks compare against 0
     * and 1.
     */
    private void setAlphaAnima(View view, float start, float end) {
        view.setAlpha(start);
        ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(iconAnimator);
        animatorSet.setDuration(ANIMA_DURATION);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setAlpha(end);
            }
        });
    }

    /**
     * Runs translationX and alpha together over the same duration. As in setAlphaAnima, the final
     * alpha is written exactly when the set ends.
     */
    private void setTranslationAndAlphaAnima(View view, float start0, float end0, float start1, float end1) {
        view.setAlpha(start1);
        ObjectAnimator iconAnimator0 = ObjectAnimator.ofFloat(view, "translationX", start0, end0);
        ObjectAnimator iconAnimator1 = ObjectAnimator.ofFloat(view, "alpha", start1, end1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(iconAnimator0, iconAnimator1);
        animatorSet.setDuration(ANIMA_DURATION);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setAlpha(end1);
            }
        });
    }

    /**
     * Translation only; there is no end listener, since nothing compares translationX.
     */
    private void setTranslationAnima(View view, float start0, float end0) {
        ObjectAnimator iconAnimator0 = ObjectAnimator.ofFloat(view, "translationX", start0, end0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(iconAnimator0);
        animatorSet.setDuration(ANIMA_DURATION);
        animatorSet.start();
    }

    public void jumpToVipCenter(String buyVipClick, boolean isAlbumBuy, String title, String albumNo) {
        if (!TextUtils.isEmpty(albumNo)) {
            String jumpUrl0 = jumpUrl.contains("#") ? jumpUrl.split("#")[1] : jumpUrl;
            String placeholder = jumpUrl0.contains("?") ? "&" : "?";
            jumpUrl = String.format("%s%salbum_id=%s", this.jumpUrl, placeholder, albumNo);
        }
        jumpUrl = getUrl(jumpUrl, title);
        Shadow.getService(ICommonService.class)
                .openURLByNewWebView(BaseActivity.topActivity(), jumpUrl);
        vipIconClick(buyVipClick, isAlbumBuy);
    }

    /**
     * Returns "" for an empty URL. A path without "http" gets the app host prefixed, with one
     * leading slash removed. Query parameters are added only when the URL has a '#', and only to
     * the part before the first '#'. Any exception returns url as it was after the host step.
     */
    private String getUrl(String url, String title) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            if (!url.startsWith("http")) {
                url = UrlConfig.getHost() + (url.startsWith("/") ? url.substring(1) : url);
            }
            String referrer_function = "主动开通";
            if (url.contains("#")) {
                try {
                    title = URLEncoder.encode(title, "UTF-8");
                    referrer_function = URLEncoder.encode(referrer_function, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringBuilder url_ = new StringBuilder();
                String[] tempUrls = url.split("#");
                String tempChannel = AppConfig.isWsxcWorldApk(WgApp.app.getApp()) ? "&channel=international" : "";
                // The user token is appended only when the URL's host matches the app host.
                String tempToken = isAppHost(url) ? "&token=" + WgUser.getUser().getToken() : "";
                tempUrls[0] = tempUrls[0] + (tempUrls[0].indexOf("?") > 0 ? "&" : "?") + "client_type=android&version=" + ContextUtils.getVersionCode(WgApp.app.getApp()) +
                        tempToken + "&shop_id=" + WgUser.getUser().getShopId() + tempChannel + UrlConfig.getParams();
                if (!tempUrls[0].contains("referrer_function")) {
                    tempUrls[0] = tempUrls[0] + "&referrer_function=" + referrer_function;
                }
                if (!tempUrls[0].contains("referrer_title")) {
                    tempUrls[0] = tempUrls[0] + "&referrer_title=" + title;
                } else {
                    // Replaces an existing referrer_title. For "?a=1&referrer_title=old&b=2" the
                    // halves are "?a=1&" and "=old&b=2"; the result is
                    // "?a=1&referrer_title=NEW&b=2".
                    String[] tempUrls0 = tempUrls[0].split("referrer_title");
                    tempUrls0[0] = tempUrls0[0] + "referrer_title=" + title;
                    int index = tempUrls0[1].indexOf("&");
                    tempUrls0[1] = tempUrls0[1].substring(index);
                    tempUrls[0] = tempUrls0[0] + tempUrls0[1];
                }

                // Puts the '#' separators back between the parts, with none after the last.
                for (int i = 0; i < tempUrls.length; i++) {
                    url_.append(tempUrls[i]);
                    url_.append(i == tempUrls.length - 1 ? "" : "#");
                }
                url = url_.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Compares the hosts case-insensitively; false if either URL has no host.
     */
    private boolean isAppHost(String url) {
        String targetHost = Uri.parse(url).getHost();
        String appHost = Uri.parse(String.valueOf(UrlConfig.getHost())).getHost();
        return targetHost != null && appHost != null && targetHost.equalsIgnoreCase(appHost);
    }

    /**
     * @param isNotice true:常规消息
     * @param vipRenewVO vip消息
     */
    public void wGIMessageExposure(boolean isNotice, SnackBarNetBean.AlbumRenewRemindVO vipRenewVO) {
        try {
            String elementName = "";
            elementName = isNotice ? "常规-展开" : getElementName(vipRenewVO);

            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", elementName);
            SaStatisticImpl.getInstance().track("WGI_message_exposure", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends WGI_message_click. Snack-bar-style clicks get an expanded or collapsed label from the
     * second flag; other clicks use getElementName.
     */
    public void wGIMessageClick(boolean isSnackBarStyle, boolean isVipNoticeExpand, SnackBarNetBean.AlbumRenewRemindVO vipRenewVO) {
        try {
            String elementName = "";
            elementName = isSnackBarStyle ? (isVipNoticeExpand ? "常规-展开状态" : "常规态-收起状态") : getElementName(vipRenewVO);

            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", elementName);
            SaStatisticImpl.getInstance().track("WGI_message_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps renewType to an analytics label, choosing the expired or near-expiry wording by
     * isExpire. 9 and 10 share a label, as do 7 and 8. 6 has one fixed label, and 11 uses isExpire
     * to choose between full and low capacity. Null or any other type gives "".
     */
    private String getElementName(SnackBarNetBean.AlbumRenewRemindVO vipRenewVO) {
        String elementName = "";
        if (vipRenewVO == null) {
            return elementName;
        }
        switch (vipRenewVO.renewType) {
            case 1:
                elementName = vipRenewVO.isExpire ? "已过期提醒-会员" : "临期提醒-会员";
                break;
            case 2:
                elementName = vipRenewVO.isExpire ? "已过期提醒-专享小程序" : "临期提醒-专享小程序";
                break;
            case 3:
                elementName = vipRenewVO.isExpire ? "已过期提醒-相册网址" : "临期提醒-相册网址";
                break;
            case 6:
                elementName = "赠送会员提醒";
                break;
            case 10:
            case 9:
                elementName = vipRenewVO.isExpire ? "已过期提醒-会员引流套餐" : "临期提醒-会员引流套餐";
                break;
            case 7:
            case 8:
                elementName = vipRenewVO.isExpire ? "已过期提醒-超级会员" : "临期提醒-超级会员";
                break;
            case 11:
                elementName = vipRenewVO.isExpire ? "容量提醒-容量已满" : "容量提醒-容量不足";
                break;
            default:
                break;
        }
        return elementName;
    }

    /**
     * 点击vip按钮
     * @param buyVipClick 图标位置
     * @param isAlbumBuy   是否为相册购买
     */
    public void vipIconClick(String buyVipClick, boolean isAlbumBuy) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("icon_place", buyVipClick);
            jsonObject.put("is_myself", isAlbumBuy);
            SaStatisticImpl.getInstance().track("vip_icon_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host screen. Messages from the strips arrive with jumpUrl already
     * rewritten by getUrl; the VIP icon may pass null.
     */
    public interface SnackBarClickListener {
        /**
         * 点击事件回调
         * @param vipRenewVO 被点击的消息
         */
        void onSnackBarClick(Context context, SnackBarNetBean.AlbumRenewRemindVO vipRenewVO);
    }

    /**
     * Clears both expand flags so the next show animates again, and clears the Lottie cache so
     * icons reload. isVipNoticeExpand is left as it is.
     */
    public void release() {
        showNoticeExpandAnima = false;
        showVipExpandAnima = false;
        jumpUrl = "";
        lastId = 0;
        lastLottieUrl = "";
        listener = null;
    }
}
