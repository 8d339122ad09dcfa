/*
 * Uploads a file through the search service's Qiniu upload and reports the outcome to a
 * TxCloudUploader.UploadCallback. Both the success and the failure callbacks are posted to the
 * main thread.
 */
package com.elronor.wgfile.upload.task

import com.elronor.shadow.Shadow
import com.elronor.shadow.callback.IUploadListener
import com.elronor.shadow.service.ISearchService
import com.elronor.wgfile.upload.task.tx.TxCloudUploader
import wego.wgcommon.AppExecutors
import java.io.File

object SearchUploadQINIU {

    fun searchUpload(path: String?, callback: TxCloudUploader.UploadCallback?
    ) {
        Shadow
            .getService(ISearchService::class.java)
            .uploadSearchQINIU(path, path, false, true, object : IUploadListener<File?> {
                override fun onUploadSuc(
                    source: File?, response: String?,
                    key: String?, mappingDomain: String?
                ) {
                    // The result URL is plain concatenation, so a null domain or key becomes the
                    // text "null" inside it.
                    val res = mappingDomain + key
                    AppExecutors.mainThread().execute {
                        callback?.onSuccess(response, 0, res)
                    }
                }

                override fun onUploadFailed(
                    source: File?,
                    key: String?,
                    mappingDomain: String?
                ) {
                    AppExecutors.mainThread().execute {
                        // Failure always reports the same fixed message and ignores the key and
                        // domain.
                        callback?.onFail("七牛上传失败")
                    }
                }

            })
    }

}
