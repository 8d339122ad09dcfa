/*
 * Marks an adapter for drag support; BaseQuickAdapter's constructor calls addDraggableModule once,
 * and an override may return a subclass of the module.
 */
package com.elronor.library.adapter.module;

import androidx.annotation.NonNull;

import com.elronor.library.adapter.BaseQuickAdapter;

/**
 * Adapters that implement this get a BaseDraggableModule (BaseQuickAdapter.getDraggableModule).
 */
public interface DraggableModule {

    @NonNull
    default BaseDraggableModule addDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseDraggableModule(baseQuickAdapter);
    }
}
