/*
 * Drives the bottom button bar of an input-method panel, which has up to four buttons with text
 * labels and dividers, all reached through a ViewHolder over the root view. onCreate builds the
 * ViewHolder and wires the click handlers, and it must run before any other method touches
 * viewHolder. onShow relabels and rewires the bar, and onHide hides it. initLogin instead sets up
 * a reduced bar with a launcher button and an input-method picker. Clicks hand off to
 * ControllerUi: button 1 opens an order dialog or web page, button 2 runs a text or image search
 * depending on its current label, and the clear control returns the panel to its display state.
 */
package com.draterex.dragon.customizeInput.Service.bottomFunction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.customizeInput.Service.ViewModelHandler;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;

public class BottomFunctionViewModel extends InputBaseViewModel {
    /**
     * Null until onCreate runs, so every method that uses it depends on onCreate having been
     * called first.
     */
    private ViewHolder viewHolder;
    /**
     * Assigned only by initButton; setSearchText writes to it, so initButton must have run before
     * then.
     */
    private TextView mServiceImageSearch;

    public BottomFunctionViewModel(Context context, View bootView, CommonUi commonUi, ControllerUi mControllerUi) {
        super(context, bootView, commonUi, mControllerUi);
    }

    /**
     * Labels buttons from titleArray, which has only three entries, so button 3's text is never
     * set and it is hidden at the end. isSetText controls whether the buttons and dividers are
     * visible; when it is true, initButton also rewires the click handlers.
     */
    public void setBaseFunction(boolean isSetText){
        int[] idTextArray = {R.id.service_bottom_button0_text, R.id.service_bottom_button1_text,
                R.id.service_bottom_button2_text, R.id.service_bottom_button3_text};
        int[] buttonIdArray = {R.id.service_bottom_button0,R.id.service_bottom_button1,
                R.id.service_bottom_button2,R.id.service_bottom_button3};
        // The third label comes from getText: it is "搜索" when the controller reports entered text,
        // otherwise "以图搜图".
        String [] titleArray = {"打开app","开单",getText()};
        for(int i = 0; i < titleArray.length; i++){
            // With no entered text, index 2 gets the image-search icon centred, while indexes 0
            // and 1 have their drawables cleared.
            if (titleArray[i].equals("以图搜图")){
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_input_image_search);
                viewHolder.setCompoundDrawables(idTextArray[i], Gravity.CENTER, drawable, null, null,null);
            }else{
                viewHolder.setCompoundDrawables(idTextArray[i], 0, null, null, null,null);
            }
            viewHolder.setVisible(buttonIdArray[i], isSetText)
                    .setText(idTextArray[i], titleArray[i])
                    .setTextSize(idTextArray[i], 17)
                    .setTextColor(idTextArray[i], 0xff576b95);
        }

        if (isSetText) {
            initButton();
        }
        // Button 3 is hidden whatever isSetText is.
        viewHolder.setVisible(R.id.divider,isSetText)
                .setVisible(R.id.divider1,isSetText)
                .setVisible(R.id.divider2,isSetText)
                .setVisible(R.id.divider3,isSetText)
                .setVisible(R.id.service_bottom_button3,false);
    }

    /**
     * setBaseFunction(true) first sets the label from getText; the label written here then
     * overrides it, so the caller's flag wins over the controller's text state.
     */
    public void setSearchText(boolean isSetText){
        setBaseFunction(true);
        if (isSetText){
            mServiceImageSearch.setText("搜索");
        }else {
            mServiceImageSearch.setText("以图搜图");
        }
    }

    private String getText() {
        String text = "以图搜图";
        if (mControllerUi.isHasText()) {
            text = "搜索";
        }
        return text;
    }

    /**
     * Hides buttons 2 and 3 and relabels button 1. A later initButton call, for example from
     * onShow, replaces these listeners and sets button 1 back to "开单".
     */
    public void initLogin(){
        viewHolder.setVisible(R.id.divider,true)
                .setVisible(R.id.divider1,true)
                .setVisible(R.id.divider2,true)
                .setVisible(R.id.divider3,false)
                .setVisible(R.id.service_bottom_button2, false)
                .setVisible(R.id.service_bottom_button3,false)
                .setText(R.id.service_bottom_button1_text, "切换输入法")
                .setStatisticOnClickListener(R.id.service_bottom_button0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the button-0 handler in initButton, this one launches the app
                        // without hiding the window first.
                        PackageUtil.startLauncher(DragonApplication.getInstance(), DragonApplication.getInstance().getPackageName());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setStatisticOnClickListener(R.id.service_bottom_button1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showInputMethodPicker();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public View onCreate() {
        viewHolder = new ViewHolder(mBootView, mContext);
        initButton();
        // Button 0's view is returned to the caller of onCreate.
        return mBootView.findViewById(R.id.service_bottom_button0);
    }

    public void initButton() {
        mServiceImageSearch = (TextView) mBootView.findViewById(R.id.service_bottom_button2_text);
        viewHolder.setStatisticOnClickListener(R.id.service_bottom_button2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read at click time, so the action follows the most recent relabel:
                // "搜索" fetches text goods data; any other label starts an image search with type
                // 0.
                TextView textView = (TextView) mBootView.findViewById(R.id.service_bottom_button2_text);
                String text = textView.getText().toString();
                if (text.equals("搜索")) {
                    mControllerUi.getTextGoodsData();
                } else {
                    mControllerUi.setImageType(0);
                    mControllerUi.handleImageSearch();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.setStatisticOnClickListener(R.id.service_text_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does nothing unless the controller is in load-more mode. In that mode it
                // returns to display status, hides the search group, restores the bar, swaps to
                // the text result area and reloads goods.
                if (mControllerUi.isLoadMore()) {
                    mControllerUi.setViewStatus(ViewModelHandler.VIEW_STATUS_DISPLAY);
                    mBootView.findViewById(R.id.search_group).setVisibility(View.GONE);
                    setBaseFunction(true);
                    mBootView.findViewById(R.id.service_result_image_search).setVisibility(View.GONE);
                    mBootView.findViewById(R.id.service_result_text_search).setVisibility(View.VISIBLE);
                    mControllerUi.getGoodsData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView textView = (TextView) mBootView.findViewById(R.id.service_bottom_button1_text);
        textView.setText("开单");
        viewHolder.setStatisticOnClickListener(R.id.service_bottom_button1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When unfinished order data exists, the order dialog is shown; otherwise the
                // new_order web page is loaded with the keyboard-environment flag.
                if (mControllerUi.isSetUnCompleteOderData()) {
                    mControllerUi.showOrderDialog();
                }else {
                    mControllerUi.loadWebView(UrlConfig.getH5Url("?isKeyboardEnv=1","new_order"),1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.setStatisticOnClickListener(R.id.service_bottom_button0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input window is hidden before the app's launcher is started.
                mControllerUi.hideWindow();
                PackageUtil.startLauncher(DragonApplication.getInstance(), DragonApplication.getInstance().getPackageName());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // setBaseFunction(true) already calls initButton, so the next line registers the same
        // listeners a second time.
        setBaseFunction(true);
        initButton();
        mBootView.findViewById(R.id.service_bottom_button3).setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        // The bar is hidden only while the view model is currently shown.
        if (isShow()) {
            setBaseFunction(false);
        }
    }

    @Override
    public void onDestroy() {

    }
}
