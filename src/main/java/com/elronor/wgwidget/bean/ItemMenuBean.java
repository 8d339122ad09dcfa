/*
 * Holds the data for one menu entry: title, optional local drawable, remote icon URL, animation
 * path, selection flag, and int adsId and type values. Each constructor fills only some fields, so
 * the rest keep Java defaults (null, false, 0), and the menu row binders choose what to show by
 * checking which fields are null or empty.
 */
package com.elronor.wgwidget.bean;

import android.graphics.drawable.Drawable;

public class ItemMenuBean {
    public String title;
    public Drawable drawable;
    public String iconUrl;
    public String animPath;
    public boolean isSelected;
    public int adsId;
    public int type;

    public ItemMenuBean(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public ItemMenuBean(String title, Drawable drawable, int type) {
        this.title = title;
        this.drawable = drawable;
        this.type = type;
    }

    /**
     * animPath only takes effect in MenuItem when drawable is also non-null; with a null drawable
     * the path is ignored.
     */
    public ItemMenuBean(String title, Drawable drawable, int type, String animPath) {
        this.title = title;
        this.drawable = drawable;
        this.type = type;
        this.animPath = animPath;
    }

    public ItemMenuBean(String title, Drawable drawable, String iconUrl, int adsId, int type) {
        this.title = title;
        this.drawable = drawable;
        this.iconUrl = iconUrl;
        this.adsId = adsId;
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
