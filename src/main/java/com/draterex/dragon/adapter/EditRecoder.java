/*
 * Declares one lookup that returns the SKU change record for an id.
 */
package com.draterex.dragon.adapter;

import com.draterex.dragon.bean.SkuChangeData;

public interface EditRecoder {
    SkuChangeData getRecorder(String id);
}
