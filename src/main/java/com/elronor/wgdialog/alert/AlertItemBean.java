package com.elronor.wgdialog.alert;

/**
 * One row of the bottom alert: its text, the key reported when it is clicked and its text colour
 * (0 keeps the layout's colour).
 */
public class AlertItemBean {
    public String name;
    private String key;
    private int color;

    public AlertItemBean(String name, int color) {
        this(name, null, color);
    }

    public AlertItemBean(String name, String key, int color) {
        this.name = name;
        this.key = key;
        this.color = color;
    }

    public String getKey() {
        return key;
    }

    public int getColor() {
        return color;
    }
}
