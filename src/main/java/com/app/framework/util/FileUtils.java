package com.app.framework.util;

import java.io.File;

public class FileUtils {
    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean mkdir(String dir) {
        if (dir == null) {
            return false;
        }
        File file = new File(dir);
        return file.exists() || file.mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
