/*
 * Shows a notice that the account ID from the subclass's getWXID has been copied, telling the user
 * to search for it in WeChat. Both the close icon and OK button dismiss and track the click.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;

public abstract class ContactCusServiceViewModel extends BaseViewModel {
    
    public ContactCusServiceViewModel(Context context) {
        super(context);
    }
    
    @Override
    public void show() {
        
    }
    
    @Override
    public void initUi() {
        // Touches outside do not close it, so only the two buttons dismiss the dialog.
        mBaseDialog.setCanceledOnTouchOutside(false);
        mViewHolder
                .setText(R.id.tv_subtitle, Html.fromHtml("微购相册公众号<font color=\"#0BB20C\">「" + getWXID() + "」</font>已复制，去<font color=\"#0BB20C\">「微信」</font>搜索~"))
                .setOnClickListener(R.id.iv_close, v -> {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).setOnClickListener(R.id.tv_ok, v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    
    
    /**
     * Supplies the ID inserted between the green brackets of the subtitle; read each time initUi
     * runs.
     */
    public abstract String getWXID();
    
    @Override
    public int getLayoutId() {
        return R.layout.dialog_contact_cus_service;
    }
    
    
}
