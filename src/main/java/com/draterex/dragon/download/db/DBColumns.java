/*
 * Holds the column-name strings for user, upload, download and H5 records, which are passed as
 * column names to SQLite calls; DownloadProvider uses the DOWNLOAD_ constants against
 * DBTables.DOWNLOAD_FILE_TABLE. Only the string values reach the database, so renaming a constant
 * changes nothing stored, while changing a value makes queries name a different column.
 */
package com.draterex.dragon.download.db;

public class DBColumns {
	/**
	 * Kept as "_id", the name Android's cursor adapters expect for a row id.
	 */
	public final static String ID = "_id";
	public final static String USER_UID = "uid";
	public final static String USER_NICK_NAME = "nick_name";
	public final static String USER_AVATAR = "avatar";
	public final static String USER_VIP = "vip";
	public final static String USER_PRIVATE = "hasPrivateFolder";


	public final static String UPLOAD_REMOTE_PATH = "uploadRemotePath";
	public final static String UPLOAD_LOCAL_PATH = "uploadLocalPath";
	public final static String UPLOAD_FILE_SIZE = "uploadFileSize";
	public final static String UPLOAD_FILE_MIMETYPE = "uploadMimeType";
	public final static String UPLOAD_FILE_STATUS = "uploadFileStatus";
	public final static String UPLOAD_FILE_NAME = "uploadFileName";
	public final static String UPLOAD_CREATE_TIME = "uploadCreateTime";
	public final static String UPLOAD_TYPE = "uploadFileType";

	/**
	 * DownloadProvider stores the Uri-encoded download URL here and uses it as the lookup key for
	 * query, save and delete.
	 */
	public final static String DOWNLOAD_REMOTE_PATH = "downloadRemotePath";
	public final static String DOWNLOAD_LOCAL_PATH = "downloadLocalPath";
	public final static String DOWNLOAD_FILE_SIZE = "downloadFileSize";
	public final static String DOWNLOAD_FILE_MIMETYPE = "downloadMimeType";
	/**
	 * Has the same string as HTML_FILE_CURRENT_SIZE, so both groups name their current-size column
	 * "currentFileSize".
	 */
	public final static String DOWNLOAD_FILE_CURRENT_SIZE = "currentFileSize";
	public final static String DOWNLOAD_FILE_STATUS = "downloadFileStatus";
	public final static String DOWNLOAD_FILE_NAME = "downloadFileName";
	/**
	 * DownloadProvider sorts by this column: ascending in queryDownloadFileInfo and descending in
	 * queryAll.
	 */
	public final static String DOWNLOAD_CREATE_TIME = "downloadCreateTime";
	public final static String DOWNLOAD_TYPE = "downloadFileType";

	public final static String HTML_LOCAL_PATH = "htmlLocalPath";
	public final static String HTML_REMOTE_PATH = "htmlRemotePath";
	/**
	 * Unlike the other groups, this value has no prefix: "fileSize".
	 */
	public final static String HTML_FILE_SIZE = "fileSize";
	public final static String HTML_FILE_MIMETYPE = "htmlMimeType";
	public final static String HTML_FILE_CURRENT_SIZE = "currentFileSize";
	public final static String HTML_FILE_STATUS = "htmlFileStatus";
	public final static String HTML_FUNCTION_HASH = "functionHash";
	public final static String HTML_FUNCTION_NAME = "functionName";
	public final static String HTML_FUNCTION_FULL_NAME = "functionFullName";
	public final static String HTML_CREATE_TIME = "htmlCreateTime";
	public final static String HTML_PAGE_NAME = "htmlPageName";
	public final static String HTML_PAGE_PATH = "htmlPagePath";
}
