/*
 * Detects screenshots by watching the device's image media store. startListener registers one
 * observer on the internal images URI and one on the external images URI. On each change, if a
 * listener is set and its monitorScreen returns true, the newest image is looked up on an RxJava
 * io thread. If that image's lowercased path contains a KEYWORDS entry and differs from the last
 * reported path, onShot is called on that io thread. The resolver field is the on/off state:
 * startListener sets it, stopListener unregisters both observers and clears it, and a lookup that
 * finds it null does nothing.
 */
package com.draterex.dragon.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 截屏监听管理器，通过监听媒体库中图片的变化判断是否截屏。
 * 注意：
 * ① 启动监听后，记得调用 {@link #stopListener()}
 * ② 该类，需要读取手机中的图片（媒体库）
 */
public class ScreenShotManager {

    /**
     * 截屏判定关键字
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap",
            "screen_cap", "screen-cap", "screen cap", "snap", "截屏","Screenshot"};

    /**
     * 返回的数据结果
     */
    private static final String[] MEDIA_PROJECTIONS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED};

    private Application application;
    /**
     * 内容观察者
     */
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    /**
     * 事件监听器
     */
    private OnScreenShotListener listener;

    /**
     * Non-null only between startListener and stopListener; executeHandleMediaContentChange checks
     * it so that lookups arriving after stopping end early.
     */
    private ContentResolver mResolver;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Path of the last reported screenshot, compared case-insensitively, so repeated notifications
     * for the same newest image produce only one onShot.
     */
    private String screenShotPath = "";

    /**
     * Each call creates and registers a fresh pair of observers and overwrites the fields, and
     * stopListener unregisters only the pair held at that moment, which is why
     * ScreenShotManagerHelper refuses to start a second time.
     */
    public void startListener(Application application) {
        if (null==application) {
            return;
        }
        this.application = application;
        try {
            // With a null Handler, onChange is delivered without posting to a looper; the query
            // work is moved to an io thread afterwards in any case.
            mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null);
            mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

            mResolver = application.getContentResolver();

            // 注册内容观察者
            mResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
            mResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScreenShotListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * monitorScreen is checked on every change before any query, so returning false skips the
     * media lookup entirely; onShot is called from the io thread that ran the query, not the main
     * thread.
     */
    public interface OnScreenShotListener {
        boolean monitorScreen();

        void onShot();
    }

    /**
     * 停止监听
     */
    public void stopListener() {
        // Only the resolver is cleared; the observer fields stay set, and the null resolver is
        // what later lookups check.
        try {
            // 注销内容观察者
            mResolver.unregisterContentObserver(mInternalObserver);
            mResolver.unregisterContentObserver(mExternalObserver);
            mResolver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the URI it was registered for, so the lookup queries the same collection, internal or
     * external, that reported the change.
     */
    private class MediaContentObserver extends ContentObserver {

        private Uri mContentUri;


        MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if ((null!=listener) && (listener.monitorScreen())) {
                handleMediaContentChange(mContentUri);
            }
        }
    }

    /**
     * The ObservableOnSubscribe never emits or completes and the observer ignores every signal, so
     * this stream only moves the work onto Schedulers.io(); errors are handled inside
     * executeHandleMediaContentChange.
     */
    private void handleMediaContentChange(final Uri contentUri) {

        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            executeHandleMediaContentChange(contentUri);
        }).subscribeOn(Schedulers.io())//在io线程执行
                .subscribe(new Observer<Boolean>() {  // 订阅
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询最新加入的一张图片，高版本使用Bundle方式查询
     */
    private void executeHandleMediaContentChange(Uri contentUri) {
        // A notification that was already queued when stopListener ran ends here without querying.
        if (null == mResolver) {
            return;
        }
        Cursor cursor = null;
        try {
            // Above API 29, sort order and limit are passed as query-argument Bundle keys; on
            // older releases the same newest-first, one-row result comes from appending "limit 1"
            // to the sort-order string.
            if (Build.VERSION.SDK_INT > 29) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Images.Media.DATE_ADDED + " DESC");
                // "1 offset 0" returns a single row, the image with the largest DATE_ADDED.
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, "1 offset 0");
                cursor = mResolver.query(contentUri, MEDIA_PROJECTIONS, queryArgs, null);
            } else {
                // 数据改变时查询数据库中最后加入的一条数据
                cursor = mResolver.query(contentUri, MEDIA_PROJECTIONS, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " desc limit 1");
            }

            // No cursor, or a cursor with no rows, means there is nothing to report.
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int dateAccessedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int dateAddIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);


            // 获取图片路径
            String data = cursor.getString(dataIndex);

            // 获取图片时间
            long dateTake = cursor.getLong(dateAccessedIndex);
            long dateCreate = cursor.getLong(dateAddIndex);

            // If the DATA column is null, calling length() throws a NullPointerException, which
            // the catch below logs.
            if (data.length() > 0) {
                if (checkScreenShot(data)) {
                        if(listener != null) {
                            // Example: one screenshot that triggers both the internal and the
                            // external observer, or several notifications for one insert, leads to
                            // a single onShot; a later screenshot with a different file name is
                            // reported again.
                            if (!data.equalsIgnoreCase(screenShotPath)) {
                                screenShotPath = data;
                                    listener.onShot();
                            }
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError during the query is swallowed after asking for garbage
            // collection; the finally block still closes the cursor.
            System.gc();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 是否会触发截屏，根据关键字
     */
    private boolean checkScreenShot(String data) {
        // Every keyword has at least two characters, so null and one-character paths cannot match.
        if (null == data || data.length() < 2) {
            return false;
        }
        // Matching is a substring test on the whole lowercased path, so a folder name counts too:
        // "/DCIM/Screenshots/IMG_1.png" becomes "/dcim/screenshots/img_1.png" and matches
        // "screenshot", and any path containing "snap" matches as well.
        String dataLowerCase = data.toLowerCase();//转为小写
        for (String item : KEYWORDS) {
            if (dataLowerCase.contains(item)) {
                return true;
            }
        }
        return false;
    }


}
