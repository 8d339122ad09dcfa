/*
 * Wraps a list of V2TIMUserFullInfo objects in a single field.
 */
package com.elronor.wsxc.wgrn.bean.im.res.init;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.List;

public class UserInfoRes {
    public List<V2TIMUserFullInfo> list;  // 成功获取用户资料的用户信息列表
}
