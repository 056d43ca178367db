/*
 * Stand-in for the block cipher interface of the cn.wind.smjce crypto library (outside code,
 * served nowhere): a(forEncryption, key) starts it, a() is the block size, a(in, inOff, out, outOff)
 * processes one block.
 */
package cn.wind.smjce.crypto;

import cn.wind.smjce.crypto.j.f;

public interface a_2 {

    void a(boolean forEncryption, f key);

    int a();

    int a(byte[] in, int inOff, byte[] out, int outOff);
}
