/*
 * Shows a prompt whose confirm button switches the app to tab index 4. Building the view writes
 * false under ZHONGCAO_BACK_SHOW, so the flag is cleared as soon as the dialog is set up, not when
 * the user answers. Confirm posts RESET_SEARCH_VIEW only when the top activity is MainActivity,
 * then routes through switch_tab and dismisses; cancel only dismisses.
 */
package com.draterex.base;

import android.app.Activity;
import android.content.Context;

import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.dialog.BaseDialog;
import com.elronor.home.R;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.wgstorage.WgStorage;

public class OpenZhongCaoBackDialog extends BaseDialog {

    public static final String ZHONGCAO_BACK_SHOW = "ZHONGCAO_BACK_SHOW";

    public OpenZhongCaoBackDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return com.draterex.world.R.layout.zhongcao_one_back_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        WgStorage.put(ZHONGCAO_BACK_SHOW, false);
        mView.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
        });
        mView.findViewById(com.elronor.wgdetail.R.id.confirm_btn).setOnClickListener(v -> {
            Activity activity = BaseActivity.topActivity();
            if (activity instanceof MainActivity) {
                WgBus.post("RESET_SEARCH_VIEW");
            }
            WgRouter.linkPath("switch_tab", RouterParams.build().withInt("index", 4));
            dismiss();
        });
    }

}
