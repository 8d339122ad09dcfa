/*
 * Holds one integer per named filter, all defaulting to 0, and is stored as the filterConfig of
 * EffectsConfig through saveFilter.
 */
package com.wg.live.view.utils;

public class FilterConfig {

    public int filterBaiXi;
    public int filterBiaoZhun;
    public int filterZiRan;
    public int filterRiXi;
    public int filterLanDiao;
    public int filterWeiMei;
    public int filterFenNeng;
    public int filterBaiLan;
    public int filterQingXin;
    public int filterMeiBai;
    public int filterYuanQi;
    public int filterQingLiang;
    public int filterYunShang;
    public int filterYingHong;
    public int filterChunZhen;
    public int filterLangMan;
    public int filterHuaiJiu;
    public int filterXiangFen;
    public int filterChaoTuo;
}
