/*
 * Models one remark entry: an id, a visibility code, a text value, tag ids and a display string of
 * fan names. equals and hashCode use id, permission and value, and equals also compares tagIds
 * element by element through isPersonalIdsEquals. equalsContent runs the same comparison without
 * the id, so matching remarks on different goods still count as equal. getPrivateName turns the
 * permission code into a label. clone gives a shallow copy, and getItemType returns 4.
 */
package com.draterex.dragon.goods_config;

import android.text.TextUtils;

import java.util.List;

public class GoodsRemarkContentBean extends GoodsConfig implements Cloneable {
    /**是否新添加的*/
    private boolean isAdded = true;

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public List<Long> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public boolean isNeedTitle() {
        return isNeedTitle;
    }

    public void setNeedTitle(boolean needTitle) {
        isNeedTitle = needTitle;
    }

    /**
     * 商品ID
     */
    private String id = "";

    private String fansNames;

    private List<Long>  tagIds;

    public String getFansNames() {
        return fansNames;
    }

    public void setFansNames(String fansNames) {
        this.fansNames = fansNames;
    }

    /**可见性*/
    private int permission;

    /**值*/
    private String value;

    private boolean isNeedTitle;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Requires exactly the same runtime class, so an instance of a subclass never equals an
     * instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GoodsRemarkContentBean that = (GoodsRemarkContentBean) o;

        if (permission != that.permission) {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        // Tag ids take part in equality even though hashCode ignores them. Objects that are equal
        // here still hash alike.
        if (!isPersonalIdsEquals(that)){
            return false;
        }
        return value != null ? value.equals(that.value) : that.value == null;
    }

    /**
     * Same checks as equals but without the id. The argument is dereferenced at once, so it must
     * not be null.
     */
    public boolean equalsContent(GoodsRemarkContentBean that) {
        if (permission != that.permission) {
            return false;
        }
        if (!isPersonalIdsEquals(that)){
            return false;
        }
        return value != null ? value.equals(that.value) : that.value == null;
    }

    /**
     * Built only from id, permission and value. Two remarks that differ only in tagIds land in the
     * same bucket and are then told apart by equals.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + permission;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GoodsRemarkContentBean{" +
                "id='" + id + '\'' +
                ", permission=" + permission +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * Both lists null counts as a match, and exactly one null does not. Otherwise the lists must
     * match in size and position, so [1, 2] and [2, 1] differ. Each element is compared as text
     * through String.valueOf, so two null elements match as "null".
     */
    private boolean isPersonalIdsEquals(GoodsRemarkContentBean that) {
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

    /**
     * Codes 0 and 1 give fixed labels. Codes 2 and 3 both return fansNames as stored, which can be
     * null. Any other code gives a fallback label.
     */
    public String getPrivateName(){
        if(permission == 0){
            return "公开";
        }else if(permission == 1){
            return "私密";
        }else if(permission == 2){
            return this.fansNames;
        }else if(permission == 3){
           return this.fansNames;
        }
        return "未定义";
    }

    @Override
    public int getItemType() {
        return 4;
    }

    private String allTagInfo;

    public String getAllTagInfo() {
        return allTagInfo;
    }

    public void setAllTagInfo(String allTagInfo) {
        this.allTagInfo = allTagInfo;
    }

    /**
     * Object.clone copies fields shallowly, so the copy and the original share the same tagIds
     * list. The catch returns this object itself instead of a copy.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }

    }
}
