/*
 * Shared singleton function that treats its argument as a java.security.cert.Certificate and
 * returns the result of CertificateConverter.convert; other input types throw ClassCastException.
 */
package app.tango.protection;

import java.security.cert.Certificate;

final class CertificateConverterFunction implements com.welrorel.protection.functional.valueOf {
    public static final CertificateConverterFunction INSTANCE = new CertificateConverterFunction();

    public CertificateConverterFunction() {
    }

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        return CertificateConverter.convert((Certificate) obj);
    }
}
