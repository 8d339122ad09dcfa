/*
 * Holds one remark line as an untyped title and value, plus int permission and type codes and an
 * add flag.
 */
package com.draterex.dragon.bean;

/**
 * A remark line of a goods.
 */
public class RemarkParent {
    /**
     * Typed as Object, so title and value may hold any type and need a check before casting.
     */
    private Object title;
    private Object value;
    private int permission;
    private int type;
    /**
     * Reads false when unset.
     */
    private boolean add;

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
