/*
 * Stand-in for the SM3 digest of the cn.wind.smjce crypto library (outside code, served nowhere),
 * handing on to spongycastle's SM3Digest.
 */
package cn.wind.smjce.crypto.g;

import org.spongycastle.crypto.digests.SM3Digest;

public class b_2 extends SM3Digest {
}
