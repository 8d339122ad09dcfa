/*
 * Contract for a network request that is started with load and stopped with cancel.
 */
package com.draterex.base.http;

public interface AbortableInternetLoader {

    void load();
    void cancel();
}
