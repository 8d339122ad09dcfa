package com.elronor.gallery.utils.observable;

import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;

import java.util.List;

/**
 * Each notify method's list matches one ObserverListener callback: selects to
 * observerUpSelectsData, folders to observerUpFoldersData.
 */
public interface SubjectListener {

    /**
     * 添加观察者
     * @param observer
     */
    void add(ObserverListener observer);

    /**
     * 通知选中图片集合
     * @param selects
     */
    void notifySelectLocalMediaObserver(List<LocalMedia> selects);

    /**
     * 通知相册集合
     * @param folders
     */
    void notifyFolderObserver(List<LocalMediaFolder> folders);

    /**
     * 移除观察者
     * @param observer
     */
    void remove(ObserverListener observer);
}
