/*
 * Inflates an address-settings panel from a ViewStub inside the boot view and wires its clicks:
 * the detail button opens the shipping-address H5 page in a new webview through the controller,
 * the cancel button hides the panel, and a tap on the panel itself goes through onHide. Because
 * the base constructor calls onCreate, the panel is inflated while the object is being built.
 * onShow makes it visible, and onHide hides it only when isShow reports it visible.
 */
package com.draterex.dragon.customizeInput.Service.address;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;

public class AddressViewModel extends InputBaseViewModel {

    private View mView;

    public AddressViewModel(Context context, View bootView, CommonUi commonUi, ControllerUi controllerUi) {
        super(context, bootView, commonUi, controllerUi);
    }

    @Override
    public View onCreate() {
        ViewStub addressViewStub = (ViewStub) mBootView.findViewById(R.id.dialog_address_setting);
        // A ViewStub can be inflated only once, so the inflated view is kept in mView and reused
        // on any later call.
        if(mView == null){
            mView = addressViewStub.inflate();
        }

        // Each handler is registered through ViewHolder's statistic listener and also reports the
        // click to SensorsDataAutoTrackHelper.
        new ViewHolder(mView, mContext)
                .setStatisticOnClickListener(R.id.dialog_address_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 去地址页面
                        mControllerUi.openURLByNewWebview(mContext, UrlConfig.getH5Url("ship_address"));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setStatisticOnClickListener(R.id.dialog_address_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel hides the panel directly, without the visibility check that
                        // onHide makes.
                        mView.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setStatisticOnClickListener(mView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHide();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        return mView;
    }

    @Override
    public void onShow() {
        super.onShow();
        mView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHide() {
        // isShow reads the base contentView, which is the same view onCreate returned as mView.
        if(isShow()){
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {

    }
}
