/*
 * Callback interface that delivers a single String result through success.
 */
package com.elronor.jigsaw;

/**
 * 数据回调
 */
public interface JigsawGetNetDataListener {

    void success(String jaData);

}
