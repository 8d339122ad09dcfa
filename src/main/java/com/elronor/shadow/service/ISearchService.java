/*
 * Declares navigation, media selection, recent file lookup, event tracking, uploads and a vip
 * dialog. Results come back through callbacks: selected media through ISelectResultCallback,
 * recent files through ILocalMediaCallback, and uploads through IUploadListener typed on File.
 */
package com.elronor.shadow.service;

import android.app.Activity;

import com.elronor.shadow.callback.ILocalMediaCallback;
import com.elronor.shadow.callback.ISelectResultCallback;
import com.elronor.shadow.callback.IUploadListener;

import java.io.File;

import org.json.JSONObject;

public interface ISearchService {
    void jumpToWebViewActivity(Activity activity, String path);

    void jumpToHomeActivity(Activity activity, String path);

    /**
     * The result may arrive as a list or as a single item, because ISelectResultCallback has an
     * overload for each.
     */
    void enterSelectMedia(Activity context, int maxSelectNum,
                                 int minSelectNum, int selectionMedia,
                                 int isMirror, ISelectResultCallback<Object> listener);

    void queryRecentFile(String owner, ILocalMediaCallback<Object> listener);

    /**
     * Tracking calls take JSONObject property bags, and searchTrack also names the action.
     */
    void searchTrack(String actionName, JSONObject properties);

    void searchCardShow(JSONObject properties);

    void searchImage(JSONObject customAttributes);

    void searchCategoryClick(JSONObject customAttributes);

    void searchCardClick(JSONObject customAttributes);

    void upload(String whichFolder, String filePath, boolean fileType, IUploadListener<File> listener);

    void uploadSearchQINIU(String accessKey, String imagePath, boolean saveLocal, boolean uploadType, IUploadListener<File> uploadSearchFileListener);

    void showVipDialog(Activity activity, Object params, String userType, int clickId);
}
