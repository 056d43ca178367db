/*
 * Stand-in for the SM4 block cipher of the cn.wind.smjce crypto library (outside code, served
 * nowhere), handing on to spongycastle's SM4Engine.
 */
package cn.wind.smjce.crypto.h;

import cn.wind.smjce.crypto.j.f;

import org.spongycastle.crypto.engines.SM4Engine;

public class a_2 extends SM4Engine implements cn.wind.smjce.crypto.a_2 {

    @Override
    public void a(boolean forEncryption, f key) {
        init(forEncryption, key);
    }

    @Override
    public int a() {
        return getBlockSize();
    }

    @Override
    public int a(byte[] in, int inOff, byte[] out, int outOff) {
        return processBlock(in, inOff, out, outOff);
    }
}
