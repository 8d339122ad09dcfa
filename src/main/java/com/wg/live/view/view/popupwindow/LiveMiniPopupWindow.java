/*
 * Shows a small draggable window for a live room; a tap in its lower-left area opens the live mini
 * app and a tap elsewhere closes it. A close counter kept in WgStorage is seeded to 0 in the
 * constructor and raised on each tap-to-close, and show does nothing once the counter reaches 5.
 * The live id, album id and referrer title from the setters are read only when the open tap
 * happens, so they must be set before the user can tap. show picks the lower drag limit from the
 * calling screen's name and places the window at the right edge on that limit.
 */
package com.wg.live.view.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.widget.PopupWindowCompat;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgstorage.WgStorage;
import com.wg.live.view.R;
import com.wg.live.view.WgLive;

/**
 * 直播间小窗
 */
public class LiveMiniPopupWindow extends PopupWindow {
    private static final String TAG = "LiveMiniPopupWindow";

    private Context mContext;
    private View mRootView;
    private ImageView mBackground;
    private RelativeLayout mEnterLiveRoom;
    private ImageView mIvClose;

    private String mLiveId;
    private String mAlbumId;

    private int mScreenHeight;
    private int mScreenWidth;

    private int mWindowStatusBarHeight;
    private int mNavigationBarHeight;

    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    /**
     * Tap regions inside the 88x132dp window: touches left of 65dp and below 23dp open the live
     * room, and any other tap closes the window.
     */
    private int mCloseX = DensityUtil.dp2px(65);
    private int mCloseY = DensityUtil.dp2px(23);

    private String mReferrerTitle = "";

    /**
     * Stored count of tap-to-close actions; the constructor writes 0 when it is absent so that the
     * (int) casts in show and in the touch handler have a value to unbox.
     */
    public final static String KEY_LIVE_POPUP_WINDOW_CLOSE_NUM = "livePopupWindowCloseNum";

    public LiveMiniPopupWindow(Context context) {
        super(context);
        if (WgStorage.get(KEY_LIVE_POPUP_WINDOW_CLOSE_NUM) == null) {
            WgStorage.put(KEY_LIVE_POPUP_WINDOW_CLOSE_NUM, 0);
        }

        this.mContext = context;
        mRootView = View.inflate(mContext, R.layout.live_view_mini_popup_window, null);
        mScreenHeight = CommonUtils.getScreenHeight(this.mContext);
        mScreenWidth = ScreenUtils.getScreenWidth(this.mContext);

        mWindowStatusBarHeight = CommonUtils.getStatusBarHeight(this.mContext);
        mNavigationBarHeight = CommonUtils.getNavigationBarHeight((Activity) this.mContext);

        mMinX = DensityUtil.dp2px(12);
        // The right-edge limit leaves a 12dp margin plus the 88dp window width, so at 3 px per dp
        // on a 1080 px screen mMaxX is 1080 - 36 - 264 = 780.
        mMaxX = mScreenWidth - DensityUtil.dp2px(12) - DensityUtil.dp2px(88);
        mMinY = mWindowStatusBarHeight + mNavigationBarHeight + DensityUtil.dp2px(44);
        mRootView.findViewById(R.id.live_mini_popup).setClipToOutline(true);
        initView();
    }

    private void initView() {
        setContentView(mRootView);
        mBackground = mRootView.findViewById(R.id.iv_live_cover);

        mEnterLiveRoom = mRootView.findViewById(R.id.rl_enter_live_room);

        mIvClose = mRootView.findViewById(R.id.iv_close);
        setHeight(DensityUtil.dp2px(132));
        setWidth(DensityUtil.dp2px(88));
        // Installed once per window; it drags the window, detects taps and snaps to a side on
        // release, returning false so touches still go on to the content views.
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
                        LiveMiniPopupWindow.this.update(offsetX, offsetY, -1, -1, true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // A tap is a release under 250 ms after ACTION_DOWN with the final
                        // position equal to the starting one.
                        boolean shouldClick = (offsetX - startX) == 0
                                && (offsetY - startY) == 0
                                && (System.currentTimeMillis() - startClickTime) < 250;
                        if (shouldClick) {
                            // orgX/orgY are the touch point within the window in pixels; for
                            // example, at 3 px per dp a tap at (100, 200) is under 195 and over
                            // 69, so it opens the live room, while a tap at (100, 30) closes the
                            // window.
                            if (orgX < mCloseX && orgY > mCloseY) {
                                WgLive.openLiveMiniApp(mAlbumId, mLiveId, mReferrerTitle);
                            } else {
                                // Records the close and bumps the counter that show checks; the
                                // snap below still runs after dismiss.
                                WgStorage.put("isPopupWindowClose", true);
                                WgStorage.put(KEY_LIVE_POPUP_WINDOW_CLOSE_NUM,(int) WgStorage.get(KEY_LIVE_POPUP_WINDOW_CLOSE_NUM)+1);
                                dismiss();
                            }
                        }
                        if (offsetX < (mScreenWidth / 2)) {
                            offsetX = mMinX;
                        } else {
                            offsetX = mMaxX;
                        }
                        LiveMiniPopupWindow.this.update(offsetX, offsetY, -1, -1, true);
                        break;
                }

                return false;
            }
        });
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.share_lay_selector_trans));
        setAnimationStyle(R.style.LivePopupWindowAnimation);

    }

    public void show( View anchor, String pkName) {
        // Once the user has closed the window five times it is no longer shown; nothing in this
        // class lowers the counter.
        if ((int) WgStorage.get(KEY_LIVE_POPUP_WINDOW_CLOSE_NUM) >= 5) {
            return;
        }

        int [] location=new int[2];
        anchor.getLocationOnScreen(location);
        mMaxY = location[1] - DensityUtil.dp2px(212);
        // mMaxY is the lowest top position, and every branch overwrites the first assignment:
        // HomeActivity puts it 212dp above the anchor's top, DynamicDetailActivity 274dp above the
        // anchor's bottom, and other screens 286dp above the screen bottom; pkName must not be
        // null, since a switch on a null String throws.
        switch (pkName) {
            case "HomeActivity":
                mMaxY = location[1] - DensityUtil.dp2px(212);
                break;
            case "DynamicDetailActivity":
                mMaxY = location[1] + anchor.getHeight() - DensityUtil.dp2px(274);
                break;
            default:
                mMaxY = mScreenHeight - DensityUtil.dp2px(286);
        }

        PopupWindowCompat.setWindowLayoutType(this,1102);
        if ( !CommonUtils.isActivityValid(anchor.getContext(),"LiveMiniPopupWindow")) return;
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                // Opens at the right edge on the lowest allowed position; with the NodeConfig
                // switch on, failures are printed instead of thrown.
                showAtLocation(anchor, Gravity.NO_GRAVITY, mMaxX, mMaxY);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, mMaxX, mMaxY);
        }

    }

    public void setBackground( String cover) {
        // Loads the cover only for a non-empty URL; otherwise the current image stays.
        if (cover != null && !TextUtils.isEmpty(cover)) {
            Glide.with(mContext).load(cover).into(mBackground);
        }
    }

    @Override
    public void dismiss() {
        if ((NodeConfig.crashFixCrashPopupWindowException())){
            try {
                super.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            super.dismiss();
        }
    }

    public void setAlbumId(String albumId) {
        mAlbumId = albumId;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    public void setReferrerTitle(String referrerTitle) {
        this.mReferrerTitle = referrerTitle;
    }
}
