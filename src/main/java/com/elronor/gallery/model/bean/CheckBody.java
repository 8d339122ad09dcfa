/*
 * Holds a position, a selected count and a list of MediaFile items as public fields that callers
 * read and set directly.
 */
package com.elronor.gallery.model.bean;

import java.util.List;

public class CheckBody {
    public int position;
    public int checkCount;
    public List<MediaFile> checkMedias;

    public CheckBody(int position, int checkCount, List<MediaFile> checkMedias) {
        this.position = position;
        this.checkCount = checkCount;
        this.checkMedias = checkMedias;
    }
}
