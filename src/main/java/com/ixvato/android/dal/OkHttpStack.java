package com.ixvato.android.dal;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

/**
 * An HttpStack based on {@link OkHttpClient}
 */
public class OkHttpStack extends MTPHurlStack {

    private static final String TAG = "okhttp";
    // allow all hosts
    static final HostnameVerifier DO_NOT_VERIFY = new AllowAllHostnameVerifier();
    private final OkHttpClient client;

    /**
     * Create a OkHttpStack with the given OkHttpClient.
     */
    public OkHttpStack(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("Client must not be null.");
        }
        this.client = client;
        connectTimeoutMS = 10 * 1000;
    }

    /**
     * whether | on or Off the trustAll logic. If true, accept all ssl certs
     * and hosts, disable ssl security. If false, add local trust store
     * @param ks -- optional key store when trustAll is set to false
     * @param trustAll
     */
    public OkHttpStack(KeyStore ks, boolean trustAll) {
        this(new OkHttpClient());
        if (trustAll) {
            Log.w(TAG, "Trust all hosts!!!");
            trustAllHosts();
        } else if (ks != null){
            Log.w(TAG, "Adding local trust store...");
            addTrustStore(ks);
        }
    }

    private void addTrustStore(KeyStore ks) {
        try {
            TrustManager tm[] = new TrustManager[1];
            tm[0] = MTPTrustManager.getInstance(ks);

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tm, new java.security.SecureRandom());

            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trustAllHosts() {
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[]{};
            }
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }
        }};
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            client.setSslSocketFactory(sc.getSocketFactory());
            client.setHostnameVerifier(DO_NOT_VERIFY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected HttpURLConnection createConnection(URL url) {
        return client.open(url);
    }
}
