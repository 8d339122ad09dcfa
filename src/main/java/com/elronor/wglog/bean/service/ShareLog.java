/*
 * A single public string holding shared goods data, set directly by callers.
 */
package com.elronor.wglog.bean.service;

public class ShareLog  {
    public String goodsData;

}
