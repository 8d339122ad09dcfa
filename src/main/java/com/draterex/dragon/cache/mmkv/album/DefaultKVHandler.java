/*
 * Uses the process's default MMKV store and names keys for image directory, preview and
 * selected-preview lists; it sets no album id.
 */
package com.draterex.dragon.cache.mmkv.album;

import com.tencent.mmkv.MMKV;

public class DefaultKVHandler extends BaseKVHandler {
    public static final String KEY_DIR_IMAGE_LIST = "key_dir_image_list";
    public static final String KEY_PREVIEW_LIST = "key_preview_list";
    public static final String KEY_SELECT_PREVIEW_LIST = "key_select_preview_list";

    public DefaultKVHandler() {
        this.mmkv = MMKV.defaultMMKV();
    }

}
