/*
 * Shows toasts with custom layouts through the application context. Each method inflates its own
 * layout, fills in the text and an optional icon or Lottie animation, then sets gravity, offset
 * and duration before showing. Five of them first cancel all FloatWindow windows. Bottom toasts
 * sit either 20% of the screen height or 80 dp above the bottom edge, the loading and icon
 * variants are centred, and only showCusIconText uses the long duration.
 */
package com.elronor.wgwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.floatingwindow.FloatWindow;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.WgApp;

public class CustomToastUtils {
    /**
     * 162 dp converted to pixels and rounded by adding 0.5 before truncation; for example, density
     * 2.75 gives 445.5 + 0.5 = 446. As a static initializer, it needs WgApp.app set before this
     * class is first used.
     */
    public static int DEFAULT_OFFSET=(int) (162*WgApp.app.getApp().getResources().getDisplayMetrics().density+0.5);
    public static void showCusText(String text){
        FloatWindow.cancelAll();
        int height=getScreenHeight();

        // The offset is a fifth of the full display height; for example, 2400 px gives 480 px
        // above the bottom edge.
        int offset= (int) (height*0.2);
        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_view_only_text,null);
        toast.setView(contentView);
        // The layout's root view must itself be a TextView for this cast to succeed;
        // showCusCenterText relies on the same layout.
        TextView tvText=(TextView) contentView;
        tvText.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM,0,offset);
        toast.show();

    }

    public static void showCusCenterText(String text){
        FloatWindow.cancelAll();
        int height=getScreenHeight();

        int offset= (int) (height*0.2);
        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_view_only_text,null);
        toast.setView(contentView);
        TextView tvText=(TextView) contentView;
        tvText.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centred, but still given the 20% vertical offset, so the toast is shifted vertically
        // from the exact centre by that amount.
        toast.setGravity(Gravity.CENTER,0,offset);
        toast.show();

    }

    public static void showNewToastCusText(String text){
        FloatWindow.cancelAll();
        // A fixed 80 dp converted with CommonUtils, independent of screen height.
        int offset=CommonUtils.dip2px(WgApp.app.getApp(),80);
        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_new_toast_view_only_text,null);
        toast.setView(contentView);
        TextView tvText=(TextView) contentView;
        tvText.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM,0,offset);
        toast.show();
    }

    public static void showCusIconText(String text,String iconUrl){
        FloatWindow.cancelAll();
        int offset=CommonUtils.dip2px(WgApp.app.getApp(),80);
        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_view_text_and_icon,null);
        toast.setView(contentView);
        ImageView ivIcon=contentView.findViewById(R.id.iv_icon);
        TextView tvText=contentView.findViewById(R.id.tv_title);
        tvText.setText(text);
        // An empty or null icon URL hides the image so only the text shows; otherwise Glide loads
        // it asynchronously into the view.
        if(TextUtils.isEmpty(iconUrl)){
            ivIcon.setVisibility(View.GONE);
        }else{
            ivIcon.setVisibility(View.VISIBLE);
            Glide.with(contentView.getContext()).load(iconUrl).into(ivIcon);
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM,0,offset);
        toast.show();
    }
    /**
     * Unlike the plain text toasts, this one does not cancel floating windows. The Lottie view
     * from the layout starts playing only after show.
     */
    public static void showCusLoadingHor(String text){
        int height=getScreenHeight();
        int offset= (int) (height*0.2);
        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_view_text_with_icon,null);

        toast.setView(contentView);
        LottieAnimationView ivIcon=contentView.findViewById(R.id.la_icon);
        TextView tvText=contentView.findViewById(R.id.tv_title);
        tvText.setText(text);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM,0,offset);
        toast.show();
        ivIcon.playAnimation();
    }
    public static void showLeftIconToast(String text,int iconRes){
        FloatWindow.cancelAll();

        int height=getScreenHeight();

        int offset= (int) (height*0.2);
        Toast toast=new Toast(WgApp.app.getApp());

        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_view_text_with_icon_left,null);
        toast.setView(contentView);

        ImageView ivIcon=contentView.findViewById(R.id.la_icon);
        TextView tvText=contentView.findViewById(R.id.tv_title);
        tvText.setText(text);
        // iconRes must be a drawable resource id.
        ivIcon.setImageResource(iconRes);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM,0,offset);
        toast.show();
    }
    /**
     * The white flag switches the background and title colour. These are resolved through the
     * passed context, while the view itself is inflated with the application context. The
     * animation string goes to LottieAnimationView.setAnimation as an asset name.
     */
    public static void showCusLoadingVerSmall(String text,String animation,Context context,boolean white){

        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_view_text_with_icon_ver,null);
        LinearLayout ll_toast_conteiner = contentView.findViewById(R.id.ll_toast_container);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        if (white){
            ll_toast_conteiner.setBackground(context.getResources().getDrawable(R.drawable.bg_toast_view_white1));
            tv_title.setTextColor(context.getResources().getColor(R.color._B5B9BD));
        }else {
            ll_toast_conteiner.setBackground(context.getResources().getDrawable(R.drawable.bg_toast_view));
            tv_title.setTextColor(context.getResources().getColor(R.color._FFFFFF));
        }
        toast.setView(contentView);
        LottieAnimationView ivIcon=contentView.findViewById(R.id.la_icon);
        ivIcon.setAnimation(animation);
        TextView tvText=contentView.findViewById(R.id.tv_title);
        tvText.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
        ivIcon.playAnimation();
    }

    /**
     * Shows a static drawable instead of an animation, always on the dark background with white
     * text, centred with no offset.
     */
    public static void showIconLoading(String text, Drawable icon,Context context){
        int height=getScreenHeight();
        int offset=ScreenUtils.dip2px(context,48);

        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_with_icon_ver,null);
        LinearLayout ll_toast_conteiner = contentView.findViewById(R.id.ll_toast_container);
        ImageView ivIcon=contentView.findViewById(R.id.la_icon);
        TextView tv_title=contentView.findViewById(R.id.tv_title);
        ll_toast_conteiner.setBackground(context.getResources().getDrawable(R.drawable.bg_toast_view));
        tv_title.setTextColor(context.getResources().getColor(R.color._FFFFFF));
        toast.setView(contentView);
        ivIcon.setImageDrawable(icon);
        tv_title.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Uses system resources, so the height comes from the default display metrics rather than from
     * any window or activity.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Larger centred variant of showCusLoadingVerSmall, keeping the layout's own colours.
     */
    public static void showCusLoadingVerBig(String text, String animation, Context context) {
        Toast toast=new Toast(WgApp.app.getApp());
        View contentView=View.inflate(WgApp.app.getApp(), R.layout.item_toast_view_text_with_icon_ver_big,null);
        toast.setView(contentView);
        LottieAnimationView ivIcon=contentView.findViewById(R.id.la_icon);
        ivIcon.setAnimation(animation);
        TextView tvText=contentView.findViewById(R.id.tv_title);
        tvText.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
        ivIcon.playAnimation();
    }
}
