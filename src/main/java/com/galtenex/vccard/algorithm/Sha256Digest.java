package com.galtenex.vccard.algorithm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 as a card channel for HmacEngine: send feeds data, transmit writes the 32-byte digest
 * and starts a new message.
 */
public class Sha256Digest implements ExtendedCardChannel {
	private final MessageDigest digest;

	public Sha256Digest() {
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int transmit(byte[] out, int outOff) {
		byte[] hash = digest.digest();
		System.arraycopy(hash, 0, out, outOff, hash.length);
		return hash.length;
	}

	@Override
	public String getVersion() {
		return "SHA-256";
	}

	@Override
	public void send(byte[] in, int inOff, int len) {
		digest.update(in, inOff, len);
	}

	@Override
	public void reset() {
		digest.reset();
	}

	@Override
	public int getStatus() {
		return 32;
	}

	@Override
	public int getCount() {
		return 64;
	}
}
