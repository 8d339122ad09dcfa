/*
 * Persists beauty, filter and preset choices together as one EffectsConfig object under the
 * EFFECT_SAVE key of WgStorage. Each static save method reads the stored object, or creates a new
 * one if nothing is stored. It then replaces only its own field and writes the whole object back,
 * so the other two settings are kept.
 */
package com.wg.live.view.utils;

import com.elronor.wgstorage.WgStorage;

public class EffectsConfig {

    /**
     * 美颜参数
     */
    public BeautyConfig beautyConfig;

    public FilterConfig filterConfig;

    /**
     * A newly created object carries 1000 here, so saving only beauty or filter first also stores
     * a preset of 1000.
     */
    public int preSet = 1000;

    public static final String EFFECT_SAVE = "EFFECT_SAVE";

    public static void saveBeauty(BeautyConfig data) {
        EffectsConfig saveData = (EffectsConfig) WgStorage.get(EFFECT_SAVE);
        if (saveData == null)
            saveData = new EffectsConfig();
        saveData.beautyConfig = data;
        WgStorage.put(EFFECT_SAVE, saveData);
    }

    public static void savePreSet(int data) {
        EffectsConfig saveData = (EffectsConfig) WgStorage.get(EFFECT_SAVE);
        if (saveData == null)
            saveData = new EffectsConfig();
        saveData.preSet = data;
        WgStorage.put(EFFECT_SAVE, saveData);
    }

    public static void saveFilter(FilterConfig data) {
        EffectsConfig saveData = (EffectsConfig) WgStorage.get(EFFECT_SAVE);
        if (saveData == null)
            saveData = new EffectsConfig();
        saveData.filterConfig = data;
        WgStorage.put(EFFECT_SAVE, saveData);
    }
}
