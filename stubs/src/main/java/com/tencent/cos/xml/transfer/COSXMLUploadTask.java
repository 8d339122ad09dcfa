// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** One running upload. A result that arrives before the result listener is set is handed over when it is set. */
public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private volatile CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private boolean done;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean deliver;
        synchronized (this) {
            resultListener = listener;
            deliver = done;
        }
        if (deliver) {
            deliver(listener);
        }
    }

    /**
     * Once started, this runs to the end on the manager's pool, because this stub has no pause,
     * resume or cancel, which the COS SDK's upload task offers.
     */
    void run() {
        CosXmlResult r = null;
        CosXmlClientException ce = null;
        CosXmlServiceException se = null;
        try {
            CosXmlResult put = service.putObject(request.bucket, request.cosPath, srcPath, (complete, target) -> {
                CosXmlProgressListener l = progressListener;
                if (l != null) {
                    l.onProgress(complete, target);
                }
            });
            COSXMLUploadTaskResult ur = new COSXMLUploadTaskResult();
            ur.httpCode = put.httpCode;
            ur.httpMessage = put.httpMessage;
            ur.accessUrl = put.accessUrl;
            r = ur;
        } catch (CosXmlClientException e) {
            ce = e;
        } catch (CosXmlServiceException e) {
            se = e;
        } catch (RuntimeException e) {
            ce = new CosXmlClientException(CosXmlSimpleService.CLIENT_IO_ERROR, String.valueOf(e.getMessage()), e);
        }
        CosXmlResultListener listener;
        synchronized (this) {
            result = r;
            clientException = ce;
            serviceException = se;
            done = true;
            listener = resultListener;
        }
        if (listener != null) {
            deliver(listener);
        }
    }

    private void deliver(CosXmlResultListener listener) {
        if (listener == null) {
            return;
        }
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, clientException, serviceException);
        }
    }

    /** The result of an upload: the object's URL (host and key, without scheme). */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
