/*
 * Base for turning raw data items of type E into Decoration models, either one at a time or as a
 * list.
 */
package com.draterex.dragon.luban;

import java.util.List;

public abstract  class BitmapDecorationFactory<M extends Decoration,E> {
    protected abstract M createBitmapDecoration(E decorationData);
    public abstract List<M> createBitmapDecorations(List<E> list);
}
