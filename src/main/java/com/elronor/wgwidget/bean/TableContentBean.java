package com.elronor.wgwidget.bean;

import java.util.List;

/**
 * One group of a stock table: the name in the first column (e.g. a colour) and its rows of cells.
 * A colour of 0 means the table's default.
 */
public class TableContentBean {
    private String name;
    private int bgColor;
    private List<List<Content>> contentList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public List<List<Content>> getContentList() {
        return contentList;
    }

    public void setContentList(List<List<Content>> contentList) {
        this.contentList = contentList;
    }

    /** One cell: its text, text colour and background colour. */
    public static class Content {
        private String content;
        private int color;
        private int bgColor;

        public Content(String content) {
            this(content, 0, 0);
        }

        public Content(String content, int color) {
            this(content, color, 0);
        }

        public Content(String content, int color, int bgColor) {
            this.content = content;
            this.color = color;
            this.bgColor = bgColor;
        }

        public String getContent() {
            return content;
        }

        public int getColor() {
            return color;
        }

        public int getBgColor() {
            return bgColor;
        }
    }
}
