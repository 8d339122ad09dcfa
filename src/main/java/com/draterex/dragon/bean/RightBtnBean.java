/*
 * Describes one title bar button: color, font size, image source, event name, title, and int
 * height and width. It implements Serializable, so every field must stay a serializable type; all
 * are Strings and ints now.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

/**
 * A button for the right side of a web page's title bar.
 */
public class RightBtnBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape, and
     * changing the fields changes it.
     */
    private String color;
    /**
     * fontSize, height and width are ints that read 0 when unset; this class defines no units for
     * them.
     */
    private int fontSize;
    private String src;
    private String event;
    private String title;
    private int height;
    private int width;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
