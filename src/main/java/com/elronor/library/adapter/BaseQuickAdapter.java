/*
 * Turns a list of items into RecyclerView rows and adds up to two fixed rows. One is a footer row
 * holding a vertical LinearLayout of footer views; the other is an empty row holding the empty
 * view, shown instead of all data rows while the data is empty. getItemCount, getItemViewType and
 * getFooterViewPosition all read the same two conditions, hasEmptyView and hasFooterLayout, so
 * positions 0 to size-1 are data rows and the footer comes after them, or at 1 after the empty
 * row. Data rows are inflated and given click listeners in onCreateViewHolder, then bound through
 * convert, while fixed rows skip binding. When the adapter implements DraggableModule, its drag
 * module is created in the constructor, hooked to each bound row and attached to the RecyclerView
 * along with the adapter.
 */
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
import com.elronor.library.adapter.module.BaseDraggableModule;
import com.elronor.library.adapter.module.DraggableModule;
import com.elronor.library.adapter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with an optional footer block and an empty view
 * shown in place of the rows while the data is empty. The list handed in is kept (not copied),
 * so callers may change it and then notify; adapter positions of the rows equal their indexes in
 * the data.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Reserved view types for the fixed rows; a subclass's getDefItemViewType must not return
     * these values, or its data rows would be created and skipped as footer or empty rows.
     */
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private final List<T> data;
    private final int layoutResId;

    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    private OnItemClickListener onItemClickListener;

    private BaseDraggableModule draggableModule;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        // A null list is replaced by a new empty list, so data is never null.
        this.data = data == null ? new ArrayList<>() : data;
        if (this instanceof DraggableModule) {
            // This runs in the base constructor, before subclass fields are initialized, so
            // addDraggableModule must not rely on them.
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

    @Nullable
    public T getItemOrNull(int position) {
        // Out-of-range positions, including the footer's, yield null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Replaces the content of the adapter's list with the given items.
     */
    public void setList(@Nullable Collection<? extends T> list) {
        // The items are copied first, so passing getData() itself does not lose them when data is
        // cleared.
        List<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    /* ---------------- footer / empty ---------------- */

    public boolean hasFooterLayout() {
        // A footer layout with no children counts as no footer, so the layout left by
        // removeAllFooterView is reused by a later addFooterView.
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    /**
     * Adds the view at the end of the footer block, which follows the last row.
     */
    public int addFooterView(@NonNull View view) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(view.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Whether the footer row already exists decides between inserting the footer row and only
        // changing it.
        boolean had = footerLayout.getChildCount() > 0;
        // A view can have only one parent, so it is taken out of any earlier parent before being
        // added.
        detach(view);
        footerLayout.addView(view);
        if (!had) {
            notifyItemInserted(getFooterViewPosition());
        } else {
            notifyItemChanged(getFooterViewPosition());
        }
        // Returns the index of the new view within the footer block, for example 0 for the first
        // footer view.
        return footerLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (hasFooterLayout()) {
            int position = getFooterViewPosition();
            footerLayout.removeAllViews();
            notifyItemRemoved(position);
        }
    }

    private int getFooterViewPosition() {
        // While the empty row is shown it takes position 0, so the footer sits at 1; otherwise the
        // footer follows the last data row, for example at 5 for 5 items.
        return hasEmptyView() ? 1 : data.size();
    }

    /**
     * The view is shown instead of the rows while the data is empty.
     */
    public void setEmptyView(@NonNull View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        // The row uses the empty view's own width and height; a view without layout params fills
        // the RecyclerView in both directions.
        emptyLayout.setLayoutParams(lp != null
                ? new RecyclerView.LayoutParams(lp.width, lp.height)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only one empty view is kept, so any earlier one is removed first.
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        // A full refresh is needed because the empty row may replace every data row at once.
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.removeAllViews();
        }
        notifyDataSetChanged();
    }

    public boolean hasEmptyView() {
        // The empty row exists only while all three conditions hold, so after a notify, adding the
        // first item hides it and clearing the data shows it again.
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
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
        // For example, 3 items plus a footer give 4 rows, and no items with both an empty view and
        // a footer give 2.
        int footer = hasFooterLayout() ? 1 : 0;
        return (hasEmptyView() ? 1 : data.size()) + footer;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            // While the empty row is shown only positions 0 and 1 exist, so any position other
            // than 0 is the footer.
            return position == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (position < data.size()) {
            return getDefItemViewType(position);
        }
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView's default returns 0 for every position, so a plain adapter has a single
        // data view type.
        return super.getItemViewType(position);
    }

    protected boolean isFixedViewType(int type) {
        return type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            // The same footer or empty layout instance is reused; it is detached from the parent
            // of any earlier holder before it becomes the new holder's itemView.
            View fixed = viewType == FOOTER_VIEW ? footerLayout : emptyLayout;
            detach(fixed);
            return (VH) new BaseViewHolder(fixed);
        }
        VH holder = onCreateDefViewHolder(parent, viewType);
        // Listeners are set once per holder at creation and read the position at click time,
        // because rows can move after they are bound.
        bindViewClickListener(holder, viewType);
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (VH) new BaseViewHolder(view);
    }

    protected void bindViewClickListener(@NonNull VH viewHolder, int viewType) {
        viewHolder.itemView.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                setOnItemClick(v, position);
            }
        });
    }

    protected void setOnItemClick(@NonNull View v, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, v, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (isFixedViewType(holder.getItemViewType())) {
            return;
        }
        if (draggableModule != null) {
            // The toggle view is hooked on every bind, so its listeners follow the drag settings
            // current at bind time.
            draggableModule.initView(holder);
        }
        // position is a data index here because fixed rows have already returned; while the empty
        // row is shown, no data row exists.
        convert(holder, data.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, so this overload falls back to the one without
        // payloads.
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
        convert(holder, data.get(position), payloads);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when the row moves.
        return position;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, footer and empty rows span all columns.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for getViewByPosition and cleared again on detach.
        this.recyclerView = recyclerView;
        if (draggableModule != null) {
            draggableModule.attachToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Footer and empty rows take the whole width of a grid.
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The lookup that was set before is kept and still decides the span sizes of data
            // rows.
            GridLayoutManager.SpanSizeLookup defLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The view type is read at layout time, so full width follows the empty and
                    // footer states as they change; for example, with 3 spans the footer row gets
                    // all 3.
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

    /**
     * The child view of a row that is bound now, or null when the row has no view on screen.
     */
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // Layout position is used, so the holder found is the one on screen now, even while
        // adapter updates are pending.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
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

    /**
     * Only adapters that implement DraggableModule have one.
     */
    @NonNull
    public BaseDraggableModule getDraggableModule() {
        // Only adapters that implement DraggableModule get a module in the constructor; any other
        // adapter fails here.
        if (draggableModule == null) {
            throw new IllegalStateException("Please implement DraggableModule to use the drag module");
        }
        return draggableModule;
    }
}
