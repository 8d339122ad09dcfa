/*
 * Base for rules that judge whether an Item may be picked.
 */
package com.draterex.selectimage.filter;

import android.content.Context;

import com.draterex.selectimage.entity.IncapableCause;
import com.draterex.selectimage.entity.Item;
import com.draterex.selectimage.loader.MimeType;

import java.util.Set;

public abstract class Filter {
    /**
     * Subclasses get 0, a factor of 1024 and Integer.MAX_VALUE as bounds, e.g. 5 * K = 5120.
     */
    public static final int MIN = 0;
    public static final int K = 1024;
    public static final int MAX = Integer.MAX_VALUE;

    protected abstract Set<MimeType> constraintTypes();

    /**
     * A returned IncapableCause describes why the item is refused.
     */
    public abstract IncapableCause filter(Context context, Item item);
}
