/*
 * Packs and unpacks a registration record of a 32-byte hash, a nonce of TimestampSeed.seedLength
 * bytes, one length byte and a payload of up to 128 bytes. The checking constructor feeds
 * serialize, which also stores the bytes Base64-encoded in UafPreferences; the empty constructor
 * feeds parse, which splits an encoded record and keeps it only if its hash matches the expected
 * one. serialize and parse log failures instead of throwing them.
 */
package com.galtenex.fido.uaf.rpclient.security;

import android.content.Context;

import app.hash.TimestampSeed;
import app.keyboard.StringDecryptor;

import com.galtenex.fido.uaf.rpclient.session.AuthSession;
import com.galtenex.fido.uaf.rpclient.error.FidoException;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;
import com.galtenex.fido.uaf.utils.codec.base.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class RegistrationData {
    private final int nonceLength = TimestampSeed.seedLength();
    private byte[] hash;
    private byte[] nonce;
    private byte[] payload;
    private byte[] rawData;

    public RegistrationData(byte[] hash, byte[] nonce, byte[] payload) throws FidoException {
        if (hash.length != 32) {
            throw new FidoException(StringDecryptor.decrypt(7934) + hash.length);
        } else if (nonce.length != nonceLength) {
            throw new FidoException(StringDecryptor.decrypt(7933) + nonce.length);
        } else if (payload.length > 128) {
            throw new FidoException(StringDecryptor.decrypt(7932) + payload.length);
        } else {
            this.hash = hash;
            this.nonce = nonce;
            this.payload = payload;
        }
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] serialize() {
        byte[] data = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(hash);
            byteArrayOutputStream.write(nonce);
            // The cast keeps only the low 8 bits, which write stores anyway; a 128-byte payload
            // becomes 0x80 and parse reads it back as 128 through & 0xFF.
            byteArrayOutputStream.write((byte) payload.length);
            byteArrayOutputStream.write(payload);
            data = byteArrayOutputStream.toByteArray();
            rawData = data;
            try {
                // If this first store fails, the second is skipped but the bytes are still
                // returned; both keys receive the same Base64 string.
                UafPreferences.setString(StringDecryptor.decrypt(7938), Base64Codec.encode(data));
            } catch (Exception e) {
                e.printStackTrace();
                return data;
            }
            try {
                UafPreferences.setString(StringDecryptor.decrypt(7939), Base64Codec.encode(rawData));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return data;
    }

    public RegistrationData parse(Context context, String encoded, byte[] expectedHash, AuthSession authSession) {
        if (encoded == null) {
            return null;
        }

        try {
            // Layout: hash (32 bytes) | nonce | payload length (1 byte) | payload
            byte[] decoded = Base64Codec.decode(encoded);
            // rawData is replaced before validation, and the other fields before the hash check,
            // so a rejected record still leaves them changed.
            rawData = decoded;
            // Requires the hash, the nonce, the length byte and at least one payload byte.
            if (decoded.length < nonceLength + 32 + 2) {
                throw new FidoException(StringDecryptor.decrypt(7937));
            }
            // With an 8-byte nonce, 50 decoded bytes give 50 - 32 - 8 - 1 = 9, so byte 40 must
            // hold 9.
            int length = (decoded.length - 32 - nonceLength) - 1;
            if ((decoded[nonceLength + 32] & 0xFF) != length) {
                throw new FidoException(StringDecryptor.decrypt(7936));
            }
            hash = new byte[32];
            nonce = new byte[nonceLength];
            payload = new byte[length];
            System.arraycopy(decoded, 0, hash, 0, 32);
            System.arraycopy(decoded, 32, nonce, 0, nonceLength);
            System.arraycopy(decoded, nonceLength + 32 + 1, payload, 0, length);
            if (Arrays.equals(hash, expectedHash)) {
                return this;
            }

            throw new FidoException(StringDecryptor.decrypt(7935));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public RegistrationData() {
    }
}
