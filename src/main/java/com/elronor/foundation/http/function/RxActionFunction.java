/*
 * Process-wide registry that maps a string key to a Disposable, so a request can be cancelled by
 * key from elsewhere. cancel disposes the entry and removes it.
 */
package com.elronor.foundation.http.function;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class RxActionFunction {
    private static  RxActionFunction  mInstance;

    private volatile HashMap<String,Disposable> mMaps=new HashMap<>();

    public static RxActionFunction getInstance(){
        if(mInstance==null){
            synchronized (RxActionFunction.class){
                mInstance=new RxActionFunction();
            }
        }
        return mInstance;
    }

    public void add(String key,Disposable disposable){
        mMaps.put(key,disposable);
    }

    public void remove(String key){
        if(!mMaps.isEmpty()){
            mMaps.remove(key);
        }
    }

    /**
     * Returns true only when the key exists and its Disposable was still active. An entry that is
     * already disposed stays in the map and gives false until remove is called.
     */
    public boolean cancel(String key){
        if(mMaps.isEmpty()){
            return false;
        }

        if(mMaps.get(key)==null){
            return false;
        }

        if(!mMaps.get(key).isDisposed()){
            mMaps.get(key).dispose();
            mMaps.remove(key);
            return true;
        }

        return false;
    }

    private RxActionFunction(){

    }
}
