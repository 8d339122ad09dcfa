/*
 * Decides how shared data is saved before its download starts, and tells the caller whether the
 * save continues in the background. Only inside the goods edit screen is the album saved here;
 * elsewhere the data goes to the common share provider.
 */
package com.elronor.wgfile.save;

import android.text.TextUtils;

import com.draterex.dragon.share.ShareData;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgfile.download.DownloadManager;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.save.model.SaveRepository;
import com.elronor.wgfile.upload.model.FileHandleCallback;

public class SaveManager {

    public static SaveManager create() {
        return new SaveManager();
    }

    public boolean saveAlbum(ShareData data, FileHandleCallback<DownloadResultModel> callback) {
        boolean useBackground;
        if (Shadow.getService(ICommonService.class).isGoodsEditActivity()) {
            // Data that needs upload goes through SaveSourceManager, whose result becomes the
            // return value; otherwise the save runs here and the method returns false.
            if (SaveRepository.needUpload(data)) {
                useBackground = SaveSourceManager.getInstance().saveAndUpload(data, data.mJoinTheme, null);
            } else {
                useBackground = false;
                // The callback fills album and item ids only when the data has none, copying each
                // into its self id too, so ids that are already set are kept.
                SaveRepository.saveAlbum(data, (status) -> {
                    if (status != null && status.mAlbumInfo != null) {
                        if (TextUtils.isEmpty(data.album_id)) {
                            data.album_id = status.mAlbumInfo.album_id;
                            data.selfShopId = status.mAlbumInfo.album_id;
                        }

                        if (TextUtils.isEmpty(data.item_id)) {
                            data.item_id = status.mAlbumInfo.item_id;
                            data.selfGoodsId = status.mAlbumInfo.item_id;
                        }
                    }
                });
            }
        } else {
            useBackground = false;
            Shadow.getService(ICommonService.class).doShareAppProvider(data, null);
        }

        // The download starts in every branch, with the caller's callback.
        DownloadManager.create().download(data, callback);
        return useBackground;
    }

}
