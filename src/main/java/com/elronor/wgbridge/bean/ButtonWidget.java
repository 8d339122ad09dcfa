package com.elronor.wgbridge.bean;

/**
 * One button of the web page's bottom bar, as sent by the page: label, the event id sent back
 * when tapped, the bar's vertical offset in dp (read from the first button) and colours.
 */
public class ButtonWidget {
    private String text;
    private String eventId;
    private int offsetY;
    private Style style;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * Text and background colour, as colour strings such as "#FFFFFF".
     */
    public static class Style {
        private String color;
        private String backgroundColor;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
    }
}
