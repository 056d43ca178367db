/*
 * Pads data so each padding byte equals the padding count, then encrypts it block by block with x
 * keyed by sm4k, each output block at the same offset in c. A key shorter than 16 bytes gets its
 * own message on ArrayIndexOutOfBoundsException; other failures are wrapped with errMsg.
 */
package com.galtenex.vccard.algorithm;

import java.util.Arrays;

import app.keyboard.StringDecryptor;

public class PaddedEncryptor {

	public static byte[] encryptPadded(byte[] key,byte[] data){

		cn.wind.smjce.crypto.a_2 x = null ;
		boolean isForWrapping = true;
		byte[] c = null;

		int index = 0 ;
		int length = 0;
		int remainder = 0;
		byte paddingByte = 0;

		String errMsg=StringDecryptor.decrypt(10152); 
		try{

			x = new cn.wind.smjce.crypto.h.a_2();

			cn.wind.smjce.crypto.j.f sm4k = new cn.wind.smjce.crypto.j.f(key);

			x.a(isForWrapping, sm4k);

			length = x.a();
			remainder = data.length % length ; 

			// always pads, a full block when the data is already aligned
			paddingByte =  (byte) (length - remainder);
			int len = data.length + paddingByte;
			data = Arrays.copyOf(data, len);
			for( index= data.length - paddingByte; index < data.length; index++ ) {

				data[index] = paddingByte;
			}

			c = new byte[data.length];    
			
			for(index = 0 ; index < data.length ; index+=length){

				x.a(data, index, c, index);
			}

			return c;


		}catch(ArrayIndexOutOfBoundsException e){
			if(key.length<16){
				throw new RuntimeException(StringDecryptor.decrypt(10153)); 
			}
			else{
				throw new RuntimeException(errMsg + e.getMessage(), e);
			}
		}catch (Exception e) {

			throw new RuntimeException(errMsg + e.getMessage(), e);

		}
	}
}
