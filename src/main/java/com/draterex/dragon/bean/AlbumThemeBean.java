/*
 * Holds an album name, a theme title and a list of image strings, which MyAdapter reads to fill
 * one row.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * A theme (goods) of an album.
 */
public class AlbumThemeBean {
    private String albumName;
    private String title;
    private List<String> imgList;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * The list is stored by reference, not copied, so later changes by the caller show through.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
