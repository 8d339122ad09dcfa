/*
 * Plain holder for a top menu type code and whether to animate it.
 */
package com.elronor.home.model.bean;

public class TopMenuState {
    public int type;
    public boolean showAnim;
}
