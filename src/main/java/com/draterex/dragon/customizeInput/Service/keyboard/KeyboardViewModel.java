/*
 * Wraps the keyboard view of the input window as a view model. onCreate finds the view inside the
 * root view and gives it the context and a text-change listener, and onShow and onHide toggle its
 * visibility. onCreate must run before onShow, onHide or isHasText, because the view field is only
 * assigned there.
 */
package com.draterex.dragon.customizeInput.Service.keyboard;

import android.content.Context;
import android.view.View;

import com.app.framework.log.NLog;
import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.ViewModelHandler;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.customizeInput.view.ImageKeyboardView;

/**
 * KeyboardViewModel
 *
 */
public class KeyboardViewModel extends InputBaseViewModel {

    private ImageKeyboardView myKeyboardView;

    public KeyboardViewModel(Context context,
                             View root,
                             CommonUi commonUi,
                             ControllerUi controller
    ) {
        super(context, root, commonUi, controller);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public View onCreate() {
        myKeyboardView = mBootView.findViewById(R.id.keyboardView);
        myKeyboardView.setContext(mContext);
        myKeyboardView.setOnTextChangedListener(new ImageKeyboardView.OnTextChangedListener() {
            @Override
            public void OnTextChanged(boolean hasText) {
                // When the keyboard text becomes empty while a text search is active, goods data
                // is requested again through the controller, so clearing the query starts a fresh
                // load.
                if (!hasText && mControllerUi.getViewStatus() == ViewModelHandler.VIEW_STATUS_TEXT_SEARCH) {
                    mControllerUi.getGoodsData();
                }
            }
        });
        return myKeyboardView;
    }

    @Override
    public void onShow() {
        super.onShow();
        myKeyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        // Hiding is skipped when the model is not marked as shown.
        if (this.isShow()) {
            myKeyboardView.setVisibility(View.GONE);
        }
    }

    public boolean isHasText() {
        // Returns false whenever the model is not shown, without asking the view, and logs which
        // branch was taken.
        if (this.isShow()) {
            NLog.e("KeyboardViewModel==>","isShow:true");
            return myKeyboardView.isHasText();
        }else {
            NLog.e("KeyboardViewModel==>","isShow:false");
        }
        return false;
    }
}
