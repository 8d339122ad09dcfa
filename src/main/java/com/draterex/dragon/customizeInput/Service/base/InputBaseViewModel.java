/*
 * Base for input panels. The constructor stores the context, boot view and UI callbacks, then
 * calls the subclass's onCreate and keeps the returned view as contentView, which isShow reads.
 */
package com.draterex.dragon.customizeInput.Service.base;

import android.content.Context;
import android.view.View;

import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;

public abstract class InputBaseViewModel {

    protected Context mContext;
    protected View mBootView;
    protected View contentView;
    protected CommonUi mCommonUi;
    protected final ControllerUi mControllerUi;

    public InputBaseViewModel(Context context, View bootView, CommonUi commonUi, ControllerUi controllerUi) {
        this.mContext = context;
        this.mBootView = bootView;
        this.mCommonUi = commonUi;
        this.mControllerUi = controllerUi;
        // onCreate runs inside this constructor, so any subclass field with an explicit
        // initializer is reset after onCreate returns.
        this.contentView = onCreate();
    }

    public abstract View onCreate();

    public void onShow(){
        return;
    }

    public abstract void onHide();

    public abstract void onDestroy();

    public boolean isShow(){
        // Returns false when onCreate returned null.
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }
}
