package com.draterex.dragon.MessageObservale.base;

/**
 * A message of the app-wide observable: its type (see {@link MessageObservableUtil}) and payload.
 */
public class WrapperMessage<T> {

    public int type;
    private T t;

    public WrapperMessage(int type, T t) {
        this.type = type;
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
