/*
 * Hosts a child FocusFragment under a title bar and lays out that bar and the content area from
 * URL rules stored in preferences. onCreateView registers for bus events, adds the child, hands
 * its URL to the host activity and applies the first matching rule. Two bus events deliver Base64
 * images (or text) for the title-bar buttons, and clicks on those buttons send a JSON message with
 * a numeric code to the child's callHandler. Lifecycle callbacks are also passed to the child when
 * a NodeConfig flag is on, and each callback is reported to the analytics helper.
 */
package com.draterex.dragon.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.bean.WebUrlRulesBean;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.yalantis.ucrop.util.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主页关注的父容器,加载子FocusFragment,并根据网址规则动态调整标题栏
 */
public class FocusWrapFragment extends Fragment {

    /**
     * Child fragment created in onCreateView. Every button click and every forwarded lifecycle
     * call targets it.
     */
    private FocusFragment focusFragment;
    private ImageButton ivSort;
    private View mBottomSpin;
    private ImageButton ivFansMenu;
    /**
     * Bitmap behind ivSort's background, kept so the previous image can be recycled once a new one
     * replaces it.
     */
    private Bitmap bitmap;
    /**
     * Bitmap behind ivFansMenu's background, kept for the same recycle-on-replace reason as
     * bitmap.
     */
    private Bitmap bitmapFans;
    private RelativeLayout mTitleContainer;
    private TextView right_text;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the views are found and unregistered in onDestroy, so bus events can
        // arrive at any point in between.
        WgBus.registerObserver(this);
        View view = inflater.inflate(R.layout.fragment_focus, null);
        mTitleContainer =  view.findViewById(R.id.rl_title_container);
        mBottomSpin = view.findViewById(R.id.bottom_spin);
        // The child is added and its URL read before commit(). getUrl is therefore called on a
        // newly constructed fragment whose own lifecycle has not run yet.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        focusFragment = new FocusFragment();
        ft.add(R.id.fragment_content,focusFragment);
        String url = focusFragment.getUrl();
        initView(url,view);
        initSortView(view);
        initFansView(view);
        // commit() is asynchronous, so the child attaches after this view is returned.
        ft.commit();
        return view;
    }

    /**
     * Passes the URL to the host activity, gives the title container a fixed 44dp height with a
     * top margin equal to the status bar height so it sits below the bar, then applies the URL
     * rules to the content frame.
     */
    private void initView(String url,View view){
        if(getActivity() instanceof BaseTitleActivity){
            ((MainActivity)getActivity()).setFocusWrapPath(url);
            ((MainActivity)getActivity()).setWebViewPath(url);
        }
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getActivity(),44));
        titleLayoutParams.topMargin = ViewSizeUtil.getStatusBarHeight(getActivity());
        mTitleContainer.setLayoutParams(titleLayoutParams);
        urlRulesCheck(url,view.findViewById(R.id.fragment_content),R.id.rl_title_container);
    }

    private void initSortView(View view) {
         ivSort = view.findViewById(R.id.iv_sort_type);
         right_text = view.findViewById(R.id.tv_right_text);

        // Dims the button to 0.4 alpha on press and restores it on up or cancel. Returning false
        // leaves the event unconsumed, so the click listener below still fires.
        ivSort.setOnTouchListener((v1, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v1.setAlpha(0.4f);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v1.setAlpha(1.0f);
                    break;

                default:
                    break;
            }
            return false;
        });
        ivSort.setOnClickListener(v1 -> {
            // The tag holds the event string from the last title-bar bus event. Before any event
            // arrives it is null, and an empty string is sent instead.
            Object o = ivSort.getTag();
            String event = o == null ? "" : (String) o;
            // Code 10 and the event string are wrapped in a JSObject, serialized with Gson and
            // passed to the child's callHandler. Any reply is only logged.
            JSObject singelToJs = new JSObject<>(10, event);
            if (focusFragment != null) {
                focusFragment.callHandler(GsonFactory.getSingletonGson().toJson(singelToJs), message -> NLog.e("FocusWrapFragment", message));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v1); //sensor
        });
    }

    private void initFansView(View view){
        ivFansMenu = view.findViewById(R.id.iv_fans_type);
        ViewClickEffect.setAlphaChange(ivFansMenu);
        ivFansMenu.setOnClickListener(v -> {
            Object o = ivFansMenu.getTag();
            String event = o == null ? "" : (String) o;
            // Same path as the sort button, but with code 45.
            JSObject singelToJs = new JSObject<>(45, event);
            if (focusFragment != null) {
                focusFragment.callHandler(GsonFactory.getSingletonGson().toJson(singelToJs), message -> NLog.e("FocusWrapFragment", message));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v); //sensor
        });
    }

    /**
     * Returns true only when a rule matched and the layout was changed. It returns false on an
     * empty URL, when no rules are stored, when the JSON array is empty, or when nothing matches.
     */
    public boolean urlRulesCheck(String url,View webFrameLayout,int titleBarId) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String webUrlRules = PrefsUtils.loadPrefString(getContext(), Constants.WEB_PAGE_URL_RULES);
        if (TextUtils.isEmpty(webUrlRules)) {
            return false;
        }
        // Rules are stored as a JSON array string and parsed with fastjson on every call.
        List<WebUrlRulesBean> webUrlRulesBeans = JSON.parseArray(webUrlRules, WebUrlRulesBean.class);
        if (webUrlRulesBeans == null || webUrlRulesBeans.size() <= 0) {
            return false;
        }
        for (int i = 0; i < webUrlRulesBeans.size(); i++) {
            WebUrlRulesBean webUrlRulesBean = webUrlRulesBeans.get(i);
            // Each rule's reg is compiled on each call, so a syntax error in a stored pattern
            // throws PatternSyntaxException out of this method.
            Pattern p = Pattern.compile(webUrlRulesBean.getReg());
            Matcher m = p.matcher(url);
            // find() matches anywhere in the URL. A rule applies only if its navigator type is
            // "1", "2" or "3" and the host is a MainActivity. For example, reg "focus" with type
            // "2" against a URL containing "focus" places the content below the title bar.
            if (m.find() && ("1".equals(webUrlRulesBean.getNavigatorType())
                    || "2".equals(webUrlRulesBean.getNavigatorType())
                    || "3".equals(webUrlRulesBean.getNavigatorType())) && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setFocusWrapNavigatorType(webUrlRulesBean.getNavigatorType());
                ((MainActivity) getActivity()).hideStatusBar();
                if ("1".equals(webUrlRulesBean.getNavigatorType())) {
                    // Types 1 and 3 let the content fill the parent so the transparent title bar
                    // overlays it, and the bottom spin view is hidden.
                    webFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    mTitleContainer.setBackgroundColor(getResources().getColor(R.color.trans));
                    mBottomSpin.setVisibility(View.GONE);
                } else if ("2".equals(webUrlRulesBean.getNavigatorType())) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Type 2 anchors the content below the title bar, paints the bar white and
                    // shows the bottom spin view.
                    params.addRule(RelativeLayout.BELOW, titleBarId);
                    webFrameLayout.setLayoutParams(params);
                    mTitleContainer.setBackgroundColor(getResources().getColor(R.color.white));
                    mBottomSpin.setVisibility(View.VISIBLE);
                } else if ("3".equals(webUrlRulesBean.getNavigatorType())) {
                    webFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    mTitleContainer.setBackgroundColor(getResources().getColor(R.color.trans));
                    mBottomSpin.setVisibility(View.GONE);
                }
                // Returning at the first hit means rules earlier in the array take priority.
                return true;
            }
        }
        return false;
    }

    @EventObserver(event = "event_friend_title_bar_3")
    void handleJsInvokeTitleInfo3(RightBtnBean rightBtnBean){
        // Ignored unless both share flags are open. It also returns quietly if the bean or the
        // button is missing.
        if(!NodeConfig.isShareMakeOpen() || !NodeConfig.isShareMakeBizOpen()) return;
        if (rightBtnBean == null) {
            return;
        }
        if(ivFansMenu == null) return;
        ivFansMenu.setVisibility(View.VISIBLE);
        ivFansMenu.setTag(rightBtnBean.getEvent());
        // The Base64 src is decoded to bytes and turned into a bitmap by the activity service.
        byte[] decode = Base64.decode(rightBtnBean.getSrc(), Base64.DEFAULT);
        // The old bitmap is recycled only after the new background is set, so the view never draws
        // a recycled bitmap.
        Bitmap bitmap = bitmapFans;
        bitmapFans = Shadow.getService(IBaseActivityService.class).decodeBitmap(decode);
        int w,h;
        // A zero width or height means "size from the image": the height is 28dp and the width
        // scales by the aspect ratio. A 200x100 image therefore gets a width twice the 28dp
        // height. Otherwise both sides come from the bean, in dp.
        if(rightBtnBean.getWidth()==0 || rightBtnBean.getHeight()==0){
            float radio = bitmapFans.getWidth() * 1.0f / bitmapFans.getHeight();
            w = (int)(radio*Utils.dip2px(WgApp.app.getApp(),28));
            h = Utils.dip2px(WgApp.app.getApp(),28);
        }
        else{
            w = Utils.dip2px(WgApp.app.getApp(),rightBtnBean.getWidth());
            h = Utils.dip2px(WgApp.app.getApp(),rightBtnBean.getHeight());
        }
        // Existing params are changed in place, and requestLayout below makes the new size take
        // effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFansMenu.getLayoutParams();
        if(layoutParams!=null) {
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.rightMargin = Utils.dip2px(WgApp.app.getApp(),10);
        }
        else {
            layoutParams = new RelativeLayout.LayoutParams(w,h);
            layoutParams.rightMargin = Utils.dip2px(WgApp.app.getApp(),10);
            ivFansMenu.setLayoutParams(new RelativeLayout.LayoutParams(w,h));
        }
        ivFansMenu.requestLayout();
        ivFansMenu.setBackground(new BitmapDrawable(getResources(),bitmapFans));
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @EventObserver(event = "event_friend_title_bar")
    void handleJsInvokeTitleInfo(RightBtnBean rightBtnBean){
        // An empty src means a text button: the image button is hidden and right_text is shown or
        // hidden from the title. Otherwise the image path matches the fans button.
        if(TextUtils.isEmpty(rightBtnBean.getSrc())){
            ivSort.setVisibility(View.GONE);
            handleRightText(rightBtnBean);
        }else {
            ivSort.setVisibility(View.VISIBLE);
            ivSort.setTag(rightBtnBean.getEvent());
            byte[] decode = Base64.decode(rightBtnBean.getSrc(), Base64.DEFAULT);
            Bitmap bitmap = this.bitmap;
            this.bitmap = Shadow.getService(IBaseActivityService.class).decodeBitmap(decode);

            int w,h;
            if(rightBtnBean.getWidth()==0 || rightBtnBean.getHeight()==0){
                float radio = this.bitmap.getWidth() * 1.0f / this.bitmap.getHeight();
                w = (int)(radio*Utils.dip2px(WgApp.app.getApp(),28));
                h = Utils.dip2px(WgApp.app.getApp(),28);
            }
            else{
                w = Utils.dip2px(WgApp.app.getApp(),rightBtnBean.getWidth());
                h = Utils.dip2px(WgApp.app.getApp(),rightBtnBean.getHeight());
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSort.getLayoutParams();
            if(layoutParams!=null) {
                layoutParams.width = w;
                layoutParams.height = h;
                layoutParams.rightMargin = Utils.dip2px(WgApp.app.getApp(),10);
            }
            else {
                layoutParams = new RelativeLayout.LayoutParams(w,h);
                layoutParams.rightMargin = Utils.dip2px(WgApp.app.getApp(),10);
                ivSort.setLayoutParams(new RelativeLayout.LayoutParams(w,h));
            }
            ivSort.requestLayout();
            ivSort.setBackground(new BitmapDrawable(getResources(),this.bitmap));
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
    /**
     * Shows the title text, black unless a color is given, at 16sp unless fontSize is non-zero. A
     * click hands the view to the activity service's menuButtonClick. An empty title hides the
     * text.
     */
    private void handleRightText(RightBtnBean rightBtnBean) {
        if(!TextUtils.isEmpty(rightBtnBean.getTitle())){
            right_text.setVisibility(View.VISIBLE);
            right_text.setText(rightBtnBean.getTitle());
            String color = TextUtils.isEmpty(rightBtnBean.getColor()) ? "#000000" : rightBtnBean.getColor();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            right_text.setTextColor(Color.parseColor(color));
            right_text.setTag(rightBtnBean.getEvent());
            right_text.setIncludeFontPadding(false);
            right_text.setGravity(Gravity.CENTER);
            right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,  rightBtnBean.getFontSize() == 0?16 : rightBtnBean.getFontSize());
            right_text.setOnClickListener(view ->{
                Shadow.getService(IBaseActivityService.class).menuButtonClick(getContext(), right_text);
                SensorsDataAutoTrackHelper.trackViewOnClick(view); //sensor
            });
        }else{
            right_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WgBus.unRegisterObserver(this);
        // With the flag on, the child's lifecycle methods are called directly from this fragment's
        // callbacks, in addition to those its fragment manager delivers.
        if(NodeConfig.isFocusFragmentLifeCycle()){
            if(focusFragment != null){
                focusFragment.onDestroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(NodeConfig.isFocusFragmentLifeCycle()){
            if(focusFragment != null){
                focusFragment.onResume();
            }
        }
        // Reports the resume to the analytics helper. The other overrides below report their
        // events the same way.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(NodeConfig.isFocusFragmentLifeCycle()){
            if(focusFragment != null){
                focusFragment.onHiddenChanged(hidden);
            }
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        if(NodeConfig.isFocusFragmentLifeCycle()){
            if(focusFragment != null){
                focusFragment.onPause();
            }
        }
        FragmentTrackHelper.trackFragmentPause(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
