/*
 * Builds a signature id: a fixed prefix followed by the Base64 digest of the first signing
 * certificate's encoded form. Any failure, such as a PackageInfo without signatures or an
 * unsupported algorithm, is logged and yields null.
 */
package com.galtenex.fido.uaf.rpclient.security;

import android.content.pm.PackageInfo;

import app.keyboard.StringDecryptor;

import com.galtenex.fido.uaf.utils.codec.base.Base64Codec;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class SignatureHasher {

    public static String buildSignatureId(PackageInfo info) {
        String str = StringDecryptor.decrypt(7915);
        try {
            // Only the first signer is hashed; further certificates do not affect the id.
            ByteArrayInputStream stream = new ByteArrayInputStream(info.signatures[0].toByteArray());
            Certificate certificate = CertificateFactory.getInstance(
                    StringDecryptor.decrypt(7916))
                    .generateCertificate(stream);
            MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decrypt(7917));
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(Base64Codec.encodeToString(instance.digest(certificate.getEncoded())));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
