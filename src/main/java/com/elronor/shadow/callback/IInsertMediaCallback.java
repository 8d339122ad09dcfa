/*
 * Callback for IFileSaveService.insertMedia that hands back a URL string.
 */
package com.elronor.shadow.callback;

public interface IInsertMediaCallback {
    void onInsert(String url);
}
