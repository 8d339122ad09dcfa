/*
 * Requests a product mini-program code from the server and keeps a per-day tally of how often each
 * mini type has been issued, stored in preferences under "save_mini_code_count". getMiniCode loads
 * today's tally, drops any saved on an earlier date, and sends it with the album and item ids and
 * an entrance value derived from source and shareType. On success it notifies the callback or
 * Handler, then saveCodeList writes back updated counts. The codeCounts field on the shared
 * singleton carries the loaded tally from the request to the response handler.
 */
package com.draterex.dragon.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.GetMiniCodeBean;
import com.draterex.dragon.bean.GoodsMiniCodeBean;
import com.draterex.dragon.common.Utils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取商品小程序码
 */
public class GetMiniCodeUtil {

    /**
     * Message codes posted to the Handler when no callback is given.
     */
    public static final int GET_ITEM_SUCCESS = 1000;
    public static final int GET_ITEM_FAIL = 1001;

    private List<GetMiniCodeBean.CodeCount> codeCounts = new ArrayList<>();
    private static final String TAG = "GetMiniCodeUtil";

    /**
     * Holder-class idiom: the instance is built when SingleTonHolder is first loaded, and the
     * JVM's class initialisation makes that thread-safe.
     */
    public static GetMiniCodeUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private static class SingleTonHolder {
        private static final GetMiniCodeUtil INSTANCE = new GetMiniCodeUtil();
    }

    private GetMiniCodeUtil(){}

    /**
     * The callback takes precedence over the handler. The callback receives the whole response
     * JSON, while the handler's message carries only the "result" object as obj.
     */
    public void getMiniCode(String albumId, String skuId, int source,int shareType, Handler handler, GetMiniCodeCallBack callBack) {
        String codeCountStr = PrefsUtils.loadPrefString(WgApp.app.getApp(), "save_mini_code_count");
        if(!TextUtils.isEmpty(codeCountStr)) {
            GetMiniCodeBean getMiniCodeBean = GsonUtils.parseJSON(codeCountStr, GetMiniCodeBean.class);
            String date = Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");
            // The date comparison makes the tally restart every calendar day, because a list saved
            // under any earlier date is discarded.
            if(getMiniCodeBean != null && date.equals(getMiniCodeBean.getSaveTime())) {
                codeCounts = getMiniCodeBean.getCommodityMiniCodeCountDTOList();
            } else {
                codeCounts = new ArrayList<>();
            }
        } else {
            codeCounts = new ArrayList<>();
        }
        GetMiniCodeBean miniCodeBean = new GetMiniCodeBean();
        miniCodeBean.setAlbumId(albumId);
        miniCodeBean.setItemId(skuId);
        int grayscaleEntrance = getGrayscaleEntrance(source,shareType);
        // Zero marks an unmapped source, and the field is then left unset in the request.
        if(grayscaleEntrance != 0) {
            miniCodeBean.setGrayscaleEntrance(grayscaleEntrance);
        }
        // The tally is attached only when it has entries.
        if(!(codeCounts == null || codeCounts.size() == 0)) {
            miniCodeBean.setCommodityMiniCodeCountDTOList(codeCounts);
        }
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getCommodityMiniCode(miniCodeBean)
                , new HttpObserver<JSONObject>("/album/api/v3/minicode/getCommodityMiniCode") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        NLog.e("GET_COMMODITY_MINI_CODE", "获取商品小程序码成功 -- " + jsonObject);
                        try {
                            if(jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                                if (callBack != null) {
                                    callBack.onSuccess(jsonObject.toString());
                                } else if(handler != null) {
                                    handler.obtainMessage(GET_ITEM_SUCCESS, jsonObject.getJSONObject("result").toString()).sendToTarget();
                                }

                                // The response is parsed again into a typed bean so the returned
                                // mini types can update the tally.
                                GoodsMiniCodeBean goodsMiniCodeBean = GsonUtils.parseJSON(jsonObject.toString(), GoodsMiniCodeBean.class);

                                saveCodeList(goodsMiniCodeBean);
                            } else {
                                // A null or empty response counts as failure, with no exception
                                // object.
                                callFailure(callBack, handler, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callFailure(callBack, handler, null);
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e("GET_COMMODITY_MINI_CODE", "获取商品小程序码失败 -- " + e.getMsg());
                        callFailure(callBack, handler, e);
                    }

                });
    }

    /**
     * Callback failure may receive a null exception; the handler gets GET_ITEM_FAIL with no obj.
     */
    private void callFailure(GetMiniCodeCallBack callBack, Handler handler, ApiException e) {
        if (callBack != null) {
            callBack.onFailure(e);
        } else if(handler != null) {
            handler.obtainMessage(GET_ITEM_FAIL).sendToTarget();
        }
    }

    /**
     * Rebuilds the tally from the server's miniTypes, so types the server did not return are
     * dropped. Each type keeps its previous count, and only currMiniType is incremented. Example
     * with albumMiniUseCount 3: an old count of 2 becomes 3, which equals the limit and sets
     * needStatistic. On the next call 3 becomes 4, which exceeds the limit and resets the count to
     * 1. If the result or miniTypes is missing or empty, nothing is saved and the prior tally
     * stays.
     */
    private void saveCodeList(GoodsMiniCodeBean goodsMiniCodeBean) {
        List<GetMiniCodeBean.CodeCount> saveCodeCounts = new ArrayList<>();
        if(goodsMiniCodeBean != null && goodsMiniCodeBean.getResult() != null &&
                goodsMiniCodeBean.getResult().getMiniTypes() != null &&
                goodsMiniCodeBean.getResult().getMiniTypes().size() != 0) {
            for(Integer type : goodsMiniCodeBean.getResult().getMiniTypes()) {
                GetMiniCodeBean.CodeCount codeCount = new GetMiniCodeBean.CodeCount();
                codeCount.setMiniType(type);
                codeCount.setNeedStatistic(false);
                if(!(codeCounts == null || codeCounts.size() == 0)) {
                    for (GetMiniCodeBean.CodeCount oldCodeCount : codeCounts) {
                        if (type.intValue() == oldCodeCount.getMiniType()) {
                            codeCount.setCount(oldCodeCount.getCount());
                            break;
                        }
                    }
                }
                if(goodsMiniCodeBean.getResult().getCurrMiniType() == codeCount.getMiniType()) {
                    codeCount.setCount(codeCount.getCount() + 1);
                    if(goodsMiniCodeBean.getResult().getAlbumMiniUseCount() == codeCount.getCount()) {
                        codeCount.setNeedStatistic(true);
                    } else if(goodsMiniCodeBean.getResult().getAlbumMiniUseCount() < codeCount.getCount()) {
                        codeCount.setCount(1);
                    }
                }
                saveCodeCounts.add(codeCount);
            }

            GetMiniCodeBean saveCodeBean = new GetMiniCodeBean();
            // Stamped with today's date, which getMiniCode checks before reusing the list.
            saveCodeBean.setSaveTime(Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd"));
            saveCodeBean.setCommodityMiniCodeCountDTOList(saveCodeCounts);

            String saveStr = GsonUtils.toJson(saveCodeBean);
            PrefsUtils.savePrefString(WgApp.app.getApp(), "save_mini_code_count", saveStr);
        }
    }

    /**
     * onSuccess gets the full response JSON as a string; onFailure may get null when the response
     * was empty or unparsable.
     */
    public interface GetMiniCodeCallBack {

        void onSuccess(String resp);

        void onFailure(ApiException e);

    }

    /**
     * 获取商品小程序码灰度来源
     */
    private int getGrayscaleEntrance(int source,int shareType) {
        int grayscaleEntrance;
        // Sources 136 to 139 map to 5 down to 2, and source 102 defers to the share type. Any
        // other source gives 0, meaning no entrance is sent.
        switch (source) {
            case 136:
                grayscaleEntrance = 5;
                break;
            case 137:
                grayscaleEntrance = 4;
                break;
            case 138:
                grayscaleEntrance = 3;
                break;
            case 139:
                grayscaleEntrance = 2;
                break;
            case 102:
                grayscaleEntrance = getByHoldShareType(shareType);
                break;
            default:
                grayscaleEntrance = 0;
                break;
        }
        NLog.e("GET_COMMODITY_MINI_CODE", "获取商品小程序码灰度类型 -- " + grayscaleEntrance);
        return grayscaleEntrance;
    }

    /**
     * Unknown share types fall back to 1, so source 102 always produces a non-zero entrance.
     */
    private int getByHoldShareType(int shareType) {
        int realShareType;
        switch (shareType) {
            case 1003:
                realShareType = 5;
                break;
            case 26:
                realShareType = 6;
                break;
            case 1005:
                realShareType = 3;
                break;
            case 1006:
                realShareType = 2;
                break;
            default:
                realShareType = 1;
                break;
        }
        return realShareType;
    }

}
