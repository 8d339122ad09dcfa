// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The COS client: signs and sends object uploads. */
public class CosXmlSimpleService {
    /** Client error codes. */
    public static final int CLIENT_INVALID_ARGUMENT = 10000;
    public static final int CLIENT_INVALID_CREDENTIALS = 10001;
    public static final int CLIENT_IO_ERROR = 10004;

    final Context context;
    final CosXmlServiceConfig config;
    final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** PUTs the file as bucket/cosPath; blocks until the server answered. */
    public CosXmlResult putObject(String bucket, String cosPath, String srcPath, CosXmlProgressListener progressListener)
            throws CosXmlClientException, CosXmlServiceException {
        // Unlike the COS SDK, whose putObject takes a PutObjectRequest and returns a
        // PutObjectResult, this stub takes the bucket, object key, file path and progress listener
        // directly and returns a plain CosXmlResult.
        if (bucket == null || bucket.isEmpty() || cosPath == null || cosPath.isEmpty() || srcPath == null) {
            throw new CosXmlClientException(CLIENT_INVALID_ARGUMENT, "bucket, cosPath and srcPath must be set", null);
        }
        File file = new File(srcPath);
        if (!file.isFile()) {
            throw new CosXmlClientException(CLIENT_INVALID_ARGUMENT, "file not found: " + srcPath, null);
        }
        QCloudCredentials credentials;
        try {
            credentials = credentialProvider == null ? null : credentialProvider.getCredentials();
        } catch (Exception e) {
            throw new CosXmlClientException(CLIENT_INVALID_CREDENTIALS, "no credentials: " + e.getMessage(), e);
        }
        if (!(credentials instanceof QCloudLifecycleCredentials)) {
            throw new CosXmlClientException(CLIENT_INVALID_CREDENTIALS, "no usable credentials", null);
        }
        QCloudLifecycleCredentials lc = (QCloudLifecycleCredentials) credentials;
        String path = "/" + (cosPath.startsWith("/") ? cosPath.substring(1) : cosPath);
        String host = config.getHost(bucket);
        HttpURLConnection conn = null;
        try {
            String authorization = sign("put", path, lc);
            URL url = new URL(config.getProtocol() + "://" + host + encodePath(path));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // The connect and read timeouts are fixed here at 15 and 30 seconds, while the COS SDK
            // takes them from its CosXmlServiceConfig builder.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            long length = file.length();
            conn.setFixedLengthStreamingMode(length);
            conn.setRequestProperty("Authorization", authorization);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (lc instanceof SessionQCloudCredentials && ((SessionQCloudCredentials) lc).getToken() != null) {
                conn.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) lc).getToken());
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progressListener != null) {
                        progressListener.onProgress(sent, length);
                    }
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                String body = read(conn.getErrorStream());
                throw new CosXmlServiceException(code, tag(body, "Code"), tag(body, "Message") != null ? tag(body, "Message") : conn.getResponseMessage(),
                        tag(body, "RequestId") != null ? tag(body, "RequestId") : conn.getHeaderField("x-cos-request-id"));
            }
            CosXmlResult result = new CosXmlResult();
            result.httpCode = code;
            result.httpMessage = conn.getResponseMessage();
            result.accessUrl = host + path;
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException(CLIENT_IO_ERROR, e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The COS request signature (sha1) over method and path, with no signed headers or parameters. */
    private static String sign(String method, String path, QCloudLifecycleCredentials credentials) throws IOException {
        try {
            String keyTime = credentials.getKeyTime();
            String signKey = hex(hmacSha1(credentials.getSecretKey(), keyTime));
            String httpString = method + "\n" + path + "\n\n\n";
            String stringToSign = "sha1\n" + keyTime + "\n" + hex(MessageDigest.getInstance("SHA-1").digest(httpString.getBytes(StandardCharsets.UTF_8))) + "\n";
            String signature = hex(hmacSha1(signKey, stringToSign));
            return "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId() + "&q-sign-time=" + keyTime + "&q-key-time=" + keyTime
                    + "&q-header-list=&q-url-param-list=&q-signature=" + signature;
        } catch (Exception e) {
            throw new IOException("cannot sign the request", e);
        }
    }

    private static byte[] hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static String encodePath(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/", -1)) {
            if (sb.length() > 0 || segment.length() > 0) {
                sb.append('/');
            }
            sb.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
