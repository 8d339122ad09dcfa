/*
 * Stores download records in DBTables.DOWNLOAD_FILE_TABLE, one per Uri-encoded remote URL. Each
 * method does its database work inside a lock on UserBasicDataHelper.class, so calls from separate
 * instances still run one at a time; getInstance builds a new object on each call. Paths are
 * encoded with Uri.encode on the way in and decoded on the way out. Any exception is printed and
 * turned into the default result: 0, null or an empty list.
 */
package com.draterex.dragon.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.app.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class DownloadProvider extends UserBasicDataHelper {

	private DownloadProvider() {
		super();
	}

	public static DownloadProvider getInstance(){
		return new DownloadProvider();
	}

	/**
	 * A null where clause removes every row; the method returns the count of removed rows.
	 */
	public int deleteAll() {
		synchronized (UserBasicDataHelper.class) {
			int result = 0;
			try {
				result = getWritableDatabase().delete(DBTables.DOWNLOAD_FILE_TABLE, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The argument is encoded and matched against the remote-path column, so it must be the
	 * download URL; returns how many rows were removed.
	 */
	public int delete(String localPath) {
		localPath = Uri.encode(localPath);
		int result = 0;
		synchronized (UserBasicDataHelper.class) {
			try {
				result = getWritableDatabase().delete(DBTables.DOWNLOAD_FILE_TABLE, DBColumns.DOWNLOAD_REMOTE_PATH + " = ?",
						new String[]{localPath});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Returns null when no row matches. Rows come oldest first and each one overwrites model, so
	 * with several matches the one with the latest create time is returned.
	 */
	public TransferFileModel queryDownloadFileInfo(String path) {
		TransferFileModel model = null;
		String encodedPath = Uri.encode(path);
		synchronized (UserBasicDataHelper.class) {
			Cursor cursor = null;
			try {
				cursor = getWritableDatabase().query(DBTables.DOWNLOAD_FILE_TABLE, null, DBColumns.DOWNLOAD_REMOTE_PATH + " = ? ",
						new String[]{encodedPath}, null, null, DBColumns.DOWNLOAD_CREATE_TIME + " ASC");
				while (cursor.moveToNext()) {
					model = new TransferFileModel();
					model.name = getString(cursor, DBColumns.DOWNLOAD_FILE_NAME);
					model.localPath = getString(cursor, DBColumns.DOWNLOAD_LOCAL_PATH);
					model.localPath = Uri.decode(model.localPath);
					// url is set to the caller's unencoded argument, not read from the stored
					// encoded column.
					model.url = path;
					model.createTime = getLong(cursor, DBColumns.DOWNLOAD_CREATE_TIME);
					model.size = getLong(cursor, DBColumns.DOWNLOAD_FILE_SIZE);
					model.currentBytes = getLong(cursor, DBColumns.DOWNLOAD_FILE_CURRENT_SIZE);
					model.status = getInt(cursor, DBColumns.DOWNLOAD_FILE_STATUS);
					model.transferType = getInt(cursor, DBColumns.DOWNLOAD_TYPE);
					model.type = getString(cursor, DBColumns.DOWNLOAD_FILE_MIMETYPE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return model;
	}

	/**
	 * Returns the newest first; unlike queryDownloadFileInfo, it reads the url back from the
	 * column and decodes it.
	 */
	public List<TransferFileModel> queryAll() {
		List<TransferFileModel> result = new ArrayList<TransferFileModel>();
		synchronized (UserBasicDataHelper.class) {
			Cursor cursor = null;
			try {
				cursor = getWritableDatabase().query(DBTables.DOWNLOAD_FILE_TABLE, null, null,
						null, null, null, DBColumns.DOWNLOAD_CREATE_TIME + " DESC");
				while (cursor.moveToNext()) {
					TransferFileModel model = new TransferFileModel();
					model.name = getString(cursor, DBColumns.DOWNLOAD_FILE_NAME);
					model.localPath = getString(cursor, DBColumns.DOWNLOAD_LOCAL_PATH);
					model.localPath = Uri.decode(model.localPath);
					model.url = getString(cursor, DBColumns.DOWNLOAD_REMOTE_PATH);
					model.url = Uri.decode(model.url);
					model.createTime = getLong(cursor, DBColumns.DOWNLOAD_CREATE_TIME);
					model.status = getInt(cursor, DBColumns.DOWNLOAD_FILE_STATUS);
					model.transferType =getInt(cursor, DBColumns.DOWNLOAD_TYPE);
					model.size = getLong(cursor, DBColumns.DOWNLOAD_FILE_SIZE);
					model.currentBytes = getInt(cursor, DBColumns.DOWNLOAD_FILE_CURRENT_SIZE);
					model.type = getString(cursor, DBColumns.DOWNLOAD_FILE_MIMETYPE);
					result.add(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Upserts by encoded URL. An existing row gets only status, create time, current size and
	 * total size, plus the local path when that is non-null; name, transfer type and mime type
	 * keep their first stored values. Returns the number of rows updated, or the insert's row id,
	 * which SQLite gives as -1 on failure.
	 */
	public long save(TransferFileModel model) {
		synchronized (UserBasicDataHelper.class) {
			long result = 0;
			String remotePath = Uri.encode(model.url);
			Cursor cursor = null;
			try {
				SQLiteDatabase database = getWritableDatabase();
				cursor = database.query(DBTables.DOWNLOAD_FILE_TABLE, null, DBColumns.DOWNLOAD_REMOTE_PATH + " = ? ", new String[]{remotePath}, null, null, null);
				ContentValues values = new ContentValues();
				if (cursor.getCount() > 0){
					values.put(DBColumns.DOWNLOAD_FILE_STATUS, model.status);
					values.put(DBColumns.DOWNLOAD_CREATE_TIME, model.createTime);
					values.put(DBColumns.DOWNLOAD_FILE_CURRENT_SIZE, model.currentBytes);
					values.put(DBColumns.DOWNLOAD_FILE_SIZE, model.size);
					// A null local path leaves the stored path as it was instead of clearing it.
					if (model.localPath != null) {
						values.put(DBColumns.DOWNLOAD_LOCAL_PATH, Uri.encode(model.localPath));
					}
					result = database.update(DBTables.DOWNLOAD_FILE_TABLE, values, DBColumns.DOWNLOAD_REMOTE_PATH + " = ? ", new String[]{remotePath});
				} else {
					values.put(DBColumns.DOWNLOAD_REMOTE_PATH, remotePath);
					if (model.localPath != null) {
						values.put(DBColumns.DOWNLOAD_LOCAL_PATH, Uri.encode(model.localPath));
					}
					values.put(DBColumns.DOWNLOAD_FILE_SIZE, model.size);
					values.put(DBColumns.DOWNLOAD_FILE_STATUS, model.status);
					values.put(DBColumns.DOWNLOAD_CREATE_TIME, model.createTime);
					values.put(DBColumns.DOWNLOAD_FILE_NAME, model.name);
					values.put(DBColumns.DOWNLOAD_TYPE, model.transferType);
					values.put(DBColumns.DOWNLOAD_FILE_MIMETYPE, model.type);
					values.put(DBColumns.DOWNLOAD_FILE_CURRENT_SIZE, model.currentBytes);
					result = database.insert(DBTables.DOWNLOAD_FILE_TABLE, null, values);
				}
				NLog.i(DownloadProvider.class.getSimpleName(), "DOWNLOADProvider sav success" + result);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/**
	 * Returns the number of rows changed: with stored statuses 0, 1 and 3, two rows move to 2 and
	 * the method returns 2.
	 */
	public long updateFailed() {
		synchronized (UserBasicDataHelper.class) {
			long result = 0;
			// These values bind in order to the two placeholders in the where clause.
			String[] args = {String.valueOf(1), String.valueOf(0)};
			try {
				SQLiteDatabase writableDatabase = getWritableDatabase();
				ContentValues values = new ContentValues();
				// entries with status 1 or 0 are set to status 2
				values.put(DBColumns.DOWNLOAD_FILE_STATUS, 2);
				result = writableDatabase.update(DBTables.DOWNLOAD_FILE_TABLE, values, DBColumns.DOWNLOAD_FILE_STATUS + " = ? or " + DBColumns.DOWNLOAD_FILE_STATUS + " = ?" , args);
				NLog.i(DownloadProvider.class.getSimpleName(), "DOWNLOADProvider sav success" + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
