package app.tango.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest algorithm, by its standard name.
 */
public enum DigestAlgorithm {
    SHA1("SHA-1");

    private final String standardName;

    DigestAlgorithm(String standardName) {
        this.standardName = standardName;
    }

    public MessageDigest createDigest() {
        try {
            return MessageDigest.getInstance(standardName);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
