/*
 * Holds one price remark for a goods item: id, permission, priceType, a double value and a tag id
 * list, and is Serializable. equals covers every field, comparing value with Double.compare and
 * tag lists in order through isPersonalIdsEquals. hashCode and toString skip the tags. compareTo
 * orders beans by permission first, with permission 1 ahead, and then by ascending value.
 */
package com.draterex.dragon.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsRemarkPriceBean implements Serializable,Comparable<GoodsRemarkPriceBean> {
    private String id = "";
    private int permission;
    private int priceType;
    private double value;
    private List<Long> tagIds;

    public List<Long> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoodsRemarkPriceBean that = (GoodsRemarkPriceBean) o;

        if (permission != that.permission) return false;
        if (priceType != that.priceType) return false;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(that.value, value) != 0) return false;
        if (!isPersonalIdsEquals(that)) return false;
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = id != null ? id.hashCode() : 0;
        result = 31 * result + permission;
        result = 31 * result + priceType;
        temp = Double.doubleToLongBits(value);
        // The double is folded into an int the way Double.hashCode does it, by XORing the high and
        // low 32 bits of its bit pattern.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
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

    @Override
    public int compareTo(@NonNull GoodsRemarkPriceBean goodsRemarkPriceBean) {
        if (this.getPermission()==goodsRemarkPriceBean.getPermission()){
            // Within one permission the larger value sorts later. This branch never returns 0, so
            // two equal values give -1 whichever side is asked.
            return (this.getValue() - goodsRemarkPriceBean.getValue()) > 0 ? 1 : -1;
        }else if (this.getPermission()==1){
            return -1;
        }
        return 1;
    }

    /**
     * Same list rule as the text remark bean: both null is equal and one null is not. Otherwise
     * the lists need the same size and the same values in the same order, compared by string form.
     */
    private boolean isPersonalIdsEquals(GoodsRemarkPriceBean data){
        if (tagIds!=null||data.tagIds!=null){
            if (tagIds==null||data.tagIds==null){
                return false;
            }
            if (tagIds!=null&&data.tagIds!=null){
                if (tagIds.size()!=data.tagIds.size()){
                    return false;
                }
                for (int i = 0; i < tagIds.size(); i++) {
                    if(!TextUtils.equals(String.valueOf(tagIds.get(i)),String.valueOf(data.tagIds.get(i)))){
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
