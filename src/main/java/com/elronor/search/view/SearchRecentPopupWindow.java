/*
 * Shows a small thumbnail of a recent image in a popup next to an anchor, so the user can either
 * search with the image or close the popup. The constructor sets the size and offsets in dip, then
 * inflates the layout, binds the two click handlers and loads the image with Glide. Either tap
 * first calls close, which stores the media URI in preferences, and then dismisses; a tap on the
 * thumbnail also starts the recent-image search through SearchUtil. The show overloads store
 * offsets and display the window aligned to the END side of the anchor. The show, update and
 * dismiss overrides skip their work when the activity is finishing or destroyed and print
 * exceptions instead of throwing them. The single-argument showAsDropDown always does this; the
 * others do it only when the NodeConfig switch is on.
 */
package com.elronor.search.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.search.R;
import com.elronor.search.utils.SearchRecentCallBack;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

/**
 * 最近搜索弹框
 */
public class SearchRecentPopupWindow extends PopupWindow {

    /**
     * Used only for the lifecycle checks in isActivityDestroyed; the views are built from the
     * constructor's argument.
     */
    private final Activity mContext;
    /**
     * When this is null, show returns without displaying and the image load is skipped.
     */
    private final LocalMedia localMedia;
    /**
     * The constructor sets the defaults: 32 dip to the right, 10 dip up, and a size of 98 by 104
     * dip. The show overloads replace the offsets. If the conversion throws, all four stay 0.
     */
    private int xOff, yOff, width, height;

    /**
     * Returns the configured size even before show has applied it through setWidth and setHeight.
     */
    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public SearchRecentPopupWindow(Activity context, SearchViewOption option, LocalMedia localMedia, SearchRecentCallBack callBack) {
        super(context);
        try {
            // Converted with the application context, not the activity.
            xOff = CommonUtils.dip2px(WgApp.app.getApp(), 32);
            yOff = -CommonUtils.dip2px(WgApp.app.getApp(), 10);
            width = CommonUtils.dip2px(WgApp.app.getApp(), 98);
            height = CommonUtils.dip2px(WgApp.app.getApp(), 104);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.localMedia = localMedia;
        this.mContext = context;
        initView(context, option, localMedia, callBack);
    }

    private void initView(Activity context, SearchViewOption option, LocalMedia localMedia, SearchRecentCallBack callBack) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_recent, null);
        setContentView(inflate);

        this.setBackgroundDrawable(new ColorDrawable(0x0));
        // The popup is not focusable and is not dismissed by an outside touch, so it stays up
        // while the user works with the screen beneath. It closes through its own buttons or when
        // a caller dismisses it.
        this.setOutsideTouchable(false);
        this.setFocusable(false);
        this.setTouchable(true);

        RelativeLayout rlRecent = (RelativeLayout) inflate.findViewById(R.id.rl_recent);
        ImageView ivRecent = (ImageView) inflate.findViewById(R.id.iv_recent);
        LinearLayout llRecentDelete = (LinearLayout) inflate.findViewById(R.id.ll_recent_delete);

        // Delete button: records this image through close, then dismisses without searching.
        llRecentDelete.setOnClickListener(v -> {
            close();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The URI is saved and the window dismissed before the query starts, and the query uses
        // the same option, media and callback.
        rlRecent.setOnClickListener(v -> {
            close();
            dismiss();
            SearchUtil.getInstance().queryRecentSearch(context, option, localMedia, callBack);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The load is skipped for null media or a finishing activity, and ivRecent keeps its
        // inflated content. The thumbnail is center-cropped with 4 dip rounded corners.
        if (localMedia != null && !context.isFinishing()) {
            Glide.with(context).load(localMedia.getPath())
                    .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(WgApp.app.getApp(), 4))).into(ivRecent);
        }
    }

    /**
     * Stores the media URI under the key pref_dynamic_search_file; localMedia must be non-null
     * here.
     */
    public void close() {
        PrefsUtils.savePrefString(WgApp.app.getApp(), "pref_dynamic_search_file", localMedia.getUri());
    }

    /**
     * These offsets are kept and used by later show(View) calls.
     */
    public void show(View view, int xOff, int yOff) {
        this.xOff = xOff;
        this.yOff = yOff;
        show(view);
    }

    /**
     * Changes only the horizontal offset; yOff keeps its last value, which is -10 dip by default.
     */
    public void show(View view, int xOff) {
        this.xOff = xOff;
        show(view);
    }

    @Override
    public void dismiss() {
        // With the switch on, this does nothing for a finishing or destroyed activity and prints
        // failures; with the switch off, exceptions reach the caller.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.dismiss();
        }
    }

    @Override
    public void update() {
        // Every update overload below follows the same pattern: skip when the activity is gone and
        // print failures, or call straight through when the switch is off.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.update();
        }
    }

    @Override
    public void update(int width, int height) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.update(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.update(width, height);
        }
    }

    @Override
    public void update(View anchor, int width, int height) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.update(anchor, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.update(anchor, width, height);
        }
    }

    @Override
    public void update(int x, int y, int width, int height) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.update(x, y, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.update(x, y, width, height);
        }
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.update(x, y, width, height, force);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.update(x, y, width, height, force);
        }

    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.update(anchor, xoff, yoff, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.update(anchor, xoff, yoff, width, height);
        }

    }

    /**
     * Null media or a dead activity returns before anything else, whatever the switch. The stored
     * size is applied just before display, and the call goes through the guarded four-argument
     * showAsDropDown, so with the switch on the activity is checked twice.
     */
    public void show(View view) {

        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (localMedia == null || isActivityDestroyed()) return;
            try {
                this.setWidth(width);
                this.setHeight(height);
                // Gravity.END lines up the popup's end edge with the anchor's end edge; xOff then
                // shifts it, by 32 dip by default.
                showAsDropDown(view, xOff, yOff, Gravity.END);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (localMedia == null || isActivityDestroyed()) return;
            this.setWidth(width);
            this.setHeight(height);

            showAsDropDown(view, xOff, yOff, Gravity.END);
        }

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Unlike the other overrides, this one always checks the activity and catches exceptions,
        // whatever the switch.
        try {
            if (isActivityDestroyed()) return;
            super.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.showAsDropDown(anchor, xoff, yoff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (isActivityDestroyed()) return;
            try {
                super.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }

    }

    /**
     * 判断当前activity是否已销毁
     */
    private boolean isActivityDestroyed() {
        // True when there is no activity, or when it is finishing or already destroyed.
        return mContext == null || mContext.isFinishing() || mContext.isDestroyed();
    }

}
