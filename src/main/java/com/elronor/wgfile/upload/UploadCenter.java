/*
 * Sends upload models to storage in the background: each entry point runs on an AppExecutors
 * thread, asks the data provider for a pair of upload tokens sized to the batch, and hands the
 * tasks built from those tokens to TaskExecutor, whose results go to postImageToService. upload
 * stores the given models in the database before it asks for tokens. uploadCache instead replays
 * what the repository holds, splitting models that already have a remote address from those that
 * still need a transfer.
 */
package com.elronor.wgfile.upload;

import android.text.TextUtils;

import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.db.drafts.UploadModel;
import com.elronor.wgfile.save.TaskExecutor;
import com.elronor.wgfile.save.model.UploadResultModel;
import com.elronor.wgfile.upload.model.UploadDataProvider;
import com.elronor.wgfile.upload.model.UploadRepository;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

public class UploadCenter {
    private final UploadDataProvider dataProvider = UploadDataProvider.create();

    private static class SingleTonHolder {
        private static final UploadCenter INSTANCE = new UploadCenter();
    }

    public static UploadCenter getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private UploadCenter() {}

    public void upload(List<UploadModel> list) {
        AppExecutors.autoExecute(() -> {
            dataProvider.insertModelsToDB(list);
            dataProvider.getUploadToken(list.size(), (tokenBean, secondTokenBean) -> toUpload(list, tokenBean, secondTokenBean));
        });
    }

    public void uploadCache() {
        AppExecutors.autoExecute(() -> {
            List<UploadModel> list = UploadRepository.queryAllUploadModel();
            // Nothing is pending, so temp files are cleared and no token is requested.
            if (list == null || list.isEmpty()) {
                dataProvider.deleteTempFile();
                return;
            }

            List<UploadResultModel> resultList = new ArrayList<>();
            List<UploadModel> newList = new ArrayList<>();
            for (UploadModel model : list) {
                // A non-empty file_url_qiniu means the file was already transferred, so only its
                // result is rebuilt and posted; the rest need fresh tokens.
                if (!TextUtils.isEmpty(model.getFile_url_qiniu())) {
                    resultList.add(dataProvider.getUploadResult(model));
                } else {
                    newList.add(model);
                }
            }
            if (!resultList.isEmpty()) {
                dataProvider.postImageToService(resultList);
            }
            if (!newList.isEmpty()) {
                dataProvider.getUploadToken(newList.size(), (tokenBean, secondTokenBean) -> toUpload(newList, tokenBean, secondTokenBean));
            }
        });
    }

    private void toUpload(List<UploadModel> list, UploadTokenBean tokenBean, UploadTokenBean secondTokenBean) {
        TaskExecutor.executeTask(dataProvider.getUploadTasks(tokenBean, secondTokenBean, list), dataProvider::postImageToService);
    }
}
