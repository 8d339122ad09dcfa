/*
 * Parameter holder with one array of texts and one array of image URLs to check.
 */
package com.wg.live.view.model.bean;

/**
 * 图片与文字合规检查的参数
 */
public class CheckImgParams {

    public String[] contents;

    public String[] urls;
}
