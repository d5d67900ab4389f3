package com.ixvato.android.dal;

import android.util.Log;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Implements a custom X509TrustManager that will first try to verify a server
 * against the default platform trust manager. If that returns a CertificateException, 
 * it will then try verification against the local trust store. If this
 * fails with a CertificateException, it will then throw a CertificateException.
 *
 */
public class MTPTrustManager implements X509TrustManager {

	protected static final String TAG = "MTPTrustManager";

    private static MTPTrustManager instance;

	private X509TrustManager localTrustManager;
	private TrustManager[] defaultTrustManagers;

	protected MTPTrustManager(KeyStore localTruststore) {

		try {

			// First, we'll get the default platform trust manager
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());

			// null as an argument means we'll get the default platform trust
			// store CAs
			tmf.init((KeyStore) null);
			defaultTrustManagers = tmf.getTrustManagers();

			// Now let's get the local trust manager
			TrustManagerFactory localFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			localFactory.init(localTruststore);
			localTrustManager = (X509TrustManager) localFactory
					.getTrustManagers()[0];

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static synchronized MTPTrustManager getInstance(KeyStore localTruststore) {
		
		if(instance == null) {
			instance = new MTPTrustManager(localTruststore);
		}
		return instance;
		
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		try {

			// Here, we try to connect to the server with default CAs
			for (TrustManager tm : defaultTrustManagers) {
				((X509TrustManager) tm).checkServerTrusted(chain, authType);
			}

		} catch (CertificateException e) {

			// If we get a CertificateException from the default trust manager,
			// we'll try the local trust store; if this trust store also
			// throws a CertificateException, the connection is refused
			Log.d(TAG, "fallback to local trust store");
			localTrustManager.checkServerTrusted(chain, authType);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
