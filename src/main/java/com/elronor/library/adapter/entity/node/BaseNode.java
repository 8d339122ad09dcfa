package com.elronor.library.adapter.entity.node;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A node of a tree shown by BaseNodeAdapter. Leaves return null.
 */
public abstract class BaseNode {

    @Nullable
    public abstract List<BaseNode> getChildNode();
}
