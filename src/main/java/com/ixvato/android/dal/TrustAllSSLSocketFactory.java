/*
 * Adapts org.apache.http's SSLSocketFactory so its sockets come from a TLS SSLContext initialised
 * with TrustAllManager rather than from the truststore passed to super. The constructor must call
 * super first and then init the context, and both createSocket overrides delegate to that
 * context's socket factory.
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
 * org.apache.http SSLSocketFactory that accepts every server certificate (self-signed ones included)
 */
public class TrustAllSSLSocketFactory extends SSLSocketFactory {

	/**
	 * This field initialiser runs after super(truststore) returns but before the rest of the
	 * constructor body, so sslContext exists when init is called.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		// Null key managers and a null SecureRandom make the provider use its defaults, and
		// TrustManager array holds only TrustAllManager.
		sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket, and autoClose decides whether closing the
		// TLS socket also closes the wrapped one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
