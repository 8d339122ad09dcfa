/*
 * Holds a tag's id and name as strings, with plain getters and setters and no checks.
 */
package com.draterex.dragon.bean;

/**
 * A tag of an album.
 */
public class AlbumTagBean {
    private String tagId;
    private String tagName;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
