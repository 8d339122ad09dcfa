/*
 * Callback that receives two values on either success or failure.
 */
package com.draterex.dragon.common.share;

public interface CallBack<T,V> {
    public void success(T data,V pathList);
    public void failed(T pathListUri,V isShowToast);
}
