/*
 * Fetches a QR code image for the user's own album. It sends a POST with is_my_album=1 to the QR
 * image URL, reads the reply as an InputQrCodeBean through getBean, and hands it to the optional
 * callback. Cancelling is routed into onError with code 0, so the listener's failed method covers
 * both cancels and errors, always with a null bean.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.InputQrCodeBean;
import com.draterex.dragon.common.share.CallBack;

import java.util.HashMap;

public class InputGetQrImageProvider extends BaseHttpProvider {
    private CallBack<InputQrCodeBean,Integer> callBack;

    public InputGetQrImageProvider setCallBack(CallBack<InputQrCodeBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public String getURL() {
        return UrlConfig.getQrImage();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> hashMap =new HashMap<>();
        hashMap.put("is_my_album","1");
        return hashMap;
    }

    @Override
    public void onSuccess() {
        if(callBack!=null){
            InputQrCodeBean codeBean =getBean(InputQrCodeBean.class);
            callBack.success(codeBean,null);
        }
    }

    @Override
    public void onCancel() {
        onError(0);
    }

    @Override
    public void onError(int code) {
        if(callBack!=null){
            callBack.failed(null,code);
        }
    }

    /**
     * A new instance per call keeps each request's callback separate.
     */
    public static InputGetQrImageProvider getInstance(){
        return new InputGetQrImageProvider();
    }
}
