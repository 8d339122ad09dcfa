/*
 * Pairs a goods image list with the index currently being shown.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class ViewBean {
    //当前做报的下标
    public int index;
    //图片数组
    public List<GoodsListBean> goods_imgs;
}
