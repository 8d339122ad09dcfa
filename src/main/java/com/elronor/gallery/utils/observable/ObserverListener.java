/*
 * Callback contract by which registered observers receive a refreshed list of selected media items
 * or a refreshed list of media folders.
 */
package com.elronor.gallery.utils.observable;

import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;

import java.util.List;

public interface ObserverListener {

    /**
     * 选中集合刷新
     * @param selects
     */
    void observerUpSelectsData(List<LocalMedia> selects);

    /**
     * 相册集合刷新
     * @param folders
     */
    void observerUpFoldersData(List<LocalMediaFolder> folders);
}
