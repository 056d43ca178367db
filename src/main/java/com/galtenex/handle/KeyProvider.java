/*
 * Contract for creating a named secret key; implementations may throw on failure.
 */
package com.galtenex.handle;

import javax.crypto.SecretKey;

public interface KeyProvider {
	SecretKey createKey(String keyName) throws Exception;
}
