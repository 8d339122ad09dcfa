/*
 * Upload outcome callback: success carries keys and a URL, and failure carries a key and a file
 * type.
 */
package com.elronor.shadow.callback;

public interface IUploadListener<T> {
    void onUploadSuc(T param, String accessKey, String fileKey, String fileUrl);

    void onUploadFailed(T param, String key, String fileType);
}
