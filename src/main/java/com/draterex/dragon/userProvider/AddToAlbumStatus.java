/*
 * Result record for an album action: an int action code with four named values, plus the album,
 * catch-result and share payloads it concerns.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.bean.CatchResBean;
import com.draterex.dragon.bean.ShareMsgBean;

public class AddToAlbumStatus extends ServiceStatus {
    public static final int ADD_ALBUM = 2;
    public static final int CATCH_GOODS = 1;
    public static final int EDIT_ALBUM = 3;
    public static final int UPDATE_ALBUM_IMAGE = 4;
    public AlbumInfo mAlbumInfo;
    public int mActionType;
    public CatchResBean mCatchResBean;
    public ShareMsgBean mShareMsgBean;
}
