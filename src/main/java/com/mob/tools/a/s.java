/*
 * X509TrustManager that hands both client and server certificate checks to the platform's default
 * X509 trust manager, which it looks up afresh on every check. The r passed to the constructor is
 * only stored.
 */
package com.mob.tools.a;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class s implements X509TrustManager {

	final r a;

	s(r owner) {
		this.a = owner;
	}

	// the platform's default trust manager does the actual certificate checks
	private X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager the factory returns is used; if there is none, the
			// CertificateException below is thrown.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Wrapping keeps lookup failures inside the CertificateException that the check
			// methods declare, so a failed lookup makes the check fail.
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates, String authType)
			throws CertificateException {
		defaultTrustManager().checkClientTrusted(x509Certificates, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
			throws CertificateException {
		defaultTrustManager().checkServerTrusted(x509Certificates, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
