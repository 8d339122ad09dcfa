/*
 * Reports a click on a RecyclerView view holder by handing that holder to the implementer.
 */
package com.elronor.gallery.view.image.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGViewHolderCallback {

    void onViewHolderClick(RecyclerView.ViewHolder holder);
}
