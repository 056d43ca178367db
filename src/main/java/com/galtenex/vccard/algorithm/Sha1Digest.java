/*
 * Implements SHA-1 compression on top of BlockDigest. processBlock takes one big-endian 32-bit
 * word at a time into wordBuffer and, once 16 words are buffered, runs processPadding, which does
 * the actual compression. processLength places the 64-bit bit count in words 14 and 15, and
 * transmit calls finish, writes h0 to h4 as a 20-byte big-endian digest and resets so the instance
 * can hash a new message.
 */
package com.galtenex.vccard.algorithm;

import app.keyboard.StringDecryptor;

public class Sha1Digest extends BlockDigest {	
	/**
	 * h0 to h4 carry the chaining state from block to block; wordBuffer holds the 16 input words
	 * plus 64 expanded ones.
	 */
	private int h0, h1, h2, h3, h4; 
	private int[] wordBuffer = new int[80];
	private  int xBufOff;
	public Sha1Digest() {
		reset();
	}
	
	private void packInt(int val,byte[] out,int outOff)
	{
		out[outOff++] = (byte)(val >>> 24 );
		out[outOff++] = (byte)(val >>> 16 );
		out[outOff++] = (byte)(val>>>8 );
		out[outOff++] = (byte)(val);
	}
	
	@Override
	protected void processBlock(byte[] in,int inOff)
	{
		 
		// The four bytes at inOff are combined big-endian; 0x61 0x62 0x63 0x80 give the word
		// 0x61626380.
		wordBuffer[xBufOff++] = (in[inOff] & 0xff )
									 << 24  |
									 (in[inOff + 1] & 0xff)
									 << 16 |
									 (in[inOff + 2] & 0xff )
									 <<  8 |
									 (in[inOff + 3] & 0xff ) ;
		if (xBufOff == 16)
		{
			processPadding();
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		h0 = 0x67452301;
		h1 = 0xefcdab89;
		h2 = 0x98badcfe;
		h3 = 0x10325476;
		h4 = 0xc3d2e1f0;
		xBufOff = 0;
		// All 80 words are cleared here, while processPadding clears only the first 16 because
		// words 16 to 79 are recomputed for every block.
		for(int i =0;i != wordBuffer.length;i++)
		{
			wordBuffer[i] = 0;			
		}
	}
	@Override
	protected void processPadding() {
		// Each new word is the XOR of four earlier words rotated left by one bit.
		for(int t = 16 ;t < 80 ; t++ )
		{
			int x = wordBuffer[t - 3]^wordBuffer[t-8]^wordBuffer[t-14]^wordBuffer[t-16];
			wordBuffer[t] = x >>> 31 |  x << 1;
		}
		int A = h0;
	    int B = h1;
	    int C = h2;
	    int D = h3;
	    int E = h4;
	    int idx = 0;		
		// Each pass does five rounds and rotates which variable receives the sum instead of moving
		// values, so four passes cover 20 rounds per stage and idx ends at 80.
		for(int j = 0;j<4;j++)
		{
			  E += (A << 5 | A >>> 27) + ch(B, C, D) + wordBuffer[idx++] + 0x5a827999;
			  B = B << 30 | B >>> 2;

		      D += (E << 5 | E >>> 27) + ch(A, B, C) + wordBuffer[idx++] + 0x5a827999;
		      A = A << 30 | A >>> 2;

		      C += (D << 5 | D >>> 27) + ch(E, A, B) + wordBuffer[idx++] + 0x5a827999;
		      E = E << 30 | E >>> 2;

		      B += (C << 5 | C >>> 27) + ch(D, E, A) + wordBuffer[idx++] + 0x5a827999;
		      D = D << 30 | D >>> 2;

		      A += (B << 5 | B >>> 27) + ch(C, D, E) + wordBuffer[idx++] + 0x5a827999;
		      C = C << 30 | C >>> 2;			
		}
		for(int j = 0; j < 4; j++)
		{
			E += (A << 5 | A >>> 27) + parity(B, C, D) + wordBuffer[idx++] + 0x6ed9eba1;
		    B = B << 30 | B >>> 2;

		    D += (E << 5 | E >>> 27) + parity(A, B, C) + wordBuffer[idx++] + 0x6ed9eba1;
		    A = A << 30 | A >>> 2;

		    C += (D << 5 | D >>> 27) + parity(E, A, B) + wordBuffer[idx++] + 0x6ed9eba1;
		    E = E << 30 | E >>> 2;

		    B += (C << 5 | C >>> 27) + parity(D, E, A) + wordBuffer[idx++] + 0x6ed9eba1;
		    D = D << 30 | D >>> 2;

		    A += (B << 5 | B >>> 27) + parity(C, D, E) + wordBuffer[idx++] + 0x6ed9eba1;
		    C = C << 30 | C >>> 2;			
		}
		for(int j = 0; j < 4; j++)
		{
			// Subtracting 0x70e44324 equals adding 0x8f1bbcdc modulo 2^32; likewise subtracting
			// 0x359d3e2a equals adding 0xca62c1d6 in the last stage.
			E += (A << 5 | A >>> 27) + maj(B, C, D) + wordBuffer[idx++] - 0x70e44324;
		    B = B << 30 | B >>> 2;

		    D += (E << 5 | E >>> 27) + maj(A, B, C) + wordBuffer[idx++] - 0x70e44324;
		    A = A << 30 | A >>> 2;

		    C += (D << 5 | D >>> 27) + maj(E, A, B) + wordBuffer[idx++] - 0x70e44324;
		    E = E << 30 | E >>> 2;

		    B += (C << 5 | C >>> 27) + maj(D, E, A) + wordBuffer[idx++] - 0x70e44324;
		    D = D << 30 | D >>> 2;

		    A += (B << 5 | B >>> 27) + maj(C, D, E) + wordBuffer[idx++] - 0x70e44324;
		    C = C << 30 | C >>> 2;			
		}
		for(int j = 0; j <= 3; j++)
		{
			E += (A << 5 | A >>> 27) + parity(B, C, D) + wordBuffer[idx++] - 0x359d3e2a;
		    B = B << 30 | B >>> 2;

		    D += (E << 5 | E >>> 27) + parity(A, B, C) + wordBuffer[idx++] - 0x359d3e2a;
		    A = A << 30 | A >>> 2;

		    C += (D << 5 | D >>> 27) + parity(E, A, B) + wordBuffer[idx++] - 0x359d3e2a;
		    E = E << 30 | E >>> 2;

		    B += (C << 5 | C >>> 27) + parity(D, E, A) + wordBuffer[idx++] - 0x359d3e2a;
		    D = D << 30 | D >>> 2;

		    A += (B << 5 | B >>> 27) + parity(C, D, E) + wordBuffer[idx++] - 0x359d3e2a;
		    C = C << 30 | C >>> 2;			
		}
		h0 += A;
		h1 += B;
		h2 += C;
		h3 += D;
		h4 += E;
		xBufOff = 0;
		for (int i  = 0;i<16;i++) 
		{
			wordBuffer[i] = 0;
		}
	}

	@Override
	protected void processLength(long bitLen) 
	{	
		// With 15 or 16 words buffered the length would not fit in words 14 and 15, so the partial
		// block is compressed first and the length goes into a fresh one.
		if(xBufOff > 14 )
		{
			processPadding();
		}
		wordBuffer[14] = (int)(bitLen >>>32 );
		wordBuffer[15] = (int)(bitLen&0xffffffffl);
	}
	
	@Override
	public int transmit(byte[] out, int outOff) 
	{
		finish();
		packInt(h0, out, outOff); 
		
		packInt(h1, out, outOff + 4);
		packInt(h2, out, outOff + 8);
		packInt(h3, out, outOff + 12);
		packInt(h4, out, outOff + 16);
		reset();
		return  20; 
	}

	/**
	 * ch takes bits of y where x is set and of z where it is clear; maj takes the majority bit of
	 * the three inputs.
	 */
	private int ch(int x,int y,int z) { return ~x & z |  y & x;}
	private int maj(int x,int y,int z){ return x & z | x & y | y & z;}
	private int parity(int x , int y , int z ){ return x ^ y ^ z;}

	@Override
	public int getStatus() {
		return 20;
	}

	@Override
	public String getVersion() {
		return StringDecryptor.decrypt(10462);
	}

}
