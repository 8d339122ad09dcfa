/*
 * Serializable value holder; the fragment reads its position field as a grid adapter position.
 */
package com.draterex.selectimage.ui;

import java.io.Serializable;

public class ItemStatus implements Serializable {


    public String bucketId;

    public String path;

    public int position;

    public int type;

    public int num;

    public long duration;
}
