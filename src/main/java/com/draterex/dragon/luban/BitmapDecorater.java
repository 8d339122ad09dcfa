/*
 * Contract for drawing a list of Decoration models onto a Canvas.
 */
package com.draterex.dragon.luban;

import android.graphics.Canvas;

import java.util.List;

public interface BitmapDecorater<E extends Decoration> {
    void decorateBitmap(Canvas canvas, List<E> decorateModels);
}
