/*
 * Multi-type adapter whose view types come from the items themselves: getItemType asks each
 * IMultipleBean item for its viewType and uses 0 for any other item, and the registered providers
 * render each type. Providers arrive either as classes that registerProvider instantiates by
 * reflection or as ready instances through setProviders. In both cases a public method named
 * setViewModel, when the provider has one, is handed the adapter's viewModel. The adapter also
 * supports dragging through BaseDraggableModule and reports each item's position as its id.
 */
package com.elronor.wgadapter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.elronor.library.adapter.BaseProviderMultiAdapter;
import com.elronor.library.adapter.BaseQuickAdapter;
import com.elronor.library.adapter.module.BaseDraggableModule;
import com.elronor.library.adapter.module.DraggableModule;
import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.wgadapter.bean.IMultipleBean;

import java.lang.reflect.Method;
import java.util.List;

public class WgMultiAdapter<T> extends BaseProviderMultiAdapter<T>
        implements DraggableModule {

    private List<BaseWgItemProvider> providers;
    private ViewModel viewModel;


    /**
     * viewModel is assigned before registerProvider because registering injects it into each new
     * provider.
     */
    public WgMultiAdapter(@Nullable List<T> data, @Nullable List<Class<? extends BaseWgItemProvider>> providers,ViewModel viewModel) {
        super(data);
        this.viewModel = viewModel;
        registerProvider(providers);
    }

    /**
     * Without a view model, any setViewModel method found is invoked with null.
     */
    public WgMultiAdapter(@Nullable List<T> data, @Nullable List<Class<? extends BaseWgItemProvider>> providers) {
        super(data);
        registerProvider(providers);
    }

    /**
     * Registers no providers; call setProviders afterwards, as AdapterBuilder does.
     */
    public WgMultiAdapter(@Nullable List<T> data, ViewModel viewModel) {
        super(data);
        this.viewModel = viewModel;
    }

    /**
     * Injects the viewModel held at call time. A null or empty list registers nothing. If the
     * reflective call throws, the error is printed and the provider is still added.
     */
    public void setProviders(List<BaseWgItemProvider> providers) {
        this.providers = providers;
        if (this.providers == null || this.providers.isEmpty()) {
            return;
        }
        for (BaseWgItemProvider provider : this.providers) {
            try {
                // getMethods lists public methods, inherited ones included. The first method
                // matched by name alone is called, whatever its parameter types.
                for (Method method : provider.getClass().getMethods()) {
                    if ("setViewModel".equals(method.getName())) {
                        method.invoke(provider, viewModel);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            addItemProvider(provider);
        }
    }

    @SuppressWarnings("rawtypes")
    private void registerProvider(List<Class<? extends BaseWgItemProvider>> providers) {
        if (providers == null || providers.isEmpty()) {
            return;
        }

        for (Class<? extends BaseWgItemProvider> clazz : providers) {
            BaseWgItemProvider provider = null;
            try {
                // newInstance needs an accessible no-argument constructor. If it fails, provider
                // stays null and that class is skipped. If only setViewModel fails, the instance
                // is still added.
                provider = clazz.newInstance();
                for (Method method : clazz.getMethods()) {
                    if ("setViewModel".equals(method.getName())) {
                        method.invoke(provider, viewModel);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (provider != null) {
                addItemProvider(provider);
            }
        }
    }

    @Override
    protected int getItemType(@NonNull List<? extends T> data, int position) {
        T item = data.get(position);

        if (item instanceof IMultipleBean) {
            return ((IMultipleBean) item).viewType();
        }

        return 0;
    }

    @NonNull
    @Override
    public BaseDraggableModule addDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseDraggableModule(baseQuickAdapter);
    }

    /**
     * Ids follow positions, so an item's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
