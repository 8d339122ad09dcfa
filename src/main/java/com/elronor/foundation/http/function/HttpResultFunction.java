/*
 * Error mapper, suited to onErrorResumeNext, that replaces any Throwable with whatever
 * ExceptionEngine.handleException returns for it, re-emitted as an Observable error.
 */
package com.elronor.foundation.http.function;

import com.elronor.foundation.http.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResultFunction<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) throws Exception {
        return Observable.error(ExceptionEngine.handleException(throwable));
    }
}
