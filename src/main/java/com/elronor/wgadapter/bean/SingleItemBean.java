/*
 * Item that always reports view type 0, the type the single-item providers register under.
 */
package com.elronor.wgadapter.bean;

public class SingleItemBean implements IMultipleBean {
    @Override
    public int viewType() {
        return 0;
    }
}
