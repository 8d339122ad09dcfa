/*
 * Loads media rows from MediaStore through a LoaderManager and turns the resulting cursor into
 * media items and a list of albums grouped by bucket. A caller first calls onCreate, then load or
 * restartLoader; onCreateLoader reads the album from the args bundle and builds an
 * AlbumMediaLoader, and onLoadFinished hands the raw cursor to the callbacks. The caller can pass
 * that cursor back to loadAllData or loadAlbumDir, which build lists on an io thread and deliver
 * them on the main thread, or read it in slices with getPageData. The album lists put "All" first,
 * then buckets by descending count, with the video album at index 1. mType is set in
 * onCreateLoader and read by the list-building methods, so they depend on a loader having been
 * created first.
 */
package com.draterex.selectimage.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.app.framework.log.NLog;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.utils.CursorUtils;
import com.draterex.selectimage.entity.Album;
import com.draterex.selectimage.entity.Item;
import com.draterex.selectimage.loader.AlbumMediaLoader;
import com.draterex.selectimage.loader.MimeType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllAlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Offset added to the caller's id in load, so load(target) starts loader id 2; restartLoader
     * does not add it.
     */
    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = "args_album";
    private static final String ARGS_ENABLE_CAPTURE = "args_enable_capture";
    /**
     * Held weakly so the collection does not keep the activity alive; loader callbacks return
     * early once it has been collected.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private MediaCallbacks mCallbacks;
    private Album mAlbum;
    /**
     * Every loader id seen by onCreateLoader, in order and with repeats; onDestroy() destroys each
     * of them.
     */
    private List<Integer> mIds = new ArrayList<>();
    /**
     * Copied from the album's select type; when non-zero, the album builders also collect videos
     * into a separate video album.
     */
    private int mType;
    /**
     * Album already shown to the user, compared with each finished cursor in onLoadFinished to
     * decide whether to forward it.
     */
    private Album currentAlbum;

    public Album getAlbum() {
        return mAlbum;
    }

    public void setCurrentAlbum(Album currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null when the activity is gone or the bundle holds no album, so no loader is
        // created for this id.
        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        mAlbum = args.getParcelable(ARGS_ALBUM);
        if (mAlbum == null) {
            return null;
        }
        mType = mAlbum.getSelectType();
        mIds.add(id);
        // Capture is requested only for the all-media album and only when the album's showCamera
        // flag was put in the bundle.
        return AlbumMediaLoader.newInstance(context, mAlbum, mAlbum.isAll() && args.getBoolean(ARGS_ENABLE_CAPTURE, false));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Closed or missing cursors are ignored, so callbacks only ever receive an open cursor.
        if (data == null || data.isClosed()) {
            return;
        }

        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (currentAlbum == null) {
            mCallbacks.onAlbumMediaLoad(data);
        } else {
            // A cursor with the same row count as the current album is forwarded only if the
            // loaded album has a positive count; for example, current count 40, cursor 40 rows,
            // mAlbum count 0 gives no callback, while a 41-row cursor is always forwarded.
            if (currentAlbum.getCount() == data.getCount()) {
                if (mAlbum.getCount() > 0) {
                    mCallbacks.onAlbumMediaLoad(data);
                }
            } else {
                mCallbacks.onAlbumMediaLoad(data);
            }
        }
    }

    /**
     * Builds the album list from the cursor on an io thread and hands the list and the same cursor
     * to onDirLoad on the main thread; a failure reaches onError, which does nothing, so no
     * callback runs then.
     */
    public void loadAlbumDir(final Cursor data) {
        Observable.create(new ObservableOnSubscribe<List<Album>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Album>> e) throws Exception {
                try {
                    e.onNext(getDirData(data));
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Album>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<Album> list) {
                        // Null after onLoaderReset, in which case a result that arrives late is
                        // dropped.
                        if (mCallbacks != null) {
                            mCallbacks.onDirLoad(data, list);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same threading as loadAlbumDir, but runs initData, so it yields both albums and items;
     * isFilter is passed through to the callback unchanged.
     */
    public void loadAllData(final Cursor data, final boolean isFilter) {
        Observable.create(new ObservableOnSubscribe<MediaInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MediaInfo> e) throws Exception {
                try {
                    e.onNext(initData(data, isFilter));
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MediaInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull MediaInfo data1) {
                        if (mCallbacks != null) {
                            mCallbacks.onAlbumMediaLoad(data, data1.list, data1.items, isFilter);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads up to pageSize existing items starting at startPosition and returns them with the next
     * unread row; the album list of the result is null.
     */
    public MediaInfo getPageData(Cursor data, int startPosition, int pageSize) {
        List<Item> items = new ArrayList<>();
        try {
            long sTime = System.currentTimeMillis();
            if (data == null || data.isClosed() || data.getCount() <= 0) {
            } else {
                while (startPosition < data.getCount()) {
                    if (!data.moveToPosition(startPosition)) {
                        break;
                    }

                    // The size check comes before the increment, so the returned position is the
                    // first row not yet read; with rows 0 to 4, row 1 missing and pageSize 2, rows
                    // 0 and 2 are read and position 3 is returned.
                    if (items.size() >= pageSize) {
                        break;
                    } else {
                        startPosition++;
                    }

                    String path = "";
                    if (CursorUtils.hasColumnExist(data, MediaStore.MediaColumns.DATA)) {
                        path = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA));
                    }
                    long id = data.getLong(data.getColumnIndex(MediaStore.MediaColumns._ID));
                    String mimeType = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                    Uri uri = getUri(id, mimeType);
                    boolean fileExist = true;
                    // Rows with id -1 skip the existence check; rows whose file is missing are
                    // dropped but still advance the position.
                    if (id != -1) {
                        fileExist = MediaUtils.isFileExist(path, uri);
                        if (!fileExist) {
                            continue;
                        }
                    }

                    // On Android 10 and later the item path becomes the content uri string instead
                    // of the file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = uri.toString();
                    }
                    long size = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE));
                    long duration = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DURATION));
                    String buketId = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));

                    items.add(new Item(id, path, mimeType, size, duration, buketId));
                }
            }
            long deltime = System.currentTimeMillis() - sTime;
            NLog.e(AllAlbumMediaCollection.class.getSimpleName(), "deltTime:" + deltime);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e(AllAlbumMediaCollection.class.getSimpleName(), "getPageData excep--:" + e.getMessage());
        }
        return new MediaInfo(null, items, startPosition);
    }

    /**
     * Walks every cursor row once, building the item list and, in the same pass, the "All" album,
     * one album per bucket id and, when mType is non-zero, a video album.
     */
    public MediaInfo initData(Cursor data, boolean isFilter) {
        List<Item> items = new ArrayList<Item>();
        List<Album> albums = new ArrayList<>();
        long sTime = System.currentTimeMillis();
        int startPosition = 0;
        Album video = null;
        if (data.isClosed() || data.getCount() <= 0) {
        } else {
            Album all = new Album(Album.ALBUM_ID_ALL, null, "All", 0);
            albums.add(all);
            while (startPosition < data.getCount()) {
                if (!data.moveToPosition(startPosition)) {
                    break;
                }

                startPosition++;

                String path = "";
                if (CursorUtils.hasColumnExist(data, MediaStore.MediaColumns.DATA)) {
                    path = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
                long id = data.getLong(data.getColumnIndex(MediaStore.MediaColumns._ID));
                String mimeType = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                Uri uri = getUri(id, mimeType);
                boolean fileExist = true;
                // Existence is checked only when isFilter is set; otherwise every row is kept.
                if (isFilter) {
                    fileExist = MediaUtils.isFileExist(path, uri);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = uri.toString();
                }
                // Skip entries whose file no longer exists
                if (id != -1 && !fileExist) {
                    continue;
                }
                String bucketName = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                long size = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE));
                long duration = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DURATION));
                String buketId = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                // Rows with id -1 are still added to items but counted in no album and never
                // supply a cover.
                if (id != -1) {
                    // The cover of "All" and of each bucket album is the uri of its first row in
                    // cursor order.
                    if (all.getCoverUri() == null) {
                        all.setCoverUri(uri.toString());
                    }
                    // The video album counts video rows across all buckets, so a video is counted
                    // both in its bucket and here.
                    if (mType != 0 && MimeType.isVideo(mimeType)) {
                        if (video == null) {
                            video = new Album(Album.ALBUM_ID_VIDEO, uri.toString(), "video", 1);
                        } else {
                            video.addCaptureCount();
                        }
                    }
                    Album album = getAlbum(albums, buketId);
                    if (album == null) {
                        albums.add(new Album(buketId, uri.toString(), bucketName, 1));
                    } else {
                        album.addCaptureCount();
                    }
                    all.addCaptureCount();
                }
                items.add(new Item(id, path, mimeType, size, duration, buketId));
            }
        }
        // Sorts by descending count; the stable sort keeps "All" at index 0, since its count is at
        // least that of any bucket. Any pair with a null cover compares equal, which happens only
        // for "All" when no row had a usable id.
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album o1, Album o2) {
                if (o1.getCoverUri() == null || o2.getCoverUri() == null) {
                    return 0;
                }
                return Long.compare(o2.getCount(), o1.getCount());
            }
        });
        // The video album is inserted after sorting, so it always sits right after "All" whatever
        // its count.
        if (video != null) {
            if (albums.size() == 1) {
                albums.add(video);
            } else {
                albums.add(1, video);
            }
        }

        long deltime = System.currentTimeMillis() - sTime;
        NLog.e(AllAlbumMediaCollection.class.getSimpleName(), "deltTime:" + deltime);
        // startPosition equals the number of rows visited, which includes rows skipped as missing.
        return new MediaInfo(albums, items, startPosition);
    }

    /**
     * Result holder: list is the album list (null from getPageData), items the media items,
     * position the next cursor row.
     */
    public static class MediaInfo {
        public List<Album> list;
        public List<Item> items;
        public int position;

        public MediaInfo(List<Album> list, List<Item> items, int position) {
            this.list = list;
            this.items = items;
            this.position = position;
        }
    }

    /**
     * Adds the media item behind the given uri to the item list and updates the album counts.
     * @param selectUri uri of the media item
     * @param albums albums to update
     * @param items items to insert into
     * @return whether the item was added
     */
    public boolean updateMediaData(Uri selectUri, List<Album> albums, List<Item> items) {
        // Stays false on every early return; it is set true only when an existing video album was
        // incremented and again after a successful insert.
        boolean isCap = false;
        if (selectUri == null) {
            return isCap;
        }
        // The text after the last slash is taken as the _ID; for a uri ending in "/57" the query
        // looks up _ID 57 in the external files table.
        int index = selectUri.toString().lastIndexOf("/");
        String id = selectUri.toString().substring(index + 1);
        Uri queryUri = MediaStore.Files.getContentUri("external");
        ContentResolver cr = DragonApplication.getInstance().getContentResolver();
        Cursor data = cr.query(queryUri, null, MediaStore.MediaColumns._ID + "=?", new String[]{id}, null);
        if (data != null && data.moveToNext()) {
            // "All" is added to the list before any check, so it can stay in albums even when the
            // method later returns false.
            Album all = getAlbum(albums, Album.ALBUM_ID_ALL);
            if (all == null) {
                all = new Album(Album.ALBUM_ID_ALL, null, "All", 0);
                albums.add(all);
            }

            String path = "";
            if (CursorUtils.hasColumnExist(data, MediaStore.MediaColumns.DATA)) {
                path = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
            long mId = data.getLong(data.getColumnIndex(MediaStore.MediaColumns._ID));
            String mimeType = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
            Uri uri = getUri(mId, mimeType);
            boolean fileExist = MediaUtils.isFileExist(path, uri);
            if (!fileExist) {
                return isCap;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = uri.toString();
            }
            String bucketName = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
            long size = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE));
            long duration = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DURATION));
            String buketId = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));

            // The rebuilt uri depends on the row's mime type, so a uri whose table does not match
            // the row's type is rejected; an image row 57 matches only the images-table uri for
            // 57.
            if (uri == null || !selectUri.toString().equals(uri.toString())) {
                return isCap;
            }

            if (items == null) {
                return false;
            }

            // The new item goes to index 1 when the list has more than one item, otherwise it is
            // appended.
            if (items.size() > 1) {
                items.add(1, new Item(mId, path, mimeType, size, duration, buketId));
            } else {
                items.add(new Item(mId, path, mimeType, size, duration, buketId));
            }

            if (all.getCoverUri() == null) {
                all.setCoverUri(uri.toString());
            }
            Album video = null;
            // When a video album already exists it is incremented in place and isCap becomes true,
            // which keeps it from being inserted a second time below.
            if (mType != 0 && MimeType.isVideo(mimeType)) {
                video = getAlbum(albums, Album.ALBUM_ID_VIDEO);
                if (video == null) {
                    video = new Album(Album.ALBUM_ID_VIDEO, uri.toString(), "video", 1);
                } else {
                    video.addCaptureCount();
                    isCap = true;
                }
            }
            Album album = getAlbum(albums, buketId);
            if (album == null) {
                albums.add(new Album(buketId, uri.toString(), bucketName, 1));
            } else {
                album.addCaptureCount();
            }
            all.addCaptureCount();
            // Same ordering as in initData, so "All" stays first and a newly created video album
            // goes to index 1.
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album o1, Album o2) {
                    if (o1.getCoverUri() == null || o2.getCoverUri() == null) {
                        return 0;
                    }
                    return Long.compare(o2.getCount(), o1.getCount());
                }
            });
            if (video != null && !isCap) {
                if (albums.size() == 1) {
                    albums.add(video);
                } else {
                    albums.add(1, video);
                }
            }

            if (!data.isClosed()) {
                data.close();
            }
            // The cursor from the query is closed only on this path, after the counts are updated.
            isCap = true;
        }
        return isCap;
    }

    /**
     * Builds the same album list as initData without checking files or creating items, so it reads
     * fewer columns per row.
     */
    public List<Album> getDirData(Cursor data) {
        List<Album> albums = new ArrayList<>();
        long sTime = System.currentTimeMillis();
        Album video = null;
        if (data.isClosed() || data.getCount() <= 0) {
        } else {
            Album all = new Album(Album.ALBUM_ID_ALL, null, "All", 0);
            albums.add(all);
            int startPosition = 0;
            while (startPosition < data.getCount()) {
                if (!data.moveToPosition(startPosition)) {
                    break;
                }

                startPosition++;

                long id = data.getLong(data.getColumnIndex(MediaStore.MediaColumns._ID));
                String mimeType = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                String bucketName = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                String buketId = data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                if (id != -1) {
                    Uri uri = getUri(id, mimeType);
                    if (all.getCoverUri() == null) {
                        all.setCoverUri(uri.toString());
                    }
                    if (mType != 0 && MimeType.isVideo(mimeType)) {
                        if (video == null) {
                            video = new Album(Album.ALBUM_ID_VIDEO, uri.toString(), "video", 1);
                        } else {
                            video.addCaptureCount();
                        }
                    }
                    Album album = getAlbum(albums, buketId);
                    if (album == null) {
                        albums.add(new Album(buketId, uri.toString(), bucketName, 1));
                    } else {
                        album.addCaptureCount();
                    }
                    all.addCaptureCount();
                }
            }
        }
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album o1, Album o2) {
                if (o1.getCoverUri() == null || o2.getCoverUri() == null) {
                    return 0;
                }
                return Long.compare(o2.getCount(), o1.getCount());
            }
        });
        if (video != null) {
            if (albums.size() == 1) {
                albums.add(video);
            } else {
                albums.add(1, video);
            }
        }

        long deltime = System.currentTimeMillis() - sTime;
        NLog.e(AllAlbumMediaCollection.class.getSimpleName(), "deltTime:" + deltime);
        return albums;
    }

    /**
     * Linear search returning the first album whose id equals the given id, or null when none
     * does.
     */
    public Album getAlbum(List<Album> albums, String id) {
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).getId().equals(id)) {
                return albums.get(i);
            }
        }
        return null;
    }

    /**
     * Chooses the images, video or generic files table by mime type and appends the id; for
     * example id 57 with a video type yields the video table uri ending in /57.
     */
    public static Uri getUri(long id, String mimeType) {
        Uri contentUri;
        if (MimeType.isImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MimeType.isVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        Uri uri = ContentUris.withAppendedId(contentUri, id);
        return uri;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // When the activity is gone the callbacks are left in place and not notified.
        Context context = mContext.get();
        if (context == null) {
            return;
        }

        if (mCallbacks != null) {
            mCallbacks.onAlbumMediaReset();
        }
        // Clearing the callbacks makes pending async results from loadAllData or loadAlbumDir be
        // dropped.
        mCallbacks = null;
    }

    /**
     * Must run before load or restartLoader, which use the loader manager set here.
     */
    public void onCreate(FragmentActivity activity, MediaCallbacks mediaCallbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = LoaderManager.getInstance(activity);
        mCallbacks = mediaCallbacks;
    }

    /**
     * Destroys each listed loader id through the loader manager; ids with no loader are passed on
     * as well.
     */
    public void onDestroy(List<Integer> ids) {
        if (mLoaderManager != null) {
            for (int i = 0; i < ids.size(); i++) {
                mLoaderManager.destroyLoader(ids.get(i));
            }
        }
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            onDestroy(mIds);
        }
    }

    /**
     * The id is passed as given, without the LOADER_ID offset that load adds.
     */
    public void restartLoader(int id, Album album) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        args.putBoolean(ARGS_ENABLE_CAPTURE, album.showCamera);
        mLoaderManager.restartLoader(id, args, this);
    }

    public void load(Album target) {
        load(0, target);
    }

    /**
     * initLoader reuses an existing loader with the same id, so repeated calls with one id do not
     * create a second loader.
     */
    public void load(int id, Album target) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, target);
        args.putBoolean(ARGS_ENABLE_CAPTURE, target.showCamera);
        mLoaderManager.initLoader(id + LOADER_ID, args, this);
    }

    /**
     * The one-argument onAlbumMediaLoad receives the raw loader cursor; the four-argument one
     * receives the lists built by loadAllData.
     */
    public interface MediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaLoad(Cursor data, List<Album> albums, List<Item> items, boolean isFilter);

        void onAlbumMediaReset();

        void onDirLoad(Cursor data, List<Album> albums);
    }

}
