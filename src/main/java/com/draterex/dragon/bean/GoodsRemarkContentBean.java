/*
 * Holds one text remark for a goods item: an id, an int permission, a string value and a list of
 * tag ids, and is Serializable. equals compares all four fields, checking tag lists element by
 * element through isPersonalIdsEquals. hashCode and toString leave the tag ids out.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsRemarkContentBean implements Serializable{
    /**
     * id starts as an empty string, so a fresh bean only has a null id after setId(null).
     */
    private String id = "";
    private int permission;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoodsRemarkContentBean that = (GoodsRemarkContentBean) o;

        if (permission != that.permission) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        // Tag ids are checked before value. Leaving them out of hashCode still keeps equal beans
        // hashing alike, because tags only make equality stricter.
        if (!isPersonalIdsEquals(that)) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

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
     * Both lists null counts as equal, and exactly one null as unequal. Otherwise sizes must match
     * and elements are compared in order by their string forms, so [1, 2] differs from [2, 1] and
     * a null element only matches another null.
     */
    private boolean isPersonalIdsEquals(GoodsRemarkContentBean data){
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
