/*
 * Describes a title bar as a hide flag plus left and right lists of Button, where each Button
 * carries color, font size, image source, title and a list of Event entries naming an event type.
 * Data runs from NavigationBar to its buttons to their events, and no step is validated.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Title bar buttons set by a web page.
 */
public class NavigationBar {
    /**
     * An int rather than a boolean; it reads 0 when unset, and which values mean hidden is decided
     * by its readers.
     */
    private int hide;
    private List<Button> leftButtons;
    private List<Button> rightButtons;

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public List<Button> getLeftButtons() {
        return leftButtons;
    }

    public void setLeftButtons(List<Button> leftButtons) {
        this.leftButtons = leftButtons;
    }

    public List<Button> getRightButtons() {
        return rightButtons;
    }

    public void setRightButtons(List<Button> rightButtons) {
        this.rightButtons = rightButtons;
    }

    public static class Button {
        private String color;
        private int font;
        private String src;
        private String title;
        /**
         * Each Event holds only a type string; a button may list several events, or none when this
         * is null.
         */
        private List<Event> events;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getFont() {
            return font;
        }

        public void setFont(int font) {
            this.font = font;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Event> getEvents() {
            return events;
        }

        public void setEvents(List<Event> events) {
            this.events = events;
        }
    }

    public static class Event {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
