/*
 * Pairs a string type tag with a data payload of any type T.
 */
package com.wg.live.view.model.bean;

public class LiveDataRoom<T> {
    public String type;
    public T data;

    public LiveDataRoom(String type, T data) {
        this.type = type;
        this.data = data;
    }


}
