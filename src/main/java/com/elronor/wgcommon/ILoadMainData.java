/*
 * Callback with one method, onLoad, that receives a String named json.
 */
package com.elronor.wgcommon;

public interface ILoadMainData {
    void onLoad(String json);
}
