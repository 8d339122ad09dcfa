package com.elronor.library.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elronor.library.adapter.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows a tree of BaseNode as a flat list: each node is followed by its children. A node is
 * expanded while its children stand right after it in the list; expandOrCollapse toggles that.
 */
public abstract class BaseNodeAdapter extends BaseProviderMultiAdapter<BaseNode> {

    public BaseNodeAdapter(@Nullable List<BaseNode> nodeList) {
        super(null);
        if (nodeList != null && !nodeList.isEmpty()) {
            getData().addAll(flatData(nodeList));
        }
    }

    @Override
    public void setList(@Nullable Collection<? extends BaseNode> list) {
        super.setList(list == null ? null : flatData(list));
    }

    private static List<BaseNode> flatData(@NonNull Collection<? extends BaseNode> list) {
        List<BaseNode> result = new ArrayList<>();
        for (BaseNode node : list) {
            result.add(node);
            List<BaseNode> children = node.getChildNode();
            if (children != null && !children.isEmpty()) {
                result.addAll(flatData(children));
            }
        }
        return result;
    }

    /**
     * Whether the children of the node at this data position are in the list.
     */
    public boolean isExpanded(int position) {
        BaseNode node = getItemOrNull(position);
        if (node == null) {
            return false;
        }
        List<BaseNode> children = node.getChildNode();
        if (children == null || children.isEmpty()) {
            return false;
        }
        return position + 1 < getData().size() && getData().get(position + 1) == children.get(0);
    }

    public int collapse(int position) {
        if (!isExpanded(position)) {
            return 0;
        }
        BaseNode node = getData().get(position);
        // Every descendant, shown or not; the rows right after the node that are among them go.
        java.util.Set<BaseNode> descendants = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        descendants.addAll(flatData(node.getChildNode()));
        int count = 0;
        while (position + 1 < getData().size() && descendants.contains(getData().get(position + 1))) {
            getData().remove(position + 1);
            count++;
        }
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    public int expand(int position) {
        BaseNode node = getItemOrNull(position);
        if (node == null || isExpanded(position)) {
            return 0;
        }
        List<BaseNode> children = node.getChildNode();
        if (children == null || children.isEmpty()) {
            return 0;
        }
        List<BaseNode> shown = flatData(children);
        getData().addAll(position + 1, shown);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, shown.size());
        return shown.size();
    }

    public int expandOrCollapse(int position) {
        return isExpanded(position) ? collapse(position) : expand(position);
    }
}
