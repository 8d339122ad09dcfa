// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): IExpandable, an item whose sub-items
// BaseQuickAdapter.expand/collapse insert into or take out of the adapter's list.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Level in the tree (0 = top); the app's items say their own. */
    int getLevel();
}
