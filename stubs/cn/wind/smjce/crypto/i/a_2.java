/*
 * Stand-in for the HMAC of the cn.wind.smjce crypto library (outside code, served nowhere),
 * handing on to spongycastle's HMac: a(key) starts it, a(in, off, len) feeds data, a() is the MAC
 * size and a(out, off) writes the MAC.
 */
package cn.wind.smjce.crypto.i;

import cn.wind.smjce.crypto.g.b_2;
import cn.wind.smjce.crypto.j.f;

import org.spongycastle.crypto.macs.HMac;

public class a_2 extends HMac {

    public a_2(b_2 digest) {
        super(digest);
    }

    public void a(f key) {
        init(key);
    }

    public void a(byte[] in, int inOff, int len) {
        update(in, inOff, len);
    }

    public int a() {
        return getMacSize();
    }

    public int a(byte[] out, int outOff) {
        return doFinal(out, outOff);
    }
}
