/*
 * Holds the elements a print template can contain as nested classes of string fields, each with a
 * plain getter and setter: PageBean, LineBean, TextBean, BarCodeBean, QRBean, ImgBean,
 * FeedLineBean and TableBean.ScaleTitle. The nested classes are independent of each other. None of
 * them checks, trims or converts what it stores, so a malformed number or an empty string stays as
 * it is until whatever reads the field parses it. The outer class declares no members of its own
 * and only groups the nested types under one name.
 */
package com.draterex.btprinter.printmodel;

/**
 * One element of a print template, read from its JSON object (keys as the field names). All
 * values stay text, as the template carries them; the printers convert them.
 */
public class PrintModel {

    /**
     * Position x/y, size width/height and a value, all kept as text; nothing in this class reads
     * value, so its meaning rests with the code that consumes a PageBean.
     */
    public static class PageBean {
        private String x;
        private String y;
        private String width;
        private String height;
        private String value;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same four geometry fields as PageBean but no value. The setters accept any string, including
     * null or an empty one, and the getters return it unchanged.
     */
    public static class LineBean {
        private String x;
        private String y;
        private String width;
        private String height;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * The text element with the most settings. Every field but fontScale starts null, so a reader
     * must handle a missing font, alignment, direction, xScale or yScale on its own; only
     * fontScale has a fallback.
     */
    public static class TextBean {
        private String x;
        private String y;
        private String width;
        private String value;
        private String font;
        private String fontScale = "1"; // normal size when the element gives none (printLine builds its own text)
        private String alignment;
        private String direction;
        /**
         * The accessors of xScale and yScale are spelled getxScale/setxScale and
         * getyScale/setyScale, with a lower-case letter after get/set; callers must use these
         * exact names.
         */
        private String xScale;
        private String yScale;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getFont() {
            return font;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public String getFontScale() {
            return fontScale;
        }

        public void setFontScale(String fontScale) {
            this.fontScale = fontScale;
        }

        public String getAlignment() {
            return alignment;
        }

        public void setAlignment(String alignment) {
            this.alignment = alignment;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getxScale() {
            return xScale;
        }

        public void setxScale(String xScale) {
            this.xScale = xScale;
        }

        public String getyScale() {
            return yScale;
        }

        public void setyScale(String yScale) {
            this.yScale = yScale;
        }
    }

    /**
     * Geometry plus ratio, hm and value. All seven stay strings, so a numeric ratio or height
     * arrives as text and has to be parsed by its reader, which must also deal with null when the
     * element leaves a key out.
     */
    public static class BarCodeBean {
        private String x;
        private String y;
        private String width;
        private String height;
        private String ratio;
        private String hm;
        private String value;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getHm() {
            return hm;
        }

        public void setHm(String hm) {
            this.hm = hm;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Unlike the other positioned elements, a QR code has a single size instead of width and
     * height, and it carries alignment and leftMargin besides x and y; which of these a printer
     * uses is left to the reader.
     */
    public static class QRBean {
        private String x;
        private String y;
        private String size;
        private String value;
        private String alignment;
        private String scaleQr;
        /**
         * Held as a String rather than a boolean, so a flag arrives as text and whatever decides
         * on it must compare or parse that text itself.
         */
        private String newProtocol;
        private String leftMargin;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getAlignment() {
            return alignment;
        }

        public void setAlignment(String alignment) {
            this.alignment = alignment;
        }

        public String getScaleQr() {
            return scaleQr;
        }

        public void setScaleQr(String scaleQr) {
            this.scaleQr = scaleQr;
        }

        public String getNewProtocol() {
            return newProtocol;
        }

        public void setNewProtocol(String newProtocol) {
            this.newProtocol = newProtocol;
        }

        public String getLeftMargin() {
            return leftMargin;
        }

        public void setLeftMargin(String leftMargin) {
            this.leftMargin = leftMargin;
        }
    }

    /**
     * Width but no height is stored for an image, so any height has to come from the image content
     * or its reader.
     */
    public static class ImgBean {
        private String x;
        private String y;
        private String width;
        private String value;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A feed line carries only a value, kept as text like every other field here.
     */
    public static class FeedLineBean {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A table: "titles", "scaleTitle" (column shares) and "list" (rows) are read from its JSON
     * directly.
     */
    public static class TableBean {

        /**
         * One column share of a table, kept as text in scale. TableBean itself declares no fields
         * or methods; this is the only type nested in it.
         */
        public static class ScaleTitle {
            private String scale;

            public String getScale() {
                return scale;
            }

            public void setScale(String scale) {
                this.scale = scale;
            }
        }
    }
}
