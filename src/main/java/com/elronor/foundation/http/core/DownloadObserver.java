/*
 * Adapts an RxJava Observer to three hooks: onStart at subscription, onSuccess for each item, and
 * onFailure for errors; completion is ignored.
 */
package com.elronor.foundation.http.core;

import com.elronor.foundation.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownloadObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Errors that are not ApiException are wrapped with code 1001, so onFailure always
        // receives an ApiException.
        if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else {
            onFailure(new ApiException(e, 1001));
        }
    }

    @Override
    public void onComplete() {
    }

    protected void onStart() {
    }

    abstract protected void onSuccess(T response);

    abstract protected void onFailure(ApiException e);
}
