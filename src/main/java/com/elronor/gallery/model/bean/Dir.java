package com.elronor.gallery.model.bean;

import android.net.Uri;

import java.util.Objects;

/**
 * A media folder found while scanning MediaStore. Two Dir are the same folder when their display
 * names are equal, so a map keyed by Dir holds one entry per folder.
 */
public class Dir {
    public String displayName;
    /**
     * Path of the newest file in the folder.
     */
    public String path;
    /**
     * Content uri of the newest file (Android Q and later), else null.
     */
    public Uri uri;

    public Dir(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(displayName, ((Dir) o).displayName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(displayName);
    }
}
