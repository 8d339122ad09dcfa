/*
 * Ties an Observable to a LifecycleOwner, or to a View through the nested ViewLifecycleOwner.
 * apply filters each item through canCallback and adds each subscription to a CompositeDisposable.
 * An observer, registered later on the main thread, disposes that composite and drops the owner on
 * ON_DESTROY. For a View, attaching it to a window moves its registry to CREATED, and detaching
 * moves it to DESTROYED, which fires that ON_DESTROY.
 */
package com.elronor.foundation.http.function;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.CompositeDisposable;

public class DisposeFunction<T> implements ObservableConverter<T, Observable<T>> {
    private LifecycleOwner mLifecycleOwner;
    /**
     * Used so that observer registration happens on the main looper, whatever thread builds this
     * converter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CompositeDisposable mDisposable = new CompositeDisposable();

    public DisposeFunction(View view) {
        this.mLifecycleOwner = new ViewLifecycleOwner(view);
        initLifecycle();
    }

    public DisposeFunction(LifecycleOwner owner) {
        this.mLifecycleOwner = owner;
        initLifecycle();
    }

    private void initLifecycle() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Covers a null owner passed to the LifecycleOwner constructor.
                if (mLifecycleOwner == null) {
                    return;
                }

                mLifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            if (mLifecycleOwner != null) {
                                mLifecycleOwner.getLifecycle().removeObserver(this);
                            }
                            mLifecycleOwner = null;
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
                        mDisposable.add(disposable);
                    }
                });
    }

    private boolean canCallback(T value) {
        // Items pass only while the owner is set, the composite is live and the lifecycle is not
        // DESTROYED. For example, after a View detaches its state is DESTROYED, so every later
        // item is dropped, even before the posted observer exists.
        if (mLifecycleOwner == null || mDisposable == null) {
            return false;
        }

        if (mDisposable.isDisposed()) {
            return false;
        }

        return mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static class ViewLifecycleOwner implements LifecycleOwner {
        /**
         * Starts in INITIALIZED, as LifecycleRegistry does, so items keep flowing for a View that
         * is never attached.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        private ViewLifecycleOwner(View view) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Setting DESTROYED dispatches ON_DESTROY to observers, and that is what
                    // disposes the converter's subscriptions. The listener then removes itself, so
                    // reattaching the View never moves the registry out of DESTROYED.
                    lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
                    view.removeOnAttachStateChangeListener(this);
                }
            });
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
