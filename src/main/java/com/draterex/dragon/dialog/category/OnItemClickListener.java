/*
 * Callback for a tapped list row, giving its view, position and item.
 */
package com.draterex.dragon.dialog.category;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View v, int position, T bean);
}
