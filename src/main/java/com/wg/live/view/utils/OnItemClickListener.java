/*
 * Callback reporting a click on a list item with its view and position.
 */
package com.wg.live.view.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
