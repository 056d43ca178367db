/*
 * Stand-in for the key parameter of the cn.wind.smjce crypto library (outside code, served
 * nowhere), handing on to spongycastle's KeyParameter.
 */
package cn.wind.smjce.crypto.j;

import org.spongycastle.crypto.params.KeyParameter;

public class f extends KeyParameter {

    public f(byte[] key) {
        super(key);
    }
}
