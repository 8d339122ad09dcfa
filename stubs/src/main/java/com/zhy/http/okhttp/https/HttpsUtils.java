// Stand-in for OkHttpUtils (com.zhy.http.okhttp): builds the SSL socket factory and trust manager for the
// OkHttpClient. Certificates given are the ones trusted; with none, the system's trusted CAs are used. A
// BKS key store, when given, supplies the client key.
package com.zhy.http.okhttp.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Given certificates replace the system CAs in this stub. In OkHttpUtils the system
            // CAs are checked first and the given ones only as a fallback, and with no
            // certificates every server certificate is accepted.
            tmf.init(certificates == null || certificates.length == 0 ? null : trustStoreOf(certificates));
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new GeneralSecurityException("no X509TrustManager");
            }
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                // A null password opens the key store with an empty one here, and a load failure
                // throws. OkHttpUtils skips the client key in both cases.
                char[] pass = password == null ? new char[0] : password.toCharArray();
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, pass);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientKeyStore, pass);
                keyManagers = kmf.getKeyManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (GeneralSecurityException | IOException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyStore trustStoreOf(InputStream[] certificates) throws GeneralSecurityException, IOException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null);
        int index = 0;
        for (InputStream in : certificates) {
            Certificate certificate = factory.generateCertificate(in);
            keyStore.setCertificateEntry(Integer.toString(index++), certificate);
            in.close();
        }
        return keyStore;
    }
}
