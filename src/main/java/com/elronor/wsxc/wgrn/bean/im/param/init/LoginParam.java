/*
 * Login credentials bean; isNotNull is true only when both the user ID and the signature are
 * non-empty.
 */
package com.elronor.wsxc.wgrn.bean.im.param.init;

import android.text.TextUtils;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class LoginParam extends BaseParam {
    public String userId;
    public String userSig;

    public boolean isNotNull() {
        return !(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig));
    }
}
