/*
 * Shows a toast for a refresh request's result: "刷新成功" only when the success body is non-empty,
 * and the server's message, as-is, on failure.
 */
package com.draterex.dragon.activity.fragment;

import android.text.TextUtils;

import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.utils.ToastUtils;

class RefreshCallback implements BaseResponseCallback {

    final HomePageFragment fragment;

    RefreshCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            ToastUtils.showShort("刷新成功");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        ToastUtils.showShort(msg);
    }
}
