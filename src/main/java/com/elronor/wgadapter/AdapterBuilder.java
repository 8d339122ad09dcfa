/*
 * Fluent builder that sets up a RecyclerView's layout manager, collects item providers and then
 * creates a WgMultiAdapter. Each layout call replaces the layout manager set before it, so the
 * last one wins; if none was called, getAdapter falls back to a vertical linear layout. Provider
 * instances take precedence: if any were added, every provider class registered is ignored.
 * viewModel must be set before getAdapter, because it is handed to the adapter at that moment.
 */
package com.elronor.wgadapter;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.layout.WrapContentGridLayoutManager;
import com.elronor.wgadapter.layout.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AdapterBuilder {
    private final RecyclerView recyclerView;

    /**
     * Classes the adapter instantiates by reflection; used only when itemProviders is empty.
     */
    private final List<Class<? extends BaseWgItemProvider>> providers = new ArrayList<>();
    /**
     * Ready-made provider instances. When this list is non-empty it replaces the class list
     * entirely.
     */
    private final List<BaseWgItemProvider> itemProviders = new ArrayList<>();
    private ViewModel viewModel;

    private AdapterBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static AdapterBuilder with(RecyclerView recyclerView) {
        return new AdapterBuilder(recyclerView);
    }

    public AdapterBuilder linear(int orientation) {
        RecyclerView.LayoutManager manager = new WrapContentLinearLayoutManager(recyclerView.getContext());
        ((WrapContentLinearLayoutManager) manager).setOrientation(orientation);
        recyclerView.setLayoutManager(manager);
        return this;
    }


    public AdapterBuilder viewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
        return this;
    }

    public AdapterBuilder grid(int spanCount) {
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(recyclerView.getContext(), spanCount));
        return this;
    }

    public AdapterBuilder grid(int spanCount, int orientation) {
        RecyclerView.LayoutManager manager = new WrapContentGridLayoutManager(recyclerView.getContext(), spanCount);
        ((WrapContentGridLayoutManager) manager).setOrientation(orientation);
        recyclerView.setLayoutManager(manager);
        return this;
    }

    public AdapterBuilder staggered(int spanCount, int orientation) {
        RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(spanCount, orientation);
        recyclerView.setLayoutManager(manager);
        return this;
    }

    public AdapterBuilder addProvider(Class<? extends BaseWgItemProvider> providerClass) {
        providers.add(providerClass);
        return this;
    }

    public AdapterBuilder addProvider(BaseWgItemProvider provider) {
        itemProviders.add(provider);
        return this;
    }

    /**
     * Same as getAdapter but also attaches the result to the RecyclerView.
     */
    public <T> WgMultiAdapter<T> adapter(List<T> data) {
        WgMultiAdapter<T> adapter = getAdapter(data);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Builds without attaching, but may still put a default layout manager on the RecyclerView.
     */
    public <T> WgMultiAdapter<T> getAdapter(List<T> data) {
        if (recyclerView.getLayoutManager() == null) {
            linear(RecyclerView.VERTICAL);
        }
        WgMultiAdapter<T> adapter;
        if (!itemProviders.isEmpty()) {
            adapter = new WgMultiAdapter<>(data, viewModel);
            adapter.setProviders(itemProviders);
        } else {
            adapter = new WgMultiAdapter<>(data, providers, viewModel);
        }
        return adapter;
    }

}
