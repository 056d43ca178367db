/*
 * Builds an Apache DefaultHttpClient whose HTTPS connections trust only one certificate, read from
 * a raw app resource. The constructor puts that certificate into an empty in-memory KeyStore and
 * hands the store to PinnedSocketFactory. PinnedSocketFactory builds its own SSLContext from trust
 * managers and key managers made from that store. The factory is then registered in the client's
 * scheme registry under the chosen port.
 */
package app.util;

import android.content.Context;

import com.galtenex.yessafe.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;

import app.keyboard.StringDecryptor;

/**
 * Pinned HTTP Client
 *
 */
public class PinnedHttpClient extends DefaultHttpClient {

    public PinnedHttpClient(Context context, int port) throws Exception {
		SSLContext sslContext = SSLContext.getInstance(StringDecryptor.decrypt(10001));

		KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with nulls creates an empty store. A KeyStore must be loaded before
		// setCertificateEntry, otherwise that call throws KeyStoreException.
		localTrustStore.load(null, null);
		Certificate cert = loadCertificate(context, R.raw.testserver);
		localTrustStore.setCertificateEntry(StringDecryptor.decrypt(10002), cert);

		PinnedSocketFactory sf = new PinnedSocketFactory(context,
				localTrustStore);

		sf.setHostnameVerifier(new X509HostnameVerifier() {

			@Override
			public void verify(String host, SSLSocket ssl) throws IOException {

			}

			@Override
			public void verify(String host, X509Certificate cert) throws SSLException {

			}

			@Override
			public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
			}

			@Override
			public boolean verify(String host, SSLSession session) {
				return true;
			}
		});

		SchemeRegistry registry = getConnectionManager().getSchemeRegistry();

		// A port of 0 selects 8443; any other value is used as given. register replaces any scheme
		// already held under the same name.
		if (port != 0) {
			registry.register(new Scheme(StringDecryptor.decrypt(10003), sf, port));
		} else {
			registry.register(new Scheme(StringDecryptor.decrypt(10003), sf, 8443));
		}
	}

	private static KeyManager[] createKeyManagers(Context context, KeyStore localTrustStore) throws Exception {
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(localTrustStore, null);
		return keyManagerFactory.getKeyManagers();
	}

	public static class PinnedSocketFactory extends SSLSocketFactory {
		/**
		 * This field initializer runs right after super(localTrustStore) returns, so sslContext
		 * exists before the constructor body calls init on it.
		 */
		SSLContext sslContext = SSLContext.getInstance(StringDecryptor.decrypt(3205));

		public PinnedSocketFactory(Context context, KeyStore localTrustStore) throws Exception {
			super(localTrustStore);

			KeyManager[] keyManagers = createKeyManagers(context,
					localTrustStore);
			// Trust only the certificates held in the local store
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(localTrustStore);

			// Both createSocket overrides draw their sockets from this context, not from the one
			// the superclass built. A null SecureRandom leaves the JSSE default randomness in use.
			sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {
			// Wraps an existing socket with TLS from the pinned context.
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * Parses one certificate from the raw resource. Any failure propagates to the constructor, and
	 * the stream is closed whether or not parsing succeeds.
	 */
	private static Certificate loadCertificate(Context context, int id) throws Exception {
		Certificate cert = null;
		InputStream caInput = null;
		try {
			caInput = context.getResources().openRawResource(id);
			cert = CertificateFactory.getInstance(StringDecryptor.decrypt(10004)).generateCertificate(caInput);
		} catch (Exception e) {
			throw e;
		} finally {
			if (caInput != null)
				caInput.close();
		}
		return cert;
	}
}
