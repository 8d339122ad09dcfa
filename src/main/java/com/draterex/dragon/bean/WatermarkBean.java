/*
 * Describes one watermark item by position, type, content and color, with null-tolerant equality,
 * a looser match that ignores type, and a copy method.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class WatermarkBean implements Serializable, Cloneable {
    public int position;
    public int type;
    public String content;
    public String color;

    public WatermarkBean(int position, int type, String content, String color) {
        this.position = position;
        this.type = type;
        this.content = content;
        this.color = color;
    }

    /**
     * Joins the fields into brace-wrapped text; for position 1, type 2, content a and color red it
     * yields {"position:"1"type:"2"content:"a"color:"red}.
     */
    @Override
    public String toString() {
        return "{"
                + "\"position:\"" + position
                + "\"type:\"" + type
                + "\"content:\"" + content
                + "\"color:\"" + color
                + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof WatermarkBean) {
            WatermarkBean bean = (WatermarkBean) obj;
            return position == bean.position
                    && type == bean.type
                    && TextUtils.equals(content, bean.content)
                    && TextUtils.equals(color, bean.color);
        }
        return false;
    }

    /**
     * Works like equals but skips type, so beans at the same position with equal content and color
     * match even when their types differ.
     */
    public boolean equalsContent(Object obj) {
        if (obj != null && obj instanceof WatermarkBean) {
            WatermarkBean bean = (WatermarkBean) obj;
            return position == bean.position
                    && TextUtils.equals(content, bean.content)
                    && TextUtils.equals(color, bean.color);
        }
        return false;
    }


    /**
     * Object.clone copies all four fields, and they are ints and Strings, so the copy shares no
     * mutable state. If cloning threw, the method would return this itself.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (WatermarkBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        return o == null ? this : o;
    }
}
