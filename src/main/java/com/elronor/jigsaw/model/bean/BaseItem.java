/*
 * Abstract base for list items that report a view type and a pixel height; subclasses may store
 * that height in itemHeight.
 */
package com.elronor.jigsaw.model.bean;

import android.content.Context;

import com.elronor.wgadapter.bean.IMultipleBean;

import java.io.Serializable;

public abstract class BaseItem implements IMultipleBean, Serializable {
    public int itemHeight;
    public boolean showRemoveBtn = true;

    public abstract int getItemHeight(Context context);
}
