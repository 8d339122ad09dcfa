/*
 * Shows a pinned live-room message as a banner with a role label, the sender's nickname and the
 * text. The banner is inflated once into this RelativeLayout. showLiveTop fills it and shows it
 * below the status bar, dismissLiveTop hides it, and both report the new state through
 * onShowCallback. The close button asks the view model to cancel the pinned message and hides the
 * banner only if that succeeds, so setViewModel must be called first for closing to work.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.ScreenUtils;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.view.R;
import com.wg.live.view.model.bean.LiveSetTopBarrageMessageEntity;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

public class LiveTopView extends RelativeLayout {

    private PusherStartLiveRoomViewModel viewModel;
    private Context context;
    private View topLayout;
    private TextView top_user_type_tv;
    private TextView top_user_name_tv;
    private TextView top_content_tv;
    private ImageView top_close_im;
    /**
     * Gets true just before the banner is shown and false just after it is hidden. It may stay
     * null.
     */
    public CommCallBack<Boolean> onShowCallback;

    public void setOnShowCallback(CommCallBack<Boolean> onShowCallback) {
        this.onShowCallback = onShowCallback;
    }

    public void setViewModel(PusherStartLiveRoomViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public LiveTopView(Context context) {
        super(context);
        initView(context);
    }

    public LiveTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the root takes the RelativeLayout params given to addView
        // below; showLiveTop later casts and edits those params.
        topLayout = View.inflate(context, R.layout.item_view_live_top, null);
        top_user_type_tv = topLayout.findViewById(R.id.top_user_type_tv);
        top_user_name_tv = topLayout.findViewById(R.id.top_user_name_tv);
        top_close_im = topLayout.findViewById(R.id.top_close_im);
        top_content_tv = topLayout.findViewById(R.id.top_content_tv);
        top_close_im.setOnClickListener(v -> {
            // With no view model there is nothing to cancel, so the click is only recorded and the
            // banner stays.
            if (viewModel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // On error the banner stays visible and onShowCallback is not called.
            viewModel.cancelTopBarrage(new LiveMessageManager.OnSendMessageListener<Void>() {
                @Override
                public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> message) {
                    dismissLiveTop();
                }

                @Override
                public void onError(int code, String error) {
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(topLayout, layoutParams);
    }

    public void showLiveTop(LiveSetTopBarrageMessageEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }
        if (messageEntity.content == null) {
            return;
        }
        // userType 1 and 0 each get their own role label; any other value hides the label.
        if (messageEntity.content.userType == 1) {
            top_user_type_tv.setText("助手");
            top_user_type_tv.setVisibility(VISIBLE);
        } else if (messageEntity.content.userType == 0) {
            top_user_type_tv.setText("主播");
            top_user_type_tv.setVisibility(VISIBLE);
        } else {
            top_user_type_tv.setVisibility(GONE);
        }
        top_user_name_tv.setText(messageEntity.content.nick);
        top_content_tv.setText(messageEntity.content.content);
        // The cast holds because initView added topLayout with RelativeLayout.LayoutParams. The
        // top margin is the status bar height, or 44dp when that height is zero or less, plus
        // 52.5dp. For example, a 24dp status bar gives about 76.5dp, and a missing one gives about
        // 96.5dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        if (statusBarHeight <= 0) {
            statusBarHeight = DeviceManager.dip2px(context, 44.0f);
        }
        layoutParams.setMargins(0, statusBarHeight + DeviceManager.dip2px(context, 52.5f), 0, 0);
        if (onShowCallback != null) {
            onShowCallback.result(true);
        }
        // Both the container and the inflated child are shown, because dismissLiveTop hides both.
        setVisibility(VISIBLE);
        topLayout.setVisibility(VISIBLE);
    }

    /**
     * Reads only the container's visibility, which the show and dismiss methods keep in step with
     * the child.
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void dismissLiveTop() {
        if (topLayout == null) {
            return;
        }
        setVisibility(GONE);
        topLayout.setVisibility(GONE);
        if (onShowCallback != null) {
            onShowCallback.result(false);
        }
    }
}
