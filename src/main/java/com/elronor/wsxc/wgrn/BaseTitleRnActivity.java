/*
 * Provides a base screen that places a subclass's content layout inside a shared frame with a
 * title bar, a loading overlay and configurable left and right bar buttons. onCreate sets the
 * frame layout, looks up the bar views and inflates the subclass layout into the content frame. It
 * then calls initTitle and onContentCreate in that order, so subclasses can adjust title views
 * from either hook. Navigation-bar and right-button descriptions become inflated image or text
 * views. Their clicks go either to an NBarClickListener or to the IBaseActivityService obtained
 * through Shadow. One bitmap field holds the decoded menu icon; it is recycled when replaced and
 * on destroy.
 */
package com.elronor.wsxc.wgrn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.NBarClickListener;
import com.draterex.dragon.bean.NavigationBar;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.common.SimpleAniListener;
import com.draterex.dragon.utils.CommonUtils;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.widget.IOSLoadingView;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must supply getContentLayout, onContentCreate and goBack; goBack runs from the
 * default back button.
 */
public abstract class BaseTitleRnActivity extends BaseTransitionRnActivity {

    protected RelativeLayout mTitleBar;
    protected TextView mTitleText;
    protected ImageButton icon_close;
    protected ImageButton icon_back;
    protected ImageButton mMenuButton;
    protected ImageButton mShareButton;
    protected ImageView right_btn;
    protected TextView right_text;
    protected Context mContext;
    private LinearLayout mLlLeftViewContainer;
    private LinearLayout mLlRightViewContainer;
    private BaseHandler mHandler;
    /**
     * Maps a bar view's id to the events of its button; rebuilt on every setNavigationBar call and
     * read by the listeners at click time. Keys are the ids from the inflated layouts, so buttons
     * inflated from the same layout share one entry, and the button registered last supplies its
     * events.
     */
    private Map<Integer, List<NavigationBar.Event>> eventMap;
    /**
     * Tap count for the pending double-click window, shared by all bar views and also mirrored
     * into each view's tag under that view's id.
     */
    private int clickNum;
    private View mContentView;

    /**
     * 获取状态栏颜色
     */
    public int getStatusBarColor() {
        // Subclasses override this to return a color resource id; onCreate passes it to
        // CommonUtils.setWindowStatusBarColor before the layout is set.
        return R.color.white;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //设置状态栏颜色
        CommonUtils.setWindowStatusBarColor(this, getStatusBarColor());
        // Every findViewById below, and loadContent, relies on this frame layout being set first.
        setContentView(R.layout.activity_title_base);
        mLoadingView = findViewById(R.id.include_loading_content);
        // Setting a listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath; the listener itself only reports the click for tracking.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLoadingWegit = (IOSLoadingView) mLoadingView.findViewById(R.id.loading_progress);

        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mTitleText = (TextView) findViewById(R.id.title_text);
        right_text = (TextView) findViewById(R.id.right_text);
        right_btn = (ImageView) findViewById(R.id.right_btn);

        icon_close = (ImageButton) findViewById(R.id.icon_close);
        mMenuButton = (ImageButton) findViewById(R.id.title_menu);
        mShareButton = (ImageButton) findViewById(R.id.title_share);
        icon_back = (ImageButton) findViewById(R.id.icon_back);
        mLlLeftViewContainer = (LinearLayout) findViewById(R.id.ll_left_view_container);
        mLlRightViewContainer = (LinearLayout) findViewById(R.id.ll_right_view_container);

        // May be null when getContentLayout returns zero or less, and onContentCreate then
        // receives that null.
        mContentView = loadContent();
        initTitle();
        onContentCreate(savedInstanceState, mContentView);
        // mHandler is only read inside double-click listeners when a tap happens, so creating it
        // after the subclass hooks is enough.
        mHandler = new BaseHandler(this);
    }

    /**
     * hide title
     */
    protected void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * show title
     */
    protected void showTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
    }

    protected void hideTitle() {
        mTitleText.setVisibility(View.GONE);
    }

    protected void initTitle() {
    }

    /**
     * Holds the activity weakly so queued work does not keep a finished activity reachable; here
     * it serves as the queue for the delayed double-click callbacks.
     */
    private static class BaseHandler extends Handler {
        private final WeakReference<Activity> mWeakReference;

        public BaseHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity currentActivity = mWeakReference.get();
            super.handleMessage(msg);
        }
    }

    /**
     * Inflating with a null parent ignores the root layout params in the subclass layout;
     * MATCH_PARENT params are applied when it is added to the content frame.
     */
    private View loadContent() {
        int layRes = getContentLayout();
        if (layRes <= 0) {
            return null;
        }
        FrameLayout contentView = (FrameLayout) findViewById(R.id.view_content);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(layRes, null);
        contentView.addView(addView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return addView;
    }

    protected abstract void onContentCreate(Bundle savedInstanceState, View contentView);

    protected abstract int getContentLayout();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets both the custom bar text and the Activity's own title so the two stay in step.
     */
    protected void setTitleText(CharSequence title) {
        mTitleText.setText(title);
        setTitle(title);
    }

    protected void setTitleText(int strId) {
        mTitleText.setText(strId);
        setTitle(strId);
    }

    /**
     * color is a color value, not a resource id, because it goes straight to setTextColor(int).
     */
    protected void setTitleText(CharSequence title, int color) {
        setTitleText(title);
        mTitleText.setTextColor(color);
    }

    protected void setTitleText(int strId, int color) {
        setTitleText(strId);
        mTitleText.setTextColor(color);
    }

    protected void setTitleClickListener(View.OnClickListener listener) {
        mTitleText.setOnClickListener(listener);
    }

    protected void cleanRightViewContainer() {
        if (mLlRightViewContainer != null) {
            mLlRightViewContainer.removeAllViews();
        }
    }

    /**
     * Calls closeIMM before goBack, so the keyboard is dismissed before the screen handles the
     * back action.
     */
    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseTitleRnActivity.this.closeIMM();
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Showing the back button always hides the close button; disabling it hides both.
     */
    public void enableBack(boolean isEnable) {
        if (isEnable) {
            icon_back.setVisibility(View.VISIBLE);
            icon_back.setOnClickListener(backClick);
            icon_close.setVisibility(View.GONE);
        } else {
            icon_back.setVisibility(View.GONE);
            icon_close.setVisibility(View.GONE);
        }
    }

    protected void enableBack(boolean isEnable, int drawable) {
        enableBack(isEnable);
    }

    /**
     * Shows both buttons: back keeps the default goBack behaviour, while close runs the caller's
     * listener.
     */
    public void enableBack(View.OnClickListener listener) {
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(backClick);
        icon_close.setVisibility(View.VISIBLE);
        icon_close.setOnClickListener(listener);
    }

    /**
     * Replaces the back icon and its click handler with the caller's, and hides close and clears
     * its listener.
     */
    protected void enableBack(int drawable, View.OnClickListener listener) {
        icon_back.setImageResource(drawable);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(listener);
        icon_close.setVisibility(View.GONE);
        icon_close.setOnClickListener(null);
    }

    /**
     * color is a resource id resolved through getResources().getColor. A bad id throws after
     * setEnabled has already applied, and the exception is only printed.
     */
    public void setMenuEnable(boolean isEnable, int color) {
        try {
            right_text.setEnabled(isEnable);
            right_text.setTextColor(getResources().getColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * disable menu button
     */
    public void disableMenu() {
        mMenuButton.setOnClickListener(null);
        mMenuButton.setVisibility(View.GONE);
    }


    /**
     * When hide is 1 the method returns before anything is cleared, so the previous bar content
     * stays. Otherwise each call replaces eventMap and empties both containers. One LayoutParams
     * instance is shared by every view added here, so a margin set on it applies to all those
     * views.
     */
    public void setNavigationBar(NavigationBar navigationBar, NBarClickListener listener) {
        if (navigationBar.getHide() == 1) {
            return;
        }
        eventMap = new HashMap<>();
        mMenuButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //左边
        mLlLeftViewContainer.removeAllViews();
        // With custom left buttons present, the default back and close buttons are hidden and a
        // 16-unit left margin is set.
        if (navigationBar.getLeftButtons() != null && navigationBar.getLeftButtons().size() != 0) {
            enableBack(false);
            layoutParams.leftMargin = ViewSizeUtil.getCustomDimen(16);
            setBar(listener, layoutParams, navigationBar.getLeftButtons(), 1);
        }
        //右边
        mLlRightViewContainer.removeAllViews();
        // An empty or null right list returns after the right container has been cleared, leaving
        // it empty.
        if (navigationBar.getRightButtons() == null || navigationBar.getRightButtons().size() == 0) {
            return;
        }
        layoutParams.rightMargin = ViewSizeUtil.getCustomDimen(16);
        setBar(listener, layoutParams, navigationBar.getRightButtons(), 2);
    }

    /**
     * type 1 selects the left layouts and container; any other value selects the right ones. A
     * button with a non-empty src becomes an image loaded from src, otherwise a text view. Event
     * types other than click, doubleClick and longPress are ignored.
     */
    private void setBar(NBarClickListener listener, LinearLayout.LayoutParams layoutParams, List<NavigationBar.Button> leftButtons, int type) {
        for (NavigationBar.Button button : leftButtons) {
            View view;
            if (!TextUtils.isEmpty(button.getSrc())) {
                view = View.inflate(this, type == 1 ? R.layout.title_bar_left_img : R.layout.title_bar_right_img, null);
                view.setLayoutParams(layoutParams);
                ImageLoadUtils.load(this, button.getSrc(), (ImageView) view);
            } else {
                view = View.inflate(this, type == 1 ? R.layout.title_bar_left_text : R.layout.title_bar_right_text, null);
                TextView tv = (TextView) view;
                // A font of 0 means 16 sp; a font of 18 gives 18 sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.getFont() == 0 ? 16 : button.getFont());
                if (!TextUtils.isEmpty(button.getColor())) {
                    // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for unparsable strings, which is not caught here.
                    tv.setTextColor(Color.parseColor(button.getColor()));
                }
                tv.setText(button.getTitle());
                view.setLayoutParams(layoutParams);
            }

            if (type == 1) {
                mLlLeftViewContainer.addView(view);
            } else {
                mLlRightViewContainer.addView(view);
            }

            // Buttons without events are still shown but get no listeners.
            if (button.getEvents() == null || button.getEvents().size() == 0) {
                continue;
            }
            eventMap.put(view.getId(), button.getEvents());
            // The per-view tap counter starts at zero, stored under the view's own id.
            view.setTag(view.getId(), 0);
            for (NavigationBar.Event event : button.getEvents()) {
                switch (event.getType()) {
                    case "click":
                    case "doubleClick":
                        // Both click and doubleClick install the same listener; when a button has
                        // both, the second call replaces the first with identical behaviour.
                        setOnClick(listener, view);
                        break;
                    case "longPress":
                        // Events are looked up when the press happens; the first longPress event
                        // is dispatched, or null if none is found. Returning true consumes the
                        // long press, so no click follows it.
                        view.setOnLongClickListener(v -> {
                            List<NavigationBar.Event> events = eventMap.get(v.getId());
                            if (events == null || events.size() == 0) {
                                listener.onClickListener(null);
                            } else {
                                for (NavigationBar.Event e : events) {
                                    if (e.getType().equals("longPress")) {
                                        listener.onClickListener(e);
                                        return true;
                                    }
                                }
                                listener.onClickListener(null);
                            }
                            return true;
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Without a doubleClick event, each tap dispatches the click event at once, which may be null.
     * With one, the first tap opens a 500 ms window. At its end a count of 1 dispatches the click
     * event and 2 or more the doubleClick event; for example, taps at 0 and 300 ms give a count of
     * 2 and a doubleClick.
     */
    private void setOnClick(NBarClickListener listener, View view) {
        //设置双击事件
        view.setOnClickListener(v -> {
            List<NavigationBar.Event> events = eventMap.get(v.getId());
            NavigationBar.Event clickEvent = null;
            NavigationBar.Event doubleClickEvent = null;
            if (events != null && events.size() != 0) {
                for (NavigationBar.Event e : events) {
                    if (e.getType().equals("click")) {
                        clickEvent = e;
                    } else if (e.getType().equals("doubleClick")) {
                        doubleClickEvent = e;
                    }
                }
            }
            NavigationBar.Event finalClickEvent = clickEvent;
            NavigationBar.Event finalClickEvent1 = doubleClickEvent;
            if (finalClickEvent1 != null) {
                // The count is read from the view's tag, incremented and written back; the delayed
                // callback reads the shared field.
                clickNum = (int) v.getTag(v.getId());
                clickNum++;
                v.setTag(v.getId(), clickNum);
                if (clickNum == 1) {
                    // Only the first tap posts the callback; later taps inside the window only
                    // raise the count. The callback then resets it to zero.
                    mHandler.postDelayed(() -> {
                        listener.onClickListener(clickNum <= 1 ? finalClickEvent : finalClickEvent1);
                        clickNum = 0;
                        v.setTag(v.getId(), clickNum);
                    }, 500);
                }
            } else {
                listener.onClickListener(clickEvent);
            }
            // Tracking is reported on every tap, even when dispatch is deferred.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * A null bean is ignored, and an empty src switches to text mode through handleRightText.
     * Otherwise src is Base64 data that the service decodes into the menu icon bitmap. The icon is
     * sized to a 28-unit box and set as the button background; clicks go to the service's
     * menuButtonClick.
     */
    public void enableMenu(RightBtnBean src) {
        if (null == src) {
            return;
        }

        if (TextUtils.isEmpty(src.getSrc())) {
            mMenuButton.setVisibility(View.GONE);
            handleRightText(src);
            return;
        }

        mMenuButton.setVisibility(View.VISIBLE);
        // Base64.decode throws IllegalArgumentException on malformed input.
        byte[] bytes = Base64.decode(src.getSrc(), Base64.DEFAULT);
        Bitmap old = this.bitmap;
        bitmap = Shadow.getService(IBaseActivityService.class).decodeBitmap(bytes);

        //适配后的宽高
        float widthScale = ViewSizeUtil.getCustomDimen(28) * 1f / bitmap.getWidth();
        float heightScale = ViewSizeUtil.getCustomDimen(28) * 1f / bitmap.getWidth();
        float scale = Math.min(widthScale, heightScale);

        int widthAdjustValue = (int) (bitmap.getWidth() * scale);
        int heightAdjustValue = (int) (bitmap.getWidth() * heightScale);
        // The button's parent is a RelativeLayout, so existing params are adjusted in place and
        // requestLayout applies them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuButton.getLayoutParams();
        if (params != null) {
            params.width = widthAdjustValue;
            params.height = heightAdjustValue;
            params.rightMargin = ViewSizeUtil.getCustomDimen(5);
        } else {
            params = new RelativeLayout.LayoutParams(widthAdjustValue, heightAdjustValue);
            params.rightMargin = ViewSizeUtil.getCustomDimen(5);
            mMenuButton.setLayoutParams(new RelativeLayout.LayoutParams(widthAdjustValue, heightAdjustValue));
        }
        mMenuButton.requestLayout();

        mMenuButton.setBackground(new BitmapDrawable(getResources(), bitmap));
        // The old bitmap is recycled only after the new background is set, so the button never
        // draws a recycled bitmap.
        if (null != old && !old.isRecycled()) {
            old.recycle();
        }
        mMenuButton.setOnClickListener(v -> {
            // The service receives right_text, not the menu button, as the view for this click.
            Shadow.getService(IBaseActivityService.class).menuButtonClick(this, right_text);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The right container is always cleared first. An empty list returns there and leaves the menu
     * button as it was, and a null list throws. Each bean becomes a text or image view sharing one
     * LayoutParams with a 16-unit right margin.
     */
    public void enableMenu(List<RightBtnBean> src) {
        mLlRightViewContainer.removeAllViews();
        if (src.isEmpty()) {
            return;
        }
        mMenuButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ViewSizeUtil.getCustomDimen(16);
        for (int i = 0; i < src.size(); i++) {
            RightBtnBean bean = src.get(i);
            if (TextUtils.isEmpty(bean.getSrc())) {
                TextView tv = (TextView) View.inflate(this, R.layout.title_bar_right_text, null);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.getFontSize() == 0 ? 16 : bean.getFontSize());
                if (!TextUtils.isEmpty(bean.getColor())) {
                    tv.setTextColor(Color.parseColor(bean.getColor()));
                }
                tv.setText(bean.getTitle());
                // The bean's event is stored as a tag under the view's own id, so
                // menuButtonArrClick can read it from the view it receives.
                tv.setTag(tv.getId(), bean.getEvent());
                tv.setLayoutParams(layoutParams);
                tv.setOnClickListener(v -> {
                    Shadow.getService(IBaseActivityService.class).menuButtonArrClick(this, tv);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mLlRightViewContainer.addView(tv);
            } else {
                ImageView imgView = (ImageView) View.inflate(this, R.layout.title_bar_right_img, null);
                imgView.setTag(imgView.getId(), bean.getEvent());
                imgView.setLayoutParams(layoutParams);
                ImageLoadUtils.load(this, bean.getSrc(), imgView);
                imgView.setOnClickListener(v -> {
                    Shadow.getService(IBaseActivityService.class).menuButtonArrClick(this, imgView);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mLlRightViewContainer.addView(imgView);
            }
        }
    }

    /**
     * An empty title hides right_text. Otherwise the text color defaults to black, the event is
     * kept in the view's plain tag and the font defaults to 16 sp.
     */
    private void handleRightText(RightBtnBean src) {
        if (!TextUtils.isEmpty(src.getTitle())) {
            right_text.setVisibility(View.VISIBLE);
            right_text.setText(src.getTitle());
            String color = TextUtils.isEmpty(src.getColor()) ? "#000000" : src.getColor();
            right_text.setTextColor(Color.parseColor(color));
            right_text.setTag(src.getEvent());
            right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, src.getFontSize() == 0 ? 16 : src.getFontSize());
            right_text.setOnClickListener(v -> {
                Shadow.getService(IBaseActivityService.class).menuButtonClick(this, right_text);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            right_text.setVisibility(View.GONE);
        }
    }

    /**
     * A null listener hides the menu button instead of clearing its handler.
     */
    protected void enableMenu(View.OnClickListener listener) {
        if (listener != null) {
            mMenuButton.setVisibility(View.VISIBLE);
            mMenuButton.setOnClickListener(listener);
        } else {
            mMenuButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null listener leaves any existing long-click handler and the button's visibility
     * unchanged.
     */
    public void enableMenu(View.OnLongClickListener listener){
        if (listener != null) {
            mMenuButton.setOnLongClickListener(listener);
        }
    }

    /**
     * The icon is only applied when a listener is given; with null the button is just hidden.
     */
    public void enableMenu(int iconId, View.OnClickListener listener) {
        if (listener != null) {
            mMenuButton.setVisibility(View.VISIBLE);
            mMenuButton.setOnClickListener(listener);
            mMenuButton.setImageResource(iconId);
        } else {
            mMenuButton.setVisibility(View.GONE);
        }
    }

    public void enableMenu(int iconId, View.OnLongClickListener listener) {
        if (listener != null) {
            mMenuButton.setVisibility(View.VISIBLE);
            mMenuButton.setOnLongClickListener(listener);
            mMenuButton.setImageResource(iconId);
        } else {
            mMenuButton.setVisibility(View.GONE);
        }
    }

    public void hideCamera() {
        mMenuButton.setVisibility(View.GONE);
    }

    /**
     * Same pattern as the menu variants, applied to the separate right image button.
     */
    protected void enableRightBtn(int iconId, View.OnClickListener listener) {
        if (listener != null) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setOnClickListener(listener);
            right_btn.setImageResource(iconId);
        } else {
            right_btn.setVisibility(View.GONE);
        }
    }

    protected void enableShare(int iconId, View.OnClickListener listener) {
        if (listener != null) {
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setOnClickListener(listener);
            mShareButton.setImageResource(iconId);
        } else {
            mShareButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null listener hides right_text and leaves its text unchanged.
     */
    public void enableMenu(String title, View.OnClickListener listener) {
        if (listener != null) {
            right_text.setVisibility(View.VISIBLE);
            right_text.setOnClickListener(listener);
            right_text.setText(title);
        } else {
            right_text.setVisibility(View.GONE);
        }
    }


    protected void setBgColor(int bgColor) {
        mTitleBar.setBackgroundColor(bgColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last decoded menu icon; earlier ones were recycled as they were replaced.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Slides the bar down by its own height while fading it out over 300 ms, then sets INVISIBLE,
     * so it keeps its layout space unlike GONE. The height is read at call time; before layout it
     * is 0 and only the fade is seen.
     */
    public void hideTitleBarWithAni() {
        ObjectAnimator translation = ObjectAnimator.ofFloat(mTitleBar, "translationY", 0.0f, mTitleBar.getHeight());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mTitleBar, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTitleBar.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.playTogether(translation, alpha);
        animatorSet.start();
    }

    public void showTitleBarWithAni() {
        // Made visible first so the animation is drawn; the bar moves from its height offset back
        // to 0 while fading in.
        mTitleBar.setVisibility(View.VISIBLE);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mTitleBar, "translationY", mTitleBar.getHeight(), 0.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mTitleBar, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTitleBar.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.playTogether(alpha, translation);
        animatorSet.start();
    }

    private View mLoadingView;
    private IOSLoadingView mLoadingWegit;
    private Bitmap bitmap;

    public void showLoadingView() {
        // Guarded so rotation starts only when the overlay actually changes state; repeated calls
        // do not restart it.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingWegit.startRotate();
        }
    }

    public void hideLoadingView() {
        if (mLoadingView.getVisibility() != View.GONE) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingWegit.stopRotate();
        }
    }

    /**
     * Needs a content layout, since mContentView is null when getContentLayout returned zero or
     * less. fillAfter keeps the final alpha after the animation ends.
     */
    public void showContentWithAni(Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        if (null != listener) {
            animation.setAnimationListener(listener);
        }
        animation.setFillAfter(true);
        animation.setDuration(100);
        mContentView.setAnimation(animation);
    }

    public void hideContentWithAni(Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        if (null != listener) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(100);
        animation.setFillAfter(true);
        // fillAfter leaves the content drawn transparent, but the view stays VISIBLE and still
        // receives touches.
        mContentView.startAnimation(animation);
    }

    /**
     * Subclasses implement handleMsg; messages that arrive after the activity has been garbage
     * collected are dropped.
     */
    public abstract static class MyHandler extends Handler {
        private final WeakReference<BaseTitleRnActivity> mActivty;

        public MyHandler(BaseTitleRnActivity activity) {
            mActivty = new WeakReference<BaseTitleRnActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseTitleRnActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                handleMsg(msg);
            }
        }

        public abstract void handleMsg(Message msg);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException ex) {
            // A missing target activity goes to handleStartActivityError instead of crashing.
            handleStartActivityError(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The platform's two-argument version forwards to the three-argument one with null
        // options, so the catch above covers these calls too.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Called by the default back button after closeIMM.
     */
    protected abstract void goBack();
}
