/*
 * Floats a small draggable video window for a goods item over the current screen. show either
 * opens it at once, or first has LivePlaybackContent load the item's first image as a cover bitmap
 * and opens it from that callback. showInternal checks LivePlaybackContent.canShow, installs the
 * drag handler and sets the lower drag limit from the root view. It then shows the window at the
 * top-right of the allowed area and starts the video. mMaxY is set only in showInternal, so the
 * drag clamp depends on show having run; dismiss also releases the content's player.
 */
package com.wg.live.view.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.foundation.service.NodeConfig;
import com.wg.live.view.R;

/**
 * 商品回放窗口
 */
public class GoodsPlayBackPopupWindow extends PopupWindow {
    private static final String TAG = "GoodsPlayBackPopupWindow";
    private Context mContext;
    private LivePlaybackContent mRootView;

    private int mScreenHeight;
    private int mScreenWidth;

    private int mWindowStatusBarHeight;
    private int mNavigationBarHeight;

    /**
     * Drag limits in pixels for the window position: a 16dp side margin, an 88dp strip kept clear
     * on the right, and a top limit below the status bar, the navigation bar height and 44dp more.
     */
    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    private String mReferrerTitle = "";


    public GoodsPlayBackPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        mRootView = new LivePlaybackContent(this.mContext);
        mScreenHeight = CommonUtils.getScreenHeight(this.mContext);
        mScreenWidth = ScreenUtils.getScreenWidth(this.mContext);

        mWindowStatusBarHeight = CommonUtils.getStatusBarHeight(this.mContext);
        mNavigationBarHeight = CommonUtils.getNavigationBarHeight((Activity) this.mContext);

        mMinX = DensityUtil.dp2px(16);
        mMaxX = mScreenWidth - mMinX - DensityUtil.dp2px(88);
        mMinY = mWindowStatusBarHeight + mNavigationBarHeight + DensityUtil.dp2px(44);

        initView();
    }

    private void initView() {
        setContentView(mRootView);
        setHeight(DensityUtil.dp2px(156));
        // Width keeps a 720:1280 proportion of the 156dp height using integer math; for example,
        // at 3 px per dp the height is 468 px and the width is 468*720/1280 = 263 px.
        setWidth(DensityUtil.dp2px(156) * 720 /1280);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.share_lay_selector_trans));
        setAnimationStyle(R.style.LivePopupWindowAnimation);

    }

    /**
     * Without a cover the window opens immediately with no thumbnail; otherwise it opens only when
     * the cover bitmap arrives, so if the image never loads the window is never shown.
     */
    public void show( View anchor, View root, String videUrl, String liveId, boolean isShowCover, GoodsListBean goodsListBean) {
        final String shopId = goodsListBean.getShop_id();
        final  String miniapp_name = goodsListBean.getMiniapp_name();
        if (!isShowCover) {
            showInternal(anchor, root, videUrl, shopId, liveId, null,miniapp_name);
            return;
        }

        String cover = "";
        if (goodsListBean.getImgs() != null && goodsListBean.getImgs().size() != 0) {
            cover = goodsListBean.getImgs().get(0);
        }
        mRootView.showPrepare(cover, new LivePlaybackContent.VideoPlaybackPrepareListener() {
            @Override
            public void onCompletion(Bitmap drawable) {
                showInternal(anchor, root, videUrl, shopId, liveId, drawable,miniapp_name);
            }

            @Override
            public void onClose() {
                // When the NodeConfig switch is on, the window is closed only while the anchor's
                // activity is still valid.
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                  if ( CommonUtils.isActivityValid(anchor.getContext(),"GoodsPlayBackPopupWindow")){
                      dismiss();
                  }
                }else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // With the NodeConfig switch on, exceptions from closing are caught and printed; the
        // player is released after the window itself is dismissed.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                super.dismiss();
                if (mRootView != null) {
                    mRootView.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            super.dismiss();
            if (mRootView != null) {
                mRootView.dismiss();
            }
        }
    }

    private void showInternal(View anchor,View root, String videUrl, String shopId, String liveId, Bitmap drawable,String miniapp_name) {
        if(!LivePlaybackContent.canShow(mContext)) {
            return;
        }

        // A new interceptor is installed on every show; it moves the window with the finger and
        // returns false so the touch still reaches the content's own click handlers.
        setTouchInterceptor(new View.OnTouchListener() {
            int startX;    //点击时x坐标
            int startY;    //点击时y坐标
            int offsetX;    //移动偏移量
            int offsetY;    //移动偏移量
            int orgX;
            int orgY;
            long startClickTime;    //点击时间


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //手指接触屏幕
                        // getX/getY give the touch point inside the window and getRawX/getRawY
                        // give it on the screen, so their difference is the window's screen
                        // position; keeping orgX/orgY fixed during the drag keeps the same point
                        // of the window under the finger.
                        orgX = (int) event.getX();
                        orgY = (int) event.getY();
                        offsetX = (int) event.getRawX() - orgX;
                        offsetY = (int) event.getRawY() - orgY;
                        startX = offsetX;
                        startY = offsetY;
                        startClickTime = System.currentTimeMillis();    //记录开始点击时间
                        break;
                    case MotionEvent.ACTION_MOVE:

                        offsetX = (int) event.getRawX() - orgX;
                        offsetY = (int) event.getRawY() - orgY;

                        offsetX = Math.max(offsetX, mMinX);
                        offsetX = Math.min(offsetX, mMaxX);

                        offsetY = Math.max(offsetY, mMinY);
                        offsetY = Math.min(offsetY, mMaxY);
                        GoodsPlayBackPopupWindow.this.update(offsetX, offsetY, -1, -1, true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // On release the window snaps to the left margin if its left corner is in
                        // the left half of the screen, else to mMaxX; for example, on a 1080 px
                        // screen offsetX 500 is under 540 and goes to mMinX, while 600 goes to
                        // mMaxX.
                        if (offsetX < (mScreenWidth / 2)) {
                            offsetX = mMinX;
                        } else {
                            offsetX = mMaxX;
                        }
                        GoodsPlayBackPopupWindow.this.update(offsetX, offsetY, -1, -1, true);
                        break;
                }

                return false;
            }
        });

        int [] location=new int[2];
        root.getLocationOnScreen(location);
        // Lowest allowed top position: the root view's top on screen plus the anchor's height,
        // minus 274dp.
        mMaxY = location[1] + anchor.getHeight() - DensityUtil.dp2px(274);

        PopupWindowCompat.setWindowLayoutType(this,1102);
        // Returns without showing when the anchor's activity is not valid; with the NodeConfig
        // switch on, the check repeats inside a try block and any exception from showing is
        // printed instead of thrown.
        if ( !CommonUtils.isActivityValid(anchor.getContext(),"GoodsPlayBackPopupWindow")) return;
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                if ( CommonUtils.isActivityValid(anchor.getContext(),"GoodsPlayBackPopupWindow")){
                    showAtLocation(anchor, Gravity.NO_GRAVITY, mMaxX, mMinY);
                    mRootView.show(videUrl, shopId, liveId, drawable,miniapp_name);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, mMaxX, mMinY);
            mRootView.show(videUrl, shopId, liveId, drawable,miniapp_name);
        }

    }

}
