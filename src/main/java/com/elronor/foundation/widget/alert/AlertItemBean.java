package com.elronor.foundation.widget.alert;

/**
 * One row of the bottom alert: its text and its text colour (0 keeps the layout's colour).
 */
public class AlertItemBean {
    public String name;
    private int color;

    public AlertItemBean(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
