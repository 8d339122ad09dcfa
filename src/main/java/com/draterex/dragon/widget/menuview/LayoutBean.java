package com.draterex.dragon.widget.menuview;

/**
 * One entry of a {@link MenuListView}: the layout to inflate, the type reported when it is
 * tapped, its text and its visibility.
 */
public class LayoutBean {
    private int res;
    private int type;
    private String txt;
    private int visibity;

    public LayoutBean(int res, int type, String txt, int visibity) {
        this.res = res;
        this.type = type;
        this.txt = txt;
        this.visibity = visibity;
    }

    public int getRes() {
        return res;
    }

    public int getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }

    public int getVisibity() {
        return visibity;
    }
}
