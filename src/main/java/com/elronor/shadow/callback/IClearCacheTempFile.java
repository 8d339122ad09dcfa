/*
 * Used by IFileSaveService.clearTempFile to report that clearing has finished.
 */
package com.elronor.shadow.callback;

/**
 * 清除缓存文件
 */
public interface IClearCacheTempFile {
    void clearFinish();
}
