/*
 * Receives a boolean plus an ICommListener<Boolean> through which it can answer.
 */
package com.elronor.shadow.callback;

/**
 * 用于监听应用前后台
 */
public interface IonBackGround {
    void onBackground(boolean run, ICommListener<Boolean> callback);
}
