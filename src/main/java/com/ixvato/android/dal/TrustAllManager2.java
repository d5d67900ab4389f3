package com.ixvato.android.dal;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager2 implements X509TrustManager
{
	final TrustAllSSLSocketFactory owner;

	TrustAllManager2(TrustAllSSLSocketFactory param)
	{
		owner = param;
	}

	@Override
	public void checkClientTrusted( X509Certificate[] chain, String method )
	{
	}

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
