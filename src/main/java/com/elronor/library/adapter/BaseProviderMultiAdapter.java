/*
 * Routes each row of a multi-type list to an item provider registered for its view type.
 * BaseQuickAdapter asks getDefItemViewType for a data row's type, and this class takes that type
 * from the subclass's getItemType. The provider stored under that type then inflates the holder,
 * binds the item with or without payloads, and handles clicks that the adapter's own listener does
 * not take. Providers must be registered with addItemProvider before RecyclerView creates a holder
 * of their type, or holder creation throws.
 */
package com.elronor.library.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.library.adapter.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Adapter whose rows are drawn by item providers, one per view type. Subclasses tell the type of
 * each item with getItemType.
 */
public abstract class BaseProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Keyed by each provider's getItemViewType; SparseArray maps int keys without boxing them.
     */
    private final SparseArray<BaseWgItemProvider<T>> providers = new SparseArray<>();

    public BaseProviderMultiAdapter(@Nullable List<T> data) {
        // Layout id 0 is passed because onCreateDefViewHolder is overridden here, so the
        // provider's layout is inflated instead of a base layout.
        super(0, data);
    }

    protected abstract int getItemType(@NonNull List<? extends T> data, int position);

    /**
     * A later provider with the same view type replaces the earlier one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addItemProvider(@NonNull BaseWgItemProvider provider) {
        // The provider is linked to this adapter before it is stored, so its getAdapter works from
        // its first holder on.
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    @Nullable
    protected BaseWgItemProvider<T> getItemProvider(int viewType) {
        return providers.get(viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseWgItemProvider<T> provider = getItemProvider(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " no such provider found，please use addItemProvider() first!");
        }
        // The provider's context is refreshed from the parent each time a holder of its type is
        // created.
        provider.context = parent.getContext();
        BaseViewHolder holder = provider.onCreateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    protected void bindViewClickListener(@NonNull BaseViewHolder viewHolder, int viewType) {
        // The provider is looked up once per holder and captured by both listeners, so a provider
        // added later for this type does not reach holders that already exist.
        BaseWgItemProvider<T> provider = getItemProvider(viewType);
        // The adapter's click listener wins; without one the row's provider gets the click.
        viewHolder.itemView.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (getOnItemClickListener() != null) {
                setOnItemClick(v, position);
            } else if (provider != null && position < getData().size()) {
                provider.onClick(viewHolder, v, getData().get(position), position);
            }
        });
        viewHolder.itemView.setOnLongClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            // Returning false leaves the long press unconsumed when there is no provider or the
            // position no longer matches a data item.
            if (provider == null || position == RecyclerView.NO_POSITION || position >= getData().size()) {
                return false;
            }
            return provider.onLongClick(viewHolder, v, getData().get(position), position);
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        // holder.getItemViewType is the type the holder was created for, so the provider that
        // inflated the row also binds it; without a provider the row stays unbound.
        BaseWgItemProvider<T> provider = getItemProvider(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item, @NonNull List<Object> payloads) {
        BaseWgItemProvider<T> provider = getItemProvider(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item, payloads);
        }
    }
}
