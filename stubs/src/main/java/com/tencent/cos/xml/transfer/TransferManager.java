// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts uploads on a background thread. */
public class TransferManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final CosXmlSimpleService service;
    private final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    /** Uploads srcPath as bucket/cosPath. uploadId (resuming a multipart upload) is not used: one PUT is sent. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        final COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        EXECUTOR.execute(task::run);
        return task;
    }
}
