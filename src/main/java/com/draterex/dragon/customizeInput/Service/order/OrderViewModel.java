/*
 * Runs the unfinished-order prompt panel inside the input view. onCreate finds the panel under
 * mBootView and wires its buttons. onShow fills the title from a JSON draft stored in preferences
 * under "js_xc_new_order", then shows the panel. One button discards the draft and opens a
 * new-order web page; the other asks the controller to reload the saved order. Both turn off the
 * saved-order indicator and hide the panel. onCreate must run before onShow or onHide, because
 * they use the root and title fields it sets.
 */
package com.draterex.dragon.customizeInput.Service.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.helper.RemarkStyleHelper;
import com.draterex.dragon.utils.JsonUtils;

public class OrderViewModel extends InputBaseViewModel {

    private RelativeLayout root;
    private TextView title;

    public OrderViewModel(Context context, View bootView, CommonUi iCommonUi, ControllerUi controllerUi) {
        super(context, bootView, iCommonUi, controllerUi);
    }

    @Override
    public View onCreate() {
        root = mBootView.findViewById(R.id.input_order);
        // A tap on the panel background outside the buttons dismisses the prompt.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        title = root.findViewById(R.id.tv_uncomplete_order);
        TextView last_order_close = root.findViewById(R.id.last_order_close);
        last_order_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a fresh order also clears the stored draft. A later onShow then finds
                // an empty preference and leaves the title text as it was.
                mControllerUi.loadWebView(UrlConfig.getH5Url("?isKeyboardEnv=1", "new_order"), 1);
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_xc_new_order","");
                mControllerUi.setInputSaveOrderVisible(false);
                onHide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView last_order_handle = root.findViewById(R.id.last_order_handle);
        last_order_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the stored draft back to the controller instead of discarding it, so the
                // preference is left as it is here.
                mControllerUi.loadSaveOrder();
                mControllerUi.setInputSaveOrderVisible(false);
                onHide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return root;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The preference holds the draft as JSON. The customer name is read from data.user.name
        // and falls back to data.receiverInfo.name.
        String properties = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_xc_new_order");
        if(!TextUtils.isEmpty(properties)){
            String cardData = JsonUtils.getString(properties, "data");
            String customer = "";
            if(!TextUtils.isEmpty(cardData)) {
                int deliveryMethod = JsonUtils.getInt(cardData, "deliveryMethod");
                // When deliveryMethod is 2 or 3, no name is looked up and the prompt is shown
                // without one.
                if(deliveryMethod != 2 && deliveryMethod != 3){
                    String infoUser = JsonUtils.getString(cardData, "user");
                    if(!TextUtils.isEmpty(infoUser)) {
                        customer = JsonUtils.getString(infoUser, "name");
                    }
                    // Example: data
                    // {"deliveryMethod":1,"user":{"name":""},"receiverInfo":{"name":"Ann"}} gives
                    // an empty user name, so customer becomes "Ann".
                    if (TextUtils.isEmpty(customer)) {
                        String infoReceiver = JsonUtils.getString(cardData, "receiverInfo");
                        if (!TextUtils.isEmpty(infoReceiver)) {
                            customer = JsonUtils.getString(infoReceiver, "name");
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(customer)){
                // The name is wrapped in parentheses, and that same bracketed substring is passed
                // to RemarkStyleHelper so the colour change covers the brackets too.
                String name = "(" + customer + ")";
                String style = String.format("您还有一个未完成的订单%s,继续处理该订单？", name);

                RemarkStyleHelper.setTextColor(title, style, name, 0xFFF5A623);
            }else {
                // With no customer, %s is filled with an empty string, so the prompt reads without
                // a bracketed name.
                String style = String.format("您还有一个未完成的订单%s,继续处理该订单？", customer);
                title.setText(style);
            }
        }
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        // Hiding is guarded by the base class's isShow(), so onHide has no effect when that check
        // is false.
        if (isShow()) {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {

    }
}
