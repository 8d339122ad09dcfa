/*
 * Callbacks a collector uses to report login info, start, page and total goods progress, success
 * or coded failure, and verification prompts.
 */
package com.draterex.dragon.activity.moveHouse;

public interface IMoveAssist {
    void getLoginInfo(String platUrl, String userId);

    void beginMoveHouse(int totalCount);

    void updateMoveGoodsCount(int pageGoodsCount, int totalGoodsCount);

    void moveSuccess(int totalCount);

    /**
     * 业务失败
     */
    void moveFailure(int code, int totalCount);

    void clearNoUpdate();

    void showVerifyCode();
}
