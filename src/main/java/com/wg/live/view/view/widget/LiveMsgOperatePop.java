/*
 * Popup with the replay, top and gag actions, shown just above an anchor message view. showPopup
 * records whether the message is the viewer's own or a staff member's, restyles the icons to
 * match, then positions the window and its arrow against the anchor. An enabled action dismisses
 * the popup before it calls the matching OnPopupItemClick method. Show and dismiss failures are
 * caught and printed only when the NodeConfig switch returns true.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.foundation.service.NodeConfig;
import com.wg.live.view.R;

public class LiveMsgOperatePop extends PopupWindow{
    private View layout_10;
    private Context context;
    private ImageView operate_arrow;
    private View operate_replay;
    private ImageView operate_replay_im;
    private TextView operate_replay_tv;
    private View operate_top;
    private View operate_gag;
    private ImageView operate_gag_im;
    private TextView operate_gag_tv;
    private boolean isSelf;
    private boolean isStaff;

    private OnPopupItemClick onPopupItemClick;

    public LiveMsgOperatePop(Context context) {
        this.context = context;
        layout_10 = LayoutInflater.from(context).inflate(R.layout.live_operate_popup_window, null);
        initView(layout_10);
        setContentView(layout_10);
        // Fixed at 160 by 72 dp. With clipping off the window may extend past the screen edges;
        // outside touches dismiss it, and since it is not focusable, key input stays with the
        // window underneath.
        setWidth(DeviceManager.dip2px(context, 160));
        setHeight(DeviceManager.dip2px(context, 72));
        setClippingEnabled(false);
        setOutsideTouchable(true);
        setFocusable(false);
    }

    private void initView(View rootView) {
        if (rootView == null) {
            return;
        }
        operate_arrow = rootView.findViewById(R.id.operate_arrow);
        operate_replay = rootView.findViewById(R.id.operate_replay);
        operate_replay_im = rootView.findViewById(R.id.operate_replay_im);
        operate_replay_tv = rootView.findViewById(R.id.operate_replay_tv);
        operate_top = rootView.findViewById(R.id.operate_top);
        operate_gag = rootView.findViewById(R.id.operate_gag);
        operate_gag_im = rootView.findViewById(R.id.operate_gag_im);
        operate_gag_tv = rootView.findViewById(R.id.operate_gag_tv);

        operate_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the viewer's own message, replay is disabled: the click is tracked, the
                // popup stays open and no callback runs.
                if (isSelf) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dismiss();
                if (onPopupItemClick != null) {
                    onPopupItemClick.onReplay();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        operate_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top action has no disabled state.
                dismiss();
                if (onPopupItemClick != null) {
                    onPopupItemClick.onSetTop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        operate_gag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gag is disabled both for the viewer's own messages and for staff.
                if (isSelf || isStaff) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dismiss();
                if (onPopupItemClick != null) {
                    onPopupItemClick.onGag();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void showPopup(View anchorView, boolean isSelf, boolean isStaff) {
        this.isSelf = isSelf;
        this.isStaff = isStaff;
        if (anchorView == null) {
            return;
        }
        updateView();
        int xOffset;
        int windowWidth = getWidth();
        int windowHeight = getHeight();
        int anchorLoc[] = new int[2];
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        // 获取锚点View在窗口中的左上角坐标位置
        anchorView.getLocationInWindow(anchorLoc);
        // The popup's left edge lines up with the anchor's left edge in window coordinates. A
        // wider anchor centers it instead; e.g. an anchor at x 40 that is 400 px wide, with a 320
        // px window, gives 40 + 40 = 80.
        xOffset = anchorLoc[0];

        if (anchorWidth > windowWidth) {
            xOffset = anchorLoc[0] + (anchorWidth - windowWidth) / 2;
        }

        // Subtracting the window height puts the popup's bottom edge on the anchor's top.
        int yOffset = anchorLoc[1] - windowHeight;

        RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) operate_arrow.getLayoutParams();
        // When centered, the arrow centers in the popup as well. Otherwise the popup starts at the
        // anchor's left, so a left margin of half the width difference puts the arrow over the
        // anchor's middle; e.g. an anchor of 200 and an arrow of 20 give 90.
        if (anchorWidth > windowWidth) {
            arrowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            // RelativeLayout.LayoutParams.removeRule exists only from API level 17.
            if (Build.VERSION.SDK_INT >= 17) {
                arrowLp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            arrowLp.setMargins((anchorWidth - operate_arrow.getWidth()) / 2, 0, 0, 0);
        }
        // The NodeConfig switch decides whether a failing showAtLocation is caught and printed or
        // allowed to propagate; dismiss follows the same switch.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);

        }
    }

    /**
     * Three states: an own message dims replay and gag, staff dims only gag, and anyone else gets
     * both enabled. These match the click guards in initView.
     */
    private void updateView() {
        if (isSelf) {
            operate_replay_im.setImageResource(R.drawable.icon_live_replay_disable);
            operate_replay_tv.setTextColor(ContextCompat.getColor(context, R.color._66FFFFFF));
            operate_gag_im.setImageResource(R.drawable.icon_live_gag_disable);
            operate_gag_tv.setTextColor(ContextCompat.getColor(context, R.color._66FFFFFF));
        } else if (isStaff) {
            operate_replay_im.setImageResource(R.drawable.icon_live_replay);
            operate_replay_tv.setTextColor(ContextCompat.getColor(context, R.color._E0FFFFFF));
            operate_gag_im.setImageResource(R.drawable.icon_live_gag_disable);
            operate_gag_tv.setTextColor(ContextCompat.getColor(context, R.color._66FFFFFF));
        } else {
            operate_replay_im.setImageResource(R.drawable.icon_live_replay);
            operate_replay_tv.setTextColor(ContextCompat.getColor(context, R.color._E0FFFFFF));
            operate_gag_im.setImageResource(R.drawable.icon_live_gag);
            operate_gag_tv.setTextColor(ContextCompat.getColor(context, R.color._E0FFFFFF));
        }
    }

    public void setOnPopupItemClick(OnPopupItemClick onPopupItemClick) {
        this.onPopupItemClick = onPopupItemClick;
    }

    @Override
    public void dismiss() {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.dismiss();
        }


    }

    /**
     * Each callback runs after the popup has been dismissed.
     */
    interface OnPopupItemClick {
        void onReplay();

        void onSetTop();

        void onGag();
    }
}
