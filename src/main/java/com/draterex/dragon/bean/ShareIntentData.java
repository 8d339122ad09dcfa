/*
 * Holds watermark defaults, SKU and remark-price data kept for edits, copy and backup flags, tags,
 * and the source of appended goods. All fields are public and there are no methods, so the initial
 * values are the only defaults.
 */
package com.draterex.dragon.bean;

import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;

import java.util.HashMap;
import java.util.List;

public class ShareIntentData {
    public List<WatermarkBean> defaultWatermark; // 默认的水印设置
    public List<SkusBean> oldSkus; // 仅用于修改时携带的规格数据
    public List<GoodsRemarkPriceBean> oldRemarkPrice; // 仅用于修改时携带的备注和价格数据
    public boolean isCopy; // 是否是复制
    public boolean notCloneToBak = true; // 是否要复制一份到O盘（存储到本地会拷贝一份到O盘）
    public String sourceListJson;
    public String flag; // 妙选传送请求码

    public String mMarkCode;
    public String mDefaultPrice;
    public String mWatermarkSetting;
    public List<WatermarkBean> mDefaultWatermark;
    public boolean isMyGoods;
    public boolean mJoinTheme;
    public String noSelfTags;
    public int mNewAddFlag = 0;//0 默认为上新， 1 为追加
    public String formParent = null; //追加商品来源，手动还是媒体素材
    public String formShopName = null; //追加商品来源，店铺名称
    public HashMap<String, HashMap<Integer, String>> oldSkuPriceTypeMap; // 仅用于修改时携带的规格选项数据


}
