package com.draterex.dragon.bean;

/**
 * A search suggestion and the part of it to highlight.
 */
public class SelectionBean {
    private String fromId;
    private String fromName;
    private int highLightStartIndex;
    private int highLightEndIndex;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getHighLightStartIndex() {
        return highLightStartIndex;
    }

    /**
     * Marks the characters from startIndex to endIndex (both inclusive) for highlighting.
     */
    public void setHighLightIndex(int startIndex, int endIndex) {
        this.highLightStartIndex = startIndex;
        this.highLightEndIndex = endIndex;
    }

    public int getHighLightEndIndex() {
        return highLightEndIndex;
    }
}
