/*
 * Converts an Observable so that it stops delivering items once a given LifecycleRegistry is
 * destroyed. apply adds a filter that asks canCallback about each item, and records each
 * subscription in a shared CompositeDisposable. An observer registered on the main thread disposes
 * that composite on ON_DESTROY and clears the registry reference, after which canCallback rejects
 * every item.
 */
package com.elronor.foundation.http.function;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.CompositeDisposable;

public class DisposeFunc<T> implements ObservableConverter<T, Observable<T>> {
    private LifecycleRegistry mLifecycleRegistry;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    public DisposeFunc(LifecycleRegistry registry) {
        this.mLifecycleRegistry = registry;
        initLifecycle();
    }

    private void initLifecycle() {
        // Registration is posted to the main looper, so it runs only after the constructor
        // returns; until then, items are judged only by canCallback's state check.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLifecycleRegistry.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        // Nulling the registry makes canCallback return false from here on,
                        // including for items already in flight.
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            mLifecycleRegistry.removeObserver(this);
                            mLifecycleRegistry = null;
                            if (mDisposable != null) {
                                mDisposable.dispose();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    @NonNull
    public Observable<T> apply(@NonNull Observable<T> upstream) {
        return upstream
                .filter(result -> canCallback(result))
                .doOnSubscribe(disposable -> {
                    if (mDisposable != null) {
                        // Once the composite is disposed, RxJava disposes anything added to it at
                        // once, so a subscription made after destruction is cut off immediately.
                        mDisposable.add(disposable);
                    }
                });
    }

    private boolean canCallback(T value) {
        if (mLifecycleRegistry == null || mDisposable == null) {
            return false;
        }

        if (mDisposable.isDisposed()) {
            return false;
        }

        //生命周期是否结束
        return mLifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED;
    }

}
