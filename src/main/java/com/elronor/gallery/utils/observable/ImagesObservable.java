package com.elronor.gallery.utils.observable;

import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the media list handed from the gallery grid to the preview screen (the
 * list is too large for an Intent extra), and broadcaster of selection and folder changes to the
 * registered observers.
 */
public class ImagesObservable implements SubjectListener {

    private static volatile ImagesObservable sInstance;

    private final List<ObserverListener> observers = new ArrayList<>();
    private List<LocalMedia> medias = new ArrayList<>();

    private ImagesObservable() {
    }

    public static ImagesObservable getInstance() {
        if (sInstance == null) {
            synchronized (ImagesObservable.class) {
                if (sInstance == null) {
                    sInstance = new ImagesObservable();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the list itself (not a copy) for the preview screen.
     */
    public void saveLocalMedia(List<LocalMedia> list) {
        medias = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> readLocalMedias() {
        return medias;
    }

    /**
     * Forgets the held list; observers stay registered.
     */
    public void clearAll() {
        medias = new ArrayList<>();
    }

    @Override
    public void add(ObserverListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void notifySelectLocalMediaObserver(List<LocalMedia> selects) {
        for (ObserverListener observer : new ArrayList<>(observers)) {
            observer.observerUpSelectsData(selects);
        }
    }

    @Override
    public void notifyFolderObserver(List<LocalMediaFolder> folders) {
        for (ObserverListener observer : new ArrayList<>(observers)) {
            observer.observerUpFoldersData(folders);
        }
    }

    @Override
    public void remove(ObserverListener observer) {
        observers.remove(observer);
    }
}
