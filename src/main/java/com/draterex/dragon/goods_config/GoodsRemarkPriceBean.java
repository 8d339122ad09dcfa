/*
 * Models one price entry for a good: its price type, visibility code, value, tag ids, SKU names,
 * parent value and sale-unit strings. getValue turns any value that is not positive into 0. equals
 * and hashCode go through that getter, so they work on the clamped amount. equalsContent compares
 * the raw field and a narrower set of fields. compareTo sorts by visibility code first and then by
 * value. getPriceName, getPrivateName and getHintByPriceType turn the type and permission codes
 * into display text.
 */
package com.draterex.dragon.goods_config;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GoodsRemarkPriceBean extends GoodsConfig implements Serializable, Cloneable {
    /**
     * Public and writable from outside, and compared in both equals and hashCode.
     */
    public boolean isEdit = true;

    private String fansNames;

    /**
     * 商品ID
     */
    private String id = "";

    /**
     * 可见性
     */
    private int permission = 0;

    /**
     * Starts as an empty list instead of null. equals calls equals on getTagIds() directly, so it
     * relies on this side never being null.
     */
    private List<Long> tagIds = new ArrayList<>();


    public List<Long> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public void setTagIds1(List<Integer> tagIds) {
    }

    /**
     * price is a separate field from value. It is not used in equals, hashCode, toString or
     * compareTo.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    /**1拿货价
     * 2售价
     * 3批发价
     * 4打包 价
     * 5代发价
     * */
    public int priceType = 1;

    private double value = 0d;

    private double price;

    public String distributionConfigPrice;

    public String miniSaleQty;
    public String saleUnitName;
    public String saleUnitPieceQty;
    public String saleUnitType;
    public boolean mixedMark = false;

    /**
     * 是否是sku价格
     */
    private boolean isSkuPrice;

    /**
     * 父级sku价格名称
     */
    private String parentSkuPriceName = "";

    /**
     * 本sku价格名称
     */
    private String meSkuPriceName = "";

    /**
     * 父级价格
     */
    private double parentValue;

    public String getId() {
        return id;
    }

    public void setMixedMark(boolean mixedMark) {
        this.mixedMark = mixedMark;
    }

    public String getFansNames() {
        return fansNames;
    }

    public void setFansNames(String fansNames) {
        this.fansNames = fansNames;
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

    /**
     * Returns the stored value only when it is greater than 0. Zero, negative numbers and NaN all
     * come back as 0.0, so a stored -5.0 reads as 0.0.
     */
    public double getValue() {
        if(isPriceValid(value)){
            return value;
        }
        return 0d;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getDistributionConfigPrice() {
        return distributionConfigPrice;
    }

    public void setDistributionConfigPrice(String distributionConfigPrice) {
        this.distributionConfigPrice = distributionConfigPrice;
    }

    /**
     * Named forms of the priceType codes 1 to 5 that getPriceName and getHintByPriceType test.
     */
    public static final int NAHUO=1,LINGSHOU=2,PIFA=3,DABAO=4,DAIFA=5;

    /**
     * Uses instanceof, so a subclass instance can compare equal to this class. getId, getTagIds,
     * getParentSkuPriceName and getMeSkuPriceName are called with equals directly and must be
     * non-null on this side. The remaining strings use the null-safe Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof GoodsRemarkPriceBean)) {
            return false;
        }

        GoodsRemarkPriceBean that = (GoodsRemarkPriceBean) o;

        if (getPermission() != that.getPermission()) {
            return false;
        }

        // Compares the clamped values, so stored values of -3.0 and 0.0 count as the same here.
        if(Double.compare(that.getValue(), getValue()) != 0){
            return false;
        }

        if (Double.compare(that.getParentValue(), getParentValue()) != 0) {
            return false;
        }

        if (isSkuPrice() != that.isSkuPrice()) {
            return false;
        }

        if (isEdit != that.isEdit) {
            return false;
        }

        if (getPriceType() != that.getPriceType()) {
            return false;
        }

        if (!getId().equals(that.getId())) {
            return false;
        }

        if (!getTagIds().equals(that.getTagIds())) {
            return false;
        }

        if (!getParentSkuPriceName().equals(that.getParentSkuPriceName())) {
            return false;
        }

        if (!getMeSkuPriceName().equals(that.getMeSkuPriceName())) {
            return false;
        }

        if (!Objects.equals(getFansNames(), that.getFansNames())) {
            return false;
        }

        if (!Objects.equals(miniSaleQty, that.miniSaleQty)) {
            return false;
        }

        if (!Objects.equals(saleUnitName, that.saleUnitName)) {
            return false;
        }

        if (!Objects.equals(saleUnitPieceQty, that.saleUnitPieceQty)) {
            return false;
        }

        if (!Objects.equals(saleUnitType, that.saleUnitType)) {
            return false;
        }

        if (mixedMark != that.mixedMark) {
            return false;
        }

        return Objects.equals(getDistributionConfigPrice(), that.getDistributionConfigPrice());
    }

    /**
     * Hashes the same fields that equals compares and uses getValue, so values that compare equal
     * after clamping also hash the same.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId(), getPermission(), getTagIds(), getValue(), getParentValue(), isSkuPrice(),
                getParentSkuPriceName(), getMeSkuPriceName(), getFansNames(), isEdit, getPriceType(),miniSaleQty,
                saleUnitName,saleUnitPieceQty,saleUnitType,mixedMark, getDistributionConfigPrice());
    }

    /**
     * Reads the raw value field instead of getValue, so -1.0 and 0.0 differ here even though
     * equals treats them as the same. The argument must not be null. priceType is not compared.
     */
    public boolean equalsContent(GoodsRemarkPriceBean that) {

        if(that.value != value){
            return false;
        }
        // When both raw values are 0, the entries count as equal without checking permission, tags
        // or id. For example, value 0 with permission 0 matches value 0 with permission 1.
        if(that.value == 0){
            return true;
        }
        if (permission != that.permission) {
            return false;
        }
        if (!isPersonalIdsEquals(that)) {
            return false;
        }
        return id != null ? id.equals(that.id) : that.id == null;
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
     * The argument is cast without a check, so passing any other GoodsConfig subtype throws
     * ClassCastException.
     */
    @Override
    public int compareTo(GoodsConfig another) {
        GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) another;
        // With the same permission, returns 1 when this clamped value is larger and -1 otherwise.
        if (getPermission() == bean.getPermission()) {
            return (getValue() - bean.getValue()) > 0 ? 1 : -1;
        }
        // With different permissions, an entry whose permission is 1 sorts before the other entry.
        // Otherwise this entry sorts after.
        if (this.getPermission() == 1) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Null handling and element order work as in the remark bean: both null match, and otherwise
     * the lists must match size and position, with elements compared as text through
     * String.valueOf.
     */
    private boolean isPersonalIdsEquals(GoodsRemarkPriceBean that) {
        if(tagIds == null && that.tagIds == null){
            return true;
        }
        if(tagIds == null || that.tagIds == null){
            return false;
        }
        if(tagIds.size() != that.tagIds.size()){
            return false;
        }
        for (int i = 0; i < tagIds.size(); i++) {
            if(!TextUtils.equals(String.valueOf(tagIds.get(i)),String.valueOf(that.tagIds.get(i)))){
                return false;
            }
        }
        return true;
    }

    private boolean isPriceValid(double value) {
        return value > 0;
    }

    /**
     * Maps price types 1 to 5 to fixed labels, in the same order as the javadoc on priceType. Any
     * other code gives a fallback label.
     */
    public String getPriceName() {
        if (getPriceType() == 1) {
            return "拿货价";
        } else if (getPriceType() == 2) {
            return "售价";
        } else if (getPriceType() == 3) {
            return "批发价";
        } else if (getPriceType() == 4) {
            return "打包价";
        } else if (getPriceType() == 5) {
            return "代发价";
        }
        return "未定义";
    }

    /**
     * Codes 2 and 3 add fansNames after a colon when it is non-empty, and give only the base label
     * when it is empty or null. Code 4 has its own label. Codes above 4 or below 0 give the
     * fallback.
     */
    public String getPrivateName() {
        if (permission == 0) {
            return "公开";
        } else if (permission == 1) {
            return "私密";
        } else if (permission == 2) {
            if (TextUtils.isEmpty(fansNames)) {
                return "部分可见";
            } else {
                return "部分可见: " + fansNames;
            }
        } else if (permission == 3) {
            if (TextUtils.isEmpty(fansNames)) {
                return "不给谁看";
            } else {
                return "不给谁看: " + fansNames;
            }
        } else if (permission == 4) {
            return "隐藏";
        }
        return "未定义";
    }

    /**
     * Type 1 has its own hint, and every other type shares the same prompt text.
     */
    public String getHintByPriceType() {
        if (getPriceType() == 1) {
            return "仅自己可见";
        } else {
            return "请输入";
        }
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
     * Shallow copy, so tagIds is shared with the original. The method declares
     * CloneNotSupportedException but catches it, so callers never see that exception thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }


    @Override
    public int getItemType() {
        return 2;
    }
}
