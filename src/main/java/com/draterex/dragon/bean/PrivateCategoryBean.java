package com.draterex.dragon.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the privacy choice list. A category can hold sub items.
 */
public class PrivateCategoryBean {
    public boolean isChecked;
    public String categoryName;
    public String categoryDesc;
    private int type;
    private List<Object> subItems;

    public void addSubItem(Object item) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(item);
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Object> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<Object> subItems) {
        this.subItems = subItems;
    }
}
