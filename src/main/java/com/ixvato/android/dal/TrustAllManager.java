/*
 * Supplies an X509TrustManager whose client and server checks return without throwing, so every
 * certificate chain is accepted; TrustAllSSLSocketFactory installs it in its TLS context.
 */
package com.ixvato.android.dal;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager
{
	final TrustAllSSLSocketFactory owner;

	TrustAllManager(TrustAllSSLSocketFactory factory)
	{
		owner = factory;
	}

	@Override
	public void checkClientTrusted( X509Certificate[] chain, String method )
	{
	}

	/**
	 * An empty body means a normal return, which accepts the chain whatever it holds.
	 */
	@Override
	public void checkServerTrusted( X509Certificate[] chain, String method )
	{
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return null;
	}
}
