/*
 * Stand-in for the Base64 decoder of the cn.wind.smjce crypto library (outside code, served
 * nowhere), handing on to spongycastle's Base64.
 */
package cn.wind.smjce.util.encoders;

import org.spongycastle.util.encoders.Base64;

public class Base64Coder {

    public static byte[] decode(String data) {
        return Base64.decode(data);
    }
}
