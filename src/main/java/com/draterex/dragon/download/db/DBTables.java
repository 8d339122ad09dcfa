/*
 * Holds table-name strings for SQLite calls; DownloadProvider uses DOWNLOAD_FILE_TABLE, whose
 * value "downloadInfoTable" differs from the constant's own name.
 */
package com.draterex.dragon.download.db;

public class DBTables {
	/**
	 * 用户信息表
	 */
	public final static String USER_INFO_TABLE = "userInfoTable";

	/**
	 * 上传待处理表
	 */
	public final static String UPLOAD_FILE_TABLE = "uploadFileTable";


	/**
	 * 下载任务表
	 */
	public final static String DOWNLOAD_FILE_TABLE = "downloadInfoTable";


	/**
	 * 已经保存的文件列表
	 */
	public final static String SAVE_FILE_TABLE = "saveInfoTable";


	/**
	 * H5下载表
	 */
	public final static String HTML_TABLE = "htmlDownloadTable";
}
