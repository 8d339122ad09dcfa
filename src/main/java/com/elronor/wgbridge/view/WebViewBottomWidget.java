/*
 * A bottom bar for a web page that shows a horizontal row of buttons and reports the event id of
 * the tapped one. The caller supplies the button list and listener through setButtons. That method
 * refills the list the adapter renders, toggles the divider and the quick_ip image, and may size a
 * spacer from the first button's offset. Taps reach the listener through the adapter's child-click
 * callback, which indexes that same list.
 */
package com.elronor.wgbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draterex.base.utils.CommonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgbridge.R;
import com.elronor.wgbridge.adapter.ButtonWidgetAdapter;
import com.elronor.wgbridge.bean.ButtonWidget;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:WebView底部按钮Widget
 */

public class WebViewBottomWidget extends FrameLayout {
    private OnButtonClickListener mButtonClickListener;
    /**
     * This list is handed to the adapter at construction. setButtons clears and refills it in
     * place instead of replacing it, so the adapter always renders the current contents.
     */
    private List<ButtonWidget> mButtons;
    private ButtonWidgetAdapter adapter;
    private ImageView quickIp;
    private View line, viewSpace;
    private Context mContext;

    public interface OnButtonClickListener {
        void onButtonClick(String eventID);
    }

    public WebViewBottomWidget(Context context) {
        this(context, null);
    }

    public WebViewBottomWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WebViewBottomWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mButtons = new ArrayList<>();
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so explicit layout params are set before
        // addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_bottom_view, null);
        quickIp = view.findViewById(R.id.quick_ip);
        line = view.findViewById(R.id.view_line);
        viewSpace = view.findViewById(R.id.view_space);
        RecyclerView rvButtons = view.findViewById(R.id.rv_buttons);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        // A reversed horizontal layout starts the row from the end edge, so the first button sits
        // at the far end and later ones extend toward the start.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvButtons.setLayoutManager(mLayoutManager);

        adapter = new ButtonWidgetAdapter(mButtons);
        rvButtons.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {
            if (mButtonClickListener != null) {
                // position indexes mButtons, which matches the adapter's data because both use one
                // list. The tap is ignored while no listener is set.
                mButtonClickListener.onButtonClick(mButtons.get(position).getEventId());
            }
        });

        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    public void setButtons(List<ButtonWidget> buttons, OnButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
        mButtons.clear();
        // Null or empty input leaves the row empty and hides the divider and the quick_ip image.
        // The listener is still replaced, and the spacer keeps its previous height.
        if (buttons == null || buttons.size() <= 0) {
            line.setVisibility(View.GONE);
            quickIp.setVisibility(View.GONE);
        } else {
            // quick_ip is shown only while ICommonService reports the keyboard state as false.
            boolean keyboard = Shadow.getService(ICommonService.class).getKeyboardSate();
            if (keyboard) {
                quickIp.setVisibility(View.GONE);
            } else {
                quickIp.setVisibility(View.VISIBLE);
            }
            line.setVisibility(View.VISIBLE);
            mButtons.addAll(buttons);
            // Only the first button's offsetY is used, passed through CommonUtils.dip2px. A zero
            // or negative offset leaves the spacer's earlier height in place. The cast requires
            // view_space to sit inside a RelativeLayout in widget_bottom_view.
            if (buttons.get(0).getOffsetY() > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewSpace.getLayoutParams();
                layoutParams.height = CommonUtils.dip2px(WgApp.app.getApp(), buttons.get(0).getOffsetY());
                viewSpace.setLayoutParams(layoutParams);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
