package com.draterex.dragon.luban;

/**
 * Image renaming listener
 */
public interface OnRenameListener {
    /**
     * Takes a file path and returns the name to use instead.
     */
    String rename(String filePath);
}
