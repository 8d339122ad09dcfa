/*
 * Requests a refresh of a single item by position; toDistribution uses it.
 */
package com.elronor.shadow.callback;

public interface NotifyItemCallBack {
    void notifyItemChanged(int position);
}
