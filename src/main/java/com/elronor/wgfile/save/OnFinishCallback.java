/*
 * Receives the single result string that a task produces when it finishes.
 */
package com.elronor.wgfile.save;

public interface OnFinishCallback {
    void callback(String result);
}
