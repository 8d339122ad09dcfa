/*
 * Carries a color string and a title together, both set through the constructor.
 */
package com.elronor.jigsaw.model.bean;

public class WatermarkEvent {

    public String color;
    public String title;

    public WatermarkEvent(String color, String title) {
        this.color = color;
        this.title = title;
    }
}
