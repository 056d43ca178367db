package com.galtenex.fido.uaf.utils.codec.text;

import com.galtenex.fido.uaf.core.util.Base64Helper;

import app.keyboard.StringDecryptor;

/**
 * Bytes to and from the URL-safe Base64 text kept in the preferences.
 */
public class StringCodec {

    public static String encode(byte[] bytes) {
        return Base64Helper.encodeUrlSafe(bytes);
    }

    /**
     * Null, and the placeholder UafPreferences.getDefaultString gives for a missing key, give null.
     */
    public static byte[] decode(String text) {
        if (text == null || text.equals(StringDecryptor.decrypt(14261))) {
            return null;
        }
        return Base64Helper.decodeUrlSafe(text);
    }
}
