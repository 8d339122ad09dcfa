package com.elronor.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elronor.library.adapter.listener.OnItemClickListener;
import com.elronor.library.adapter.listener.OnItemLongClickListener;
import com.elronor.library.adapter.module.BaseDraggableModule;
import com.elronor.library.adapter.module.DraggableModule;
import com.elronor.library.adapter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with an optional header block, footer block and empty
 * view. The list handed in is kept (not copied), so callers may change it and then notify.
 * Positions given to listeners are indexes in the data, without the header row.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int HEADER_VIEW = 0x10000111;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private List<T> data;
    private final int layoutResId;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean isUseEmpty = true;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private BaseDraggableModule draggableModule;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        if (this instanceof DraggableModule) {
            draggableModule = ((DraggableModule) this).addDraggableModule(this);
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    protected abstract void convert(@NonNull VH holder, T item);

    protected void convert(@NonNull VH holder, T item, @NonNull List<Object> payloads) {
    }

    /* ---------------- data ---------------- */

    @NonNull
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Nullable
    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Replaces the content of the adapter's list with a copy of the given items.
     */
    public void setList(@Nullable Collection<? extends T> list) {
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        } else {
            List<T> copy = new ArrayList<>(list);
            data.clear();
            data.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the given list itself as the adapter's data.
     */
    public void setNewInstance(@Nullable List<T> list) {
        if (list == data) {
            return;
        }
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T item) {
        data.add(item);
        notifyItemInserted(data.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> items) {
        data.addAll(items);
        notifyItemRangeInserted(data.size() - items.size() + getHeaderLayoutCount(), items.size());
        compatibilityDataSizeChanged(items.size());
    }

    public void removeAt(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internalPosition, data.size() - internalPosition);
    }

    private void compatibilityDataSizeChanged(int size) {
        if (data.size() == size) {
            notifyDataSetChanged();
        }
    }

    /* ---------------- header / footer / empty ---------------- */

    public int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return hasFooterLayout() ? 1 : 0;
    }

    public boolean hasHeaderLayout() {
        return headerLayout != null && headerLayout.getChildCount() > 0;
    }

    public boolean hasFooterLayout() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    public int addHeaderView(@NonNull View view) {
        return addHeaderView(view, -1, LinearLayout.VERTICAL);
    }

    public int addHeaderView(@NonNull View view, int index, int orientation) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(orientation);
            headerLayout.setLayoutParams(orientation == LinearLayout.VERTICAL
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        boolean had = headerLayout.getChildCount() > 0;
        int childCount = headerLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        detach(view);
        headerLayout.addView(view, index);
        if (!had) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
        return index;
    }

    public void removeAllHeaderView() {
        if (hasHeaderLayout()) {
            headerLayout.removeAllViews();
            notifyItemRemoved(0);
        }
    }

    public int addFooterView(@NonNull View view) {
        return addFooterView(view, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(@NonNull View view, int index, int orientation) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(view.getContext());
            footerLayout.setOrientation(orientation);
            footerLayout.setLayoutParams(orientation == LinearLayout.VERTICAL
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        boolean had = footerLayout.getChildCount() > 0;
        int childCount = footerLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        detach(view);
        footerLayout.addView(view, index);
        if (!had) {
            notifyItemInserted(getFooterViewPosition());
        } else {
            notifyItemChanged(getFooterViewPosition());
        }
        return index;
    }

    public void removeFooterView(@NonNull View view) {
        if (!hasFooterLayout()) {
            return;
        }
        int position = getFooterViewPosition();
        footerLayout.removeView(view);
        if (footerLayout.getChildCount() == 0) {
            notifyItemRemoved(position);
        } else {
            notifyItemChanged(position);
        }
    }

    public void removeAllFooterView() {
        if (hasFooterLayout()) {
            int position = getFooterViewPosition();
            footerLayout.removeAllViews();
            notifyItemRemoved(position);
        }
    }

    private int getFooterViewPosition() {
        if (hasEmptyView()) {
            return getHeaderLayoutCount() + 1;
        }
        return getHeaderLayoutCount() + data.size();
    }

    public void setEmptyView(@NonNull View emptyView) {
        int oldCount = getItemCount();
        boolean insert = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(lp != null
                    ? new RecyclerView.LayoutParams(lp.width, lp.height)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        } else {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                ViewGroup.LayoutParams own = emptyLayout.getLayoutParams();
                own.width = lp.width;
                own.height = lp.height;
                emptyLayout.setLayoutParams(own);
            }
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        isUseEmpty = true;
        if (insert && hasEmptyView()) {
            if (getItemCount() > oldCount) {
                notifyItemInserted(getHeaderLayoutCount());
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(@LayoutRes int layoutResId) {
        if (recyclerView != null) {
            View view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
            setEmptyView(view);
        }
    }

    public void removeEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.removeAllViews();
        }
        notifyDataSetChanged();
    }

    public void setUseEmpty(boolean useEmpty) {
        boolean oldHasEmpty = hasEmptyView();
        isUseEmpty = useEmpty;
        if (oldHasEmpty != hasEmptyView()) {
            notifyDataSetChanged();
        }
    }

    /**
     * The empty view is shown in place of the rows when the data is empty.
     */
    public boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && isUseEmpty && data.isEmpty();
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /* ---------------- RecyclerView.Adapter ---------------- */

    @Override
    public int getItemCount() {
        if (hasEmptyView()) {
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            boolean header = hasHeaderLayout();
            if (header && position == 0) {
                return HEADER_VIEW;
            }
            int emptyPosition = header ? 1 : 0;
            if (position == emptyPosition) {
                return EMPTY_VIEW;
            }
            return FOOTER_VIEW;
        }
        if (hasHeaderLayout() && position == 0) {
            return HEADER_VIEW;
        }
        int adjPosition = position - getHeaderLayoutCount();
        if (adjPosition < data.size()) {
            return getDefItemViewType(adjPosition);
        }
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType == HEADER_VIEW) {
            fixed = headerLayout;
        } else if (viewType == FOOTER_VIEW) {
            fixed = footerLayout;
        } else if (viewType == EMPTY_VIEW) {
            fixed = emptyLayout;
        }
        if (fixed != null) {
            detach(fixed);
            return (VH) new BaseViewHolder(fixed);
        }
        VH holder = onCreateDefViewHolder(parent, viewType);
        bindViewClickListener(holder, viewType);
        onItemViewHolderCreated(holder, viewType);
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (VH) new BaseViewHolder(view);
    }

    protected void onItemViewHolderCreated(@NonNull VH viewHolder, int viewType) {
    }

    protected void bindViewClickListener(@NonNull VH viewHolder, int viewType) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                setOnItemClick(v, position - getHeaderLayoutCount());
            });
        }
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                return setOnItemLongClick(v, position - getHeaderLayoutCount());
            });
        }
    }

    protected void setOnItemClick(@NonNull View v, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, v, position);
        }
    }

    protected boolean setOnItemLongClick(@NonNull View v, int position) {
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, v, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (isFixedViewType(holder.getItemViewType())) {
            return;
        }
        if (draggableModule != null) {
            draggableModule.initView(holder);
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        if (isFixedViewType(holder.getItemViewType())) {
            return;
        }
        if (draggableModule != null) {
            draggableModule.initView(holder);
        }
        convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (draggableModule != null) {
            draggableModule.attachToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup defLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }
                    return defLookup != null ? defLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Nullable
    public RecyclerView getRecyclerViewOrNull() {
        return recyclerView;
    }

    /**
     * The child view of a row that is currently bound, or null when the row has no view on screen.
     * position is the index in the data.
     */
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getViewOrNull(viewId);
    }

    /* ---------------- listeners ---------------- */

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Nullable
    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /**
     * Only adapters that implement DraggableModule have one.
     */
    @NonNull
    public BaseDraggableModule getDraggableModule() {
        if (draggableModule == null) {
            throw new IllegalStateException("Please implement DraggableModule to use the drag module");
        }
        return draggableModule;
    }
}
