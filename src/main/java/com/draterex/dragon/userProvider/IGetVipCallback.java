package com.draterex.dragon.userProvider;

/**
 * @description : 获取会员信息回调
 */
public interface IGetVipCallback {
    /**
     * 成功回调
     * @param status 响应 result
     */
    void success(ServiceStatus status);

    /**
     * 请求失败
     */
    void fail();
}
