package com.draterex.dragon.toast;

import com.draterex.dragon.utils.ToastUtils;

/**
 * Toasts with a fixed text used after goods actions.
 */
public class CustomToastManager {

    private static final CustomToastManager sInstance = new CustomToastManager();

    private CustomToastManager() {
    }

    public static CustomToastManager getInstance() {
        return sInstance;
    }

    /**
     * 商品删除/下架后的提示
     *
     * @param isDetail  是否在商品详情页
     * @param pageClass 所在页面类名(详情页时)
     */
    public void showRemoveToast(boolean isDetail, String pageClass) {
        ToastUtils.showShort("已删除，可在最近删除中找回");
    }
}
