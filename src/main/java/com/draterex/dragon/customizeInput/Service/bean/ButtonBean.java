/*
 * Data holder for a button: title, colour, font size, and an event given as type and data.
 */
package com.draterex.dragon.customizeInput.Service.bean;

public class ButtonBean {

    public String title;
    public String color;
    public int fontSize;

    public static class EventInfo {

        public String type;
        public String data;
    }

    public EventInfo event;
    public String eventType;
}
