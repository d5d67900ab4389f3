/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS context. That context
 * is initialized with the shared MTPTrustManager, so server certificates are checked first against
 * the platform CAs and then against the local trust store.
 */
package com.ixvato.android.dal;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Extend org.apache.http SSLSocketFactory to allow the factory to accept
 * certificates trusted by a local trust store in addition to the system default CAs
 */

public class MTPSSLSocketFactory extends SSLSocketFactory {

	/**
	 * Initialized after super(truststore) returns; the overridden createSocket methods take
	 * sockets from this context, not from the parent's.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public MTPSSLSocketFactory(KeyStore truststore, KeyStore localTruststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// getInstance returns one process-wide instance, so only the first call's localTruststore
		// is used, and later factories reuse that trust manager.
		MTPTrustManager mtpTrustManager = MTPTrustManager.getInstance(localTruststore);

		sslContext.init(null, new TrustManager[] { mtpTrustManager }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

}
