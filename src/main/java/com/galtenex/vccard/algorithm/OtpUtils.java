/*
 * Produces time-based one-time codes. generate either hands a time step to DigestDebugger in modes
 * 2 and 3, or turns the time into a 16-character hex counter with toHexCounter and passes it to
 * hotp. hotp packs the counter into 8 bytes, keys it with the hex-decoded master key through
 * encrypt, hmacSha256 or hmacSha1, and truncates the result to dataDigit digits.
 */
package com.galtenex.vccard.algorithm;

import com.galtenex.vccard.utils.ByteUtils;

import java.math.BigInteger;

import app.keyboard.StringDecryptor;

public class OtpUtils {
	 
	private final static int[] powersOfTen = {
		1,
		10,
		100,
		1000,
		10000,
		100000,
		1000000,
		10000000,
		100000000
	};
	/**
	 * The output buffer is sized by getMacSize() before doFinal writes into it; the catch rethrows
	 * the exception unchanged.
	 */
	private static byte[] hmacSha1(byte [] key, byte[] message) throws Exception {


		try{

			Mac2 mac = new HmacEngine(new Sha1Digest());


			mac.init(new KeyParameter(key) );
			mac.update(message,0,message.length);

			byte[] bytes = new byte[mac.getMacSize()];
			mac.doFinal(bytes, 0); 

			return bytes ; 



		}catch (Exception e){
			 
			throw e;
		}
	}

	private static byte[] hmacSha256(byte [] key, byte[] message) throws Exception {
		try{

			Mac2 mac = new HmacEngine(new Sha256Digest());

			mac.init(new KeyParameter(key));
			mac.update(message,0,message.length);

			byte[] bytes = new byte[mac.getMacSize()];
			mac.doFinal(bytes, 0);
			 
			return bytes ; 



		}catch (Exception e){
			 
			throw e;
		}
	}

	private static String hotp(String secret ,String hexCounter,int dataDigit, int hashAlgorithm) throws Exception {

		byte[] baCounter = new byte[8];
		byte[] tempCnt;
		if(hexCounter.length() > 0){

			// toByteArray gives minimal big-endian bytes, which the else branch right-aligns in
			// the zeroed 8-byte baCounter; for example 1F4 gives {0x01, 0xF4} at indices 6 and 7.
			// An empty hexCounter leaves all eight bytes zero.
			BigInteger _counter = new BigInteger(hexCounter,16);
			tempCnt = _counter.toByteArray();
			int j = 0;
			int i = j;
			if(tempCnt.length == 9){
				for(i = j; i < 8 && i < tempCnt.length; i++){
					baCounter[i+8 - tempCnt.length] = tempCnt[i + 1];
				}
			}else{
				for(i = j; i < baCounter.length && i < tempCnt.length; i++){
					baCounter[i + baCounter.length - tempCnt.length] = tempCnt[i];
				}
			}
		}

		// hash the counter value
		byte[] hash;
		byte[] result_hmac =hexToBytes(secret);
		// 1 selects encrypt, 4 hmacSha256, and any other value hmacSha1.
		if(hashAlgorithm == 1)
		{

			hash = encrypt(result_hmac,baCounter);


		}	    
		else if(hashAlgorithm == 4)
			hash = hmacSha256(result_hmac, baCounter);
		else
			hash = hmacSha1(result_hmac, baCounter);

		// put selected bytes into result int
		int offset = hash[hash.length - 1] & 0xf ;

		int binary =
				((hash[offset] & 0x7f) << 24) |
				((hash[offset + 1] & 0xff) << 16) |
				((hash[offset + 2] & 0xff) << 8) |
				(hash[offset + 3] & 0xff);

		int otp = binary % powersOfTen[dataDigit];
		String result = Integer.toString(otp);
		while(result.length() < dataDigit){
			result = StringDecryptor.decrypt(10186) + result;
		}

		return result;
	}

	public static byte[] encrypt(byte[] key, byte[] message) {

		cn.wind.smjce.crypto.i.a_2 x = new cn.wind.smjce.crypto.i.a_2(new cn.wind.smjce.crypto.g.b_2());
		cn.wind.smjce.crypto.j.f sm4k = new cn.wind.smjce.crypto.j.f(key);
		
		x.a(sm4k);
		
		x.a(message, 0, message.length);
		
		byte[] result = new byte[x.a()];
		
		result = ByteUtils.subArray(result, 0, x.a(result, 0));
	
		return result;
	}
	/**
	 * Divides by timePeriod * 1000 to count whole steps of timePeriod seconds, renders the
	 * quotient in upper-case hex and left-pads it to 16 characters; a quotient of 255 becomes FF
	 * before padding.
	 */
	public static String toHexCounter(long time, int timePeriod){
		String hexCounter = StringDecryptor.decrypt(10177) + time;
		BigInteger _key = new BigInteger(hexCounter);
		BigInteger _timeStep = new BigInteger(String.valueOf(timePeriod * 1000));
		_key = _key.divide(_timeStep);

		hexCounter = _key.toString(16).toUpperCase();

		while (hexCounter.length() < 16)
			hexCounter = StringDecryptor.decrypt(10177) + hexCounter;
		return hexCounter;
	}

	public static String generate(String masterKey ,
			long timeInMilis ,
			int timePeriod,
			int dataDigit , 
			int hashAlgorithm ) throws Exception {
		long num;
		String hexCounter;  

		// Example: 90000 ms with a 30-second period gives num = 90000 / 30000 = 3; a timePeriod of
		// 0 throws ArithmeticException.
		if(hashAlgorithm == 2){
			num = timeInMilis / (timePeriod * 1000);
			System.out.println(StringDecryptor.decrypt(10181) + num
					+ StringDecryptor.decrypt(10180) + timeInMilis +  StringDecryptor.decrypt(10179) + timePeriod + StringDecryptor.decrypt(10178)) ;
			String signStr = StringDecryptor.decrypt(10183);
			return DigestDebugger.digestTrace(StringDecryptor.decrypt(10182), hexToBytes(masterKey), num, 0, signStr,  dataDigit);
		}

		if(hashAlgorithm == 3){
			num = timeInMilis / (timePeriod * 1000);
			System.out.println(StringDecryptor.decrypt(10181) + num
					+ StringDecryptor.decrypt(10180) + timeInMilis +  StringDecryptor.decrypt(10179) + timePeriod + StringDecryptor.decrypt(10178)); 
			String signStr = StringDecryptor.decrypt(10185);
			return DigestDebugger.macTrace(StringDecryptor.decrypt(10184),  hexToBytes(masterKey), num, 0, signStr,  dataDigit);
		}

		hexCounter = toHexCounter(timeInMilis,timePeriod);
		String result = hotp(masterKey,hexCounter,dataDigit,hashAlgorithm);
		return result;
	}


	/**
	 * Each character pair becomes one byte, high digit first; an odd trailing character is ignored
	 * because the array has hexStr.length() / 2 entries. Lower-casing first makes both cases map
	 * through the same table.
	 */
	public static byte[] hexToBytes(String hexStr){
		hexStr = hexStr.toLowerCase();
		byte[] ba = new byte[hexStr.length()/2];
		char[] ca = hexStr.toCharArray();
		for (int i = 0; i < ba.length; i++){
			int intTemp = (hexDigitValue(ca[2 *i]) << 4) & 0xff | hexDigitValue(ca[2 *i + 1]) & 0xff;
			ba[i] = (byte) intTemp;
		}
		return ba;
	}

	/**
	 * The value is the character's position in the decrypted table, so the table's order defines
	 * the mapping; a character not in it yields -1.
	 */
	private static byte hexDigitValue(char c){
		String hexTable = StringDecryptor.decrypt(10176);

		return (byte) hexTable.indexOf(c);
	}
}
