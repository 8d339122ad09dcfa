/*
 * Pairs an image URL with whether that image is currently selected.
 */
package com.draterex.dragon.share;

public class ShareImageSelect {

    public String imgURL;
    public boolean selected;

    public ShareImageSelect(String imgURL, boolean selected) {
        this.imgURL = imgURL;
        this.selected = selected;
    }
}
