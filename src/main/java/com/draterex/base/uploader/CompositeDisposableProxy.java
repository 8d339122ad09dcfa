/*
 * Tracks RxJava disposables under string keys so each can be dropped by key, while one
 * CompositeDisposable holds them all. The map and the composite change together in add, remove and
 * clear.
 */
package com.draterex.base.uploader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

public class CompositeDisposableProxy {
    private ConcurrentHashMap<String, Disposable> mMap = new ConcurrentHashMap<>();
    private CompositeDisposable mCd = new CompositeDisposable();

    public CompositeDisposableProxy() {
    }

    public boolean add(String key, Disposable d) {
        // A null disposable or a key already in the map is rejected with false, and the disposable
        // registered first stays.
        if (d == null || mMap.containsKey(key)) {
            return false;
        } else {
            mMap.put(key, d);
            mCd.add(d);
            return true;
        }
    }

    public boolean remove(String key) {
        if (mMap.containsKey(key)) {
            Disposable d = mMap.get(key);
            mMap.remove(key);
            return mCd.remove(d);
        } else {
            return false;
        }
    }

    /**
     * CompositeDisposable.clear disposes every disposable it holds, and the map is emptied with
     * it.
     */
    public void clear() {
        mMap.clear();
        mCd.clear();
    }
}
