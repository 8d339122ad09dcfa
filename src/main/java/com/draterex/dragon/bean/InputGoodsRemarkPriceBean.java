/*
 * Holds one editable price remark for a goods item: the price type, the entered value, a
 * visibility permission with fan tag ids and names, and optional parent and own SKU price data. As
 * a GoodsConfig subtype it reports item type 2. Its text methods turn the numeric priceType and
 * permission codes into display labels and an input hint. Changing a code constant therefore
 * changes every label and hint built from it.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

import com.draterex.dragon.goods_config.GoodsConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputGoodsRemarkPriceBean extends GoodsConfig implements Serializable {
    public static final int NAHUO = 1;
    public static final int LINGSHOU = 2;
    public static final int PIFA = 3;
    public static final int DABAO = 4;
    /**
     * DAIFA has the same value 4 as DABAO. getPriceName tests DABAO first, so a priceType of 4
     * always resolves to the DABAO label.
     */
    public static final int DAIFA = 4;
    private String id = "";// 商品备注ID
    private int permission = 0;
    /**
     * Starts as an empty list rather than null, so isPersonalIdsEquals meets a null list only
     * after setTagIds(null).
     */
    private List<Long> tagIds = new ArrayList<>();
    /**
     * Defaults to NAHUO, so a new bean labels itself with the NAHUO name until setPriceType is
     * called.
     */
    private int priceType = NAHUO;// 价格类型
    private String value;// 备注内容数值
    private String fansNames;// 可见的粉丝名称
    private boolean isSkuPrice;// 是否使用sku价格配置
    private String parentSkuPriceName = "";// 父sku价格备注名
    private String meSkuPriceName = "";// 当前sku备注名
    private double parentValue;// 父sku价格

    public List<Long> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public String getFansNames() {
        return fansNames;
    }

    public void setFansNames(String fansNames) {
        this.fansNames = fansNames;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GoodsRemarkPriceBean{" +
                "id='" + id + '\'' +
                ", permission=" + permission +
                ", priceType=" + priceType +
                ", value=" + value +
                '}';
    }

    /**
     * Two null lists count as equal, and one null list against a non-null one is unequal.
     * Otherwise the lists must match in size and element by element in order, so [1, 2] against
     * [2, 1] fails at j = 0. Each id is compared through its String form with TextUtils.equals.
     */
    private boolean isPersonalIdsEquals(InputGoodsRemarkPriceBean otherBean) {
        if (tagIds == null && otherBean.tagIds == null) {
            return true;
        } else if (tagIds != null && otherBean.tagIds != null) {
            if (tagIds.size() != otherBean.tagIds.size()) {
                return false;
            }
            for (int j = 0; j < tagIds.size(); j++) {
                if (!TextUtils.equals(String.valueOf(tagIds.get(j)),
                        String.valueOf(otherBean.tagIds.get(j)))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the label of the first matching branch. Any code outside 1 to 4 gets the undefined
     * label, which getHintByPriceType then also uses.
     */
    public String getPriceName() {
        if (getPriceType() == NAHUO) {
            return "拿货价";
        } else if (getPriceType() == LINGSHOU) {
            return "售价";
        } else if (getPriceType() == PIFA) {
            return "批发价";
        } else if (getPriceType() == DABAO) {
            return "打包价";
        } else if (getPriceType() == DAIFA) {
            return "代发价";
        } else {
            return "未定义";
        }
    }

    // permission: 0 公开, 1 私密, 2 仅指定粉丝可见, 3 指定粉丝不可见
    public String getPrivateName() {
        // For codes 2 and 3 the text comes from fansNames, which has no default value. Code 2
        // returns it as it is, and code 3 puts a prefix before it.
        if (permission == 0) {
            return "公开";
        } else if (permission == 1) {
            return "私密";
        } else if (permission == 2) {
            return fansNames;
        } else if (permission == 3) {
            return "除了 " + fansNames;
        } else {
            return "未定义";
        }
    }

    /**
     * The hint is a fixed prompt prefix followed by getPriceName, so it follows priceType; for
     * example, code 3 yields the prefix plus the PIFA label.
     */
    public String getHintByPriceType() {
        return "请输入" + getPriceName();
    }

    /**
     * Fixed item type 2, which GoodsConfig consumers use to tell this bean apart.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public boolean isSkuPrice() {
        return isSkuPrice;
    }

    public void setSkuPrice(boolean skuPrice) {
        isSkuPrice = skuPrice;
    }

    public String getParentSkuPriceName() {
        return parentSkuPriceName;
    }

    public void setParentSkuPriceName(String parentSkuPriceName) {
        this.parentSkuPriceName = parentSkuPriceName;
    }

    public String getMeSkuPriceName() {
        return meSkuPriceName;
    }

    public void setMeSkuPriceName(String meSkuPriceName) {
        this.meSkuPriceName = meSkuPriceName;
    }

    public double getParentValue() {
        return parentValue;
    }

    public void setParentValue(double parentValue) {
        this.parentValue = parentValue;
    }

    /**
     * Only strictly positive prices pass; 0 and negative values return false.
     */
    private boolean isPriceValid(double price) {
        return price > 0;
    }
}
