/*
 * Adds a check-click event, taking the clicked holder, to the holder click callback.
 */
package com.elronor.gallery.view.image.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGGalleryHolderCallback extends IMGViewHolderCallback {

    void onCheckClick(RecyclerView.ViewHolder holder);
}
