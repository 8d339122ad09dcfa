/*
 * Wraps a single forwarded-commodity count as a public int that defaults to 0.
 */
package com.elronor.home.model.bean;

public class ForwardInfoBean {

    public int forwardCommodityCount;
}
