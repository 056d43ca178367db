package app.tango.internal;

import com.welrorel.protection.functional.Optional;

import java.security.cert.Certificate;

/**
 * The TLS side of a response: the cipher suite, when known, and the server's certificates.
 */
public final class TlsInfo {

    public final Optional<String> cipherSuite;
    public final Certificate[] certificates;

    public TlsInfo(Optional<String> cipherSuite, Certificate[] certificates) {
        this.cipherSuite = cipherSuite;
        this.certificates = certificates;
    }
}
