/*
 * Result of one update check as published through NotificationCenter; status holds one of the GET_
 * constants and the other fields come from the server reply.
 */
package com.draterex.dragon.update;

public class UpdateState {
    public boolean todo;
	public int status;
	public int app_version;
	public int has_new_version;
	public String app_version_show;
	public String download_url;
	public String errmsg;

	public static final int GET_SUCCESS = 1;
	public static final int GET_CANCEL = 2;
	public static final int GET_FAIL = 3;
	public static final int GET_JSON = 4;
	
	public UpdateState() {
	}

}
