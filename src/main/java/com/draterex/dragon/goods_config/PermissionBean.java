/*
 * Holds the visibility settings of a price: whether everyone can see it, its price type, the
 * selected group ids and all groups, and a mixed-batch flag. Minimum quantity and sale unit fields
 * are kept as strings.
 */
package com.draterex.dragon.goods_config;

import com.draterex.dragon.bean.FansGroupBean;

import java.util.List;

public class PermissionBean {

    /**
     * 是否全网可见(0-不可见；1-可见)
     */
    public int permission;
    /**
     * 价格类型(1-拿货价,2-标准终端价格,3-申请批发价,4-申请打包价)
     */
    public int priceType;
    /**
     * 可见分组QUN ID
     */
    public List<Long> select_groups;
    /**
     * 系统个人分组及群分组
     */
    public List<FansGroupBean.ResultBean.TagsBean> all_groups;

    /**
     * 声明价格名称是否混批
     */
    public boolean mixedMark;

    public String miniSaleQty;      //最小起售量
    public String saleUnitType;     //售卖单位
    public String saleUnitName;     // 售卖单位名称
    public String saleUnitPieceQty; // 售卖单位中件数
}
