/*
 * Shows a non-touchable bubble above an anchor view, built from a TabRedDotStatus. The constructor
 * inflates the layout and picks one of two forms: an image bubble when the bubble type is 2, or a
 * text bubble with its digits enlarged and an optional icon. show() sizes the window, computes
 * offsets that centre it above the anchor and displays it. Image bubbles appear only after their
 * background bitmap loads; text bubbles are measured and shown at once. Showing is skipped while
 * the activity is finishing, and when the NodeConfig crash flag is on, show and dismiss also skip
 * a destroyed activity and catch exceptions.
 */
package com.draterex.dragon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.TabRedDotStatus;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkTabPopupWindow extends PopupWindow {

    /**
     * Kept as an Activity so show and dismiss can check isFinishing and isDestroyed; it is also
     * the Glide context in show.
     */
    private Activity mContext;
    private ImageView mIvIndicatorDown;
    /**
     * Must be non-null: both initView and show call getBubbleType on it unconditionally, and the
     * branch taken here must match the one taken in show.
     */
    private TabRedDotStatus mTabRedDotStatus;
    private ImageView mIvContent;

    public WorkTabPopupWindow(Activity context,TabRedDotStatus tabRedDotStatus) {
        super(context);
        this.mContext = context;
        this.mTabRedDotStatus = tabRedDotStatus;
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_work_tab,null);
        setContentView(view);

        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setFocusable(false);
        // With touches off, taps fall through to whatever lies beneath the bubble.
        setTouchable(false);
        if (NodeConfig.homePopWindowFix()) {
            setInputMethodMode(INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mIvIndicatorDown = (ImageView)view. findViewById(R.id.iv_indicator_down);
        mIvContent = (ImageView) view.findViewById(R.id.iv_content);
        if(mTabRedDotStatus.getBubbleType() == 2){
            llContent.setVisibility(View.GONE);
            mIvContent.setVisibility(View.VISIBLE);
        }
        else {
            llContent.setVisibility(View.VISIBLE);
            mIvContent.setVisibility(View.GONE);
            String strContent = mTabRedDotStatus.getDesc();
            try {
                // find() succeeds on any non-digit, so an all-digit desc gets plain text.
                // Otherwise numStr is every digit joined together, e.g. "3 new" gives "3" at index
                // 0, with "3" at 12dp and " new" at 10dp. With no digits numStr is empty, indexOf
                // gives 0 and the whole text takes the 10dp suffix span. Digits split by other
                // characters, e.g. "1a2" giving "12", make indexOf return -1, so setSpan throws
                // and the catch shows plain text; a null desc also lands in the catch.
                Pattern        pattern = Pattern.compile("[^0-9]");
                Matcher matcher = pattern.matcher(strContent);
                if(matcher.find()){
                    String numStr = matcher.replaceAll("").trim();
                    int startIndex = strContent.indexOf(numStr);
                    SpannableString ss = new SpannableString(strContent);
                    //设置特殊样式
                    AbsoluteSizeSpan normalSpan = new AbsoluteSizeSpan(ScreenUtils.dip2px(WgApp.app.getApp(),10f));
                    AbsoluteSizeSpan numSpan = new AbsoluteSizeSpan(ScreenUtils.dip2px(WgApp.app.getApp(),12f));
                    // Only gives the prefix a span when the digits do not start the text.
                    if(startIndex>0) {
                        ss.setSpan(normalSpan, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ss.setSpan(numSpan, startIndex, startIndex + numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(startIndex + numStr.length()<strContent.length()) {
                        // a span object can only cover one range, so the suffix gets its own
                        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(WgApp.app.getApp(),10f)), startIndex + numStr.length(), strContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvContent.setText(ss);
                }else {
                    tvContent.setText(strContent);
                }


            } catch (Exception e) {
                e.printStackTrace();
                tvContent.setText(strContent);
            }
            // TextUtils.isEmpty treats null and "" alike, so either hides the icon.
            if(TextUtils.isEmpty(mTabRedDotStatus.getDrawUrl())){
                ivIcon.setVisibility(View.GONE);
            }else {
                ivIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(mTabRedDotStatus.getDrawUrl()).into(ivIcon);
            }
        }

    }

    public void show(View anchor,int screenHeightDiff){
        int gap = Utils.dp2px(WgApp.app.getApp(), 2f);
        if(mTabRedDotStatus.getBubbleType() == 2){
            //设置宽高
            int height = Utils.dp2px(WgApp.app.getApp(),42f);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(height);


            // The load is asynchronous, so sizing, offsets and showing all happen in the callback,
            // after which the activity or anchor may have changed; hence the checks inside it.
            Glide.with(mContext).asBitmap().load(mTabRedDotStatus.getBackgroundUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Keeps the bitmap's aspect ratio at a 42dp height, e.g. a 200x100 bitmap
                    // becomes twice 42dp wide.
                    int width = (int) ((1.0f * resource.getWidth() / resource.getHeight()) * Utils.dp2px(mContext,42f));
                    Glide.with(mContext).load(resource).override(width,height).into(mIvContent);

                    // The bitmap is already set into mIvContent, but the window is not shown
                    // against an anchor that is missing or not laid out.
                    if(anchor == null || anchor.getWidth() == 0 || anchor.getHeight() == 0) return;
                    // Centres the bubble on the anchor; the value is negative when the bubble is
                    // wider.
                    int xoff = (anchor.getWidth() - width) / 2;
                    // A drop-down sits below the anchor, so lifting it by bubble height, anchor
                    // height and gap puts it above; screenHeightDiff moves it back down. E.g.
                    // 126px height, 150px anchor, 6px gap, diff 0 gives -282.
                    int yoff = - (height - screenHeightDiff + anchor.getHeight() + gap);

                    if (NodeConfig.crashFixCrashPopupWindowException() && (mContext == null || mContext.isDestroyed())) {
                        return;
                    }
                    if (mContext.isFinishing() || anchor.getVisibility() == View.GONE) {
                        return;
                    }
                    if (NodeConfig.crashFixCrashPopupWindowException()) {
                        try {
                            PopupWindowCompat.showAsDropDown(WorkTabPopupWindow.this, anchor, xoff, yoff, Gravity.START);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        PopupWindowCompat.showAsDropDown(WorkTabPopupWindow.this,anchor,xoff,yoff, Gravity.START);
                    }
                }
            });

        }
        else {
            //设置宽高
            int height = Utils.dp2px(WgApp.app.getApp(),24f);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(height);

            //获取实际宽度
            getContentView().measure(makeDropDownMeasureSpec(getWidth()), makeDropDownMeasureSpec(getHeight()));
            int realWidth = getContentView().getMeasuredWidth();

            if(realWidth == 0|| anchor == null || anchor.getWidth() == 0 || anchor.getHeight() == 0) return;
            int xoff = (anchor.getWidth() - realWidth) / 2;
            int yoff = - (height - screenHeightDiff + anchor.getHeight() + gap);

            //根据屏幕宽度调整指示箭头x坐标
            int anchorCenterX = (int) (anchor.getX() + anchor.getWidth()/2);
            int scrollX ;
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            // scrollX is the arrow's x inside the bubble. In the left half it is the anchor
            // centre, capped at half the bubble width. On the right, when the space to the screen
            // edge is under half the width, the arrow moves right: screen 1080, centre 1000, width
            // 300 gives distance 80 and scrollX 220. The result is then shifted left by 7dp.
            if(anchorCenterX <= screenWidth/2){
                scrollX = Math.min(anchorCenterX, realWidth/2);
            }else {
                int distance = screenWidth - anchorCenterX;
                scrollX = (distance<realWidth/2?realWidth-distance:realWidth/2);
            }
            int offset = Utils.dp2px(mContext, 7f);
            scrollX -= offset;
            mIvIndicatorDown.setX(scrollX);

            if (NodeConfig.crashFixCrashPopupWindowException() && (mContext == null || mContext.isDestroyed())) {
                return;
            }
            if (mContext.isFinishing() || anchor.getVisibility() == View.GONE) {
                return;
            }
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                try {
                    PopupWindowCompat.showAsDropDown(WorkTabPopupWindow.this, anchor, xoff, yoff, Gravity.START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PopupWindowCompat.showAsDropDown(WorkTabPopupWindow.this,anchor,xoff,yoff, Gravity.START);
            }


        }



    }

    @Override
    public void dismiss() {
        // With the flag on, a finishing or destroyed activity makes dismiss a no-op instead of
        // calling the superclass.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
                    return;
                }
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.dismiss();
        }
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the content reports its natural width; any other value,
     * e.g. a 72px height, becomes an EXACTLY spec of that size.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

}
