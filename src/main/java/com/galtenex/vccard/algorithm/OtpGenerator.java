/*
 * Builds a short decimal one-time code from a suite string and hex-encoded inputs. generate parses
 * the suite to pick hmacAlg, the digit count and which optional fields are present. It pads each
 * present field to a fixed hex width and packs the suite bytes, a zero byte and the fields into
 * one message. The message is keyed with the decoded secret through encrypt or hmac and truncated
 * to codeDigits decimal digits, while modes 2 and 3 instead pass a time step to DigestDebugger.
 */
package com.galtenex.vccard.algorithm;

import com.galtenex.vccard.utils.ByteUtils;
import com.galtenex.vccard.utils.StringUtils;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.keyboard.StringDecryptor;

public class OtpGenerator {
	/**
	 * Indexed by digit count, so codeDigits must be 0 to 8; a larger value throws
	 * ArrayIndexOutOfBoundsException at the modulo.
	 */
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
	 * A checked GeneralSecurityException, such as an unknown algorithm name, is rethrown unchecked
	 * so generate needs no throws clause.
	 */
	private static byte[] hmac(String algorithm, byte [] key, byte[] message){
		try{
			Mac mac = Mac.getInstance(algorithm);
			
			mac.init(new SecretKeySpec(key,StringDecryptor.decrypt(10460)));
			return mac.doFinal(message);
		}catch (GeneralSecurityException e){
			throw new UndeclaredThrowableException(e);
		}
	}
	
	/**
	 * Initialises x with sm4k, feeds the whole message in one call, allocates a buffer sized by
	 * x.a() and keeps only the leading bytes counted by x.a(result, 0).
	 */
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
	 * Parses the decrypted prefix followed by hexStr as one base-16 number and returns
	 * toByteArray() without its first byte.
	 */
	private static byte[] hexToBytes(String hexStr){
		BigInteger bi = new BigInteger(StringDecryptor.decrypt(10459) + hexStr, 16);
		byte[] result = bi.toByteArray();
		byte[] res = new byte[result.length - 1];
		for(int i = 0;i < res.length; i++){
			res[i] = result[i+1];
		}
		return res;
	}
	/**
	 * hashAlgorithm 2 and 3 return early through DigestDebugger using the time step t; 1 uses
	 * encrypt, any other value the HMAC named by hmacAlg.
	 */
	public static String generate(String algorithm, String secret, String counter, String sessionId, String challenge, String pinHash, String eccSignature, int hashAlgorithm){
		int suiteLength = algorithm.getBytes().length; 
		String hmacAlg = StringDecryptor.decrypt(10435);  
		String format = StringDecryptor.decrypt(10441); 
		int sessionIdLen = 0;
		int challengeLen = 0;
		int pinHashLen = 0;
		int eccSignatureLen = 0;
		int counterLen = 0;
		byte[] mySession;

		// Later matches overwrite earlier ones, so the last matching check decides hmacAlg; a
		// token found at index 0 or 1 is ignored because of the > 1 test.
		if(algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10433)) > 1){
			hmacAlg = StringDecryptor.decrypt(10434);
		}
		
		if( algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10436)) > 1){
			hmacAlg = StringDecryptor.decrypt(10437);
		}
		
		if( algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10438)) > 1 ){
			hmacAlg = StringDecryptor.decrypt(10439);
		}
		
		if( algorithm.toLowerCase().indexOf( StringDecryptor.decrypt(10440) ) > 1 ){
			hmacAlg = StringDecryptor.decrypt(10440);
		}

		// Takes the text from the first occurrence of format up to the second, then keeps what
		// follows the last occurrence of the decrypt(10442) separator.
		String strDigits = algorithm.substring(algorithm.indexOf(format) ,algorithm.indexOf(format, algorithm.indexOf(format) + 1));
		strDigits = strDigits.substring(strDigits.lastIndexOf(StringDecryptor.decrypt(10442)) + 1,strDigits.length());

		// Integer.decode reads a leading 0 as octal, so a digit field such as 08 throws
		// NumberFormatException.
		int codeDigits = Integer.decode(strDigits);

		if(algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10443)) > 1){
			counterLen = 8;
			while(counter.length() < counterLen * 2){
				counter = StringDecryptor.decrypt(10444) + counter; 
			}
		}
		
		
		long num = new Date().getTime();
		int timeInterval = 0;
		if(hashAlgorithm == 2 || hashAlgorithm == 3){
			String authValue = algorithm;   
			String interval = authValue.split(format)[2]; 			 
			if(interval.indexOf(StringDecryptor.decrypt(10445)) >= 0){ 

				timeInterval= Integer.parseInt(interval.substring(6, interval.length()-1)); 	 
			}else if(interval.indexOf(StringDecryptor.decrypt(10446)) >= 0){  

				timeInterval = Integer.parseInt(interval.substring(6, interval.length()-1)) * 60; 	 		
			}
			System.out.println(StringDecryptor.decrypt(10447) + num + StringDecryptor.decrypt(10448) + timeInterval);
			
			// The time step is the caller's t, in hex.
			num = Long.parseLong(eccSignature, 16);
		}
		
		// Both early returns use num parsed from eccSignature before any padding below;
		// Long.parseLong throws NumberFormatException on non-hex text. Their secret goes through
		// OtpUtils.hexToBytes, which decodes pair by pair.
		if(hashAlgorithm == 2){
			String authValue = StringUtils.hexStr2Str(sessionId);
			return DigestDebugger.digestTrace(StringDecryptor.decrypt(10449), OtpUtils.hexToBytes(secret), num, 0, authValue, codeDigits);
		}
		

		if(hashAlgorithm == 3){
			String authValue = StringUtils.hexStr2Str(sessionId);
			return DigestDebugger.macTrace(StringDecryptor.decrypt(10450), OtpUtils.hexToBytes(secret), num, 0, authValue, codeDigits);
		}
		
		if(algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10451)) > 1 || algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10452)) > 1  ) {
			// Unlike the other fields, sessionId is padded on the right, to 256 hex characters for
			// 128 bytes.
			sessionIdLen = 128;
			
			while(sessionId.length() < sessionIdLen * 2){
				sessionId += StringDecryptor.decrypt(10444);
			}
		}
		
		

		if(	algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10453)) > 1 ||  algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10454)) > 1){
			challengeLen = 20;
			while(challenge.length() < challengeLen * 2){
				challenge = StringDecryptor.decrypt(10444) + challenge; 
			}
		}
		
		

		// The second token is searched only from the second occurrence of format onward, so a
		// match inside the first segment does not count.
		if(	algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10455)) > 1 ||  algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10456), algorithm.indexOf(format, algorithm.indexOf(format) + 1)) > 1){
			pinHashLen = 64;
			
			while(pinHash.length() < pinHashLen * 2){
				pinHash = StringDecryptor.decrypt(10444) + pinHash; 
			}
		}
		
		

		if( algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10457)) > 1 ||  algorithm.toLowerCase().indexOf(StringDecryptor.decrypt(10458)) > 1){
			eccSignatureLen = 8;
			
			while(eccSignature.length() < eccSignatureLen * 2){
				eccSignature = StringDecryptor.decrypt(10444) + eccSignature;  
			}
		}
		
		// suite string, a zero byte, then each present field in order
		int totalLen = suiteLength + counterLen + sessionIdLen + challengeLen + pinHashLen + eccSignatureLen + 1  ;
		
		byte[] message = new byte[totalLen];
		byte[] msg = algorithm.getBytes();
		for(int i = 0; i < msg.length; i++)
			message[i] = msg[i];
		message[msg.length] = 0;
		 
		// index advances by each field's reserved length, not by bytes copied, so a short field
		// leaves zero bytes after its data. Fields the suite does not name must arrive as empty
		// strings, since a non-empty one is still copied while its reserved length stays 0.
		int index = 0;
		
		if(counterLen > 0){
			byte[] myCounter = hexToBytes(counter);
		 
			for(int i = 0; i < myCounter.length; i++)
				message[i + suiteLength + 1 + index] = myCounter[i];
			index += counterLen;
		}
		
		if(sessionId.length() > 0){ 
			mySession = hexToBytes(sessionId);
			for(int i = 0; i < mySession.length; i++)
				message[i + suiteLength + 1 + index] = mySession[i];
			index += sessionIdLen;
		}
		
		if(challenge.length() > 0){
			 
			byte[] myChallenge = hexToBytes(challenge);
			for(int i = 0; i < myChallenge.length; i++)
				message[i + suiteLength + 1 + index] = myChallenge[i];
			index += challengeLen;
		}
		
		if(pinHash.length() > 0){
			 
			byte[] myPin = hexToBytes(pinHash);
			for(int i = 0; i < 128; i++){
				if( i < myPin.length){
					message[i + suiteLength + 1 + index] = myPin[i];
				}
			}
			index += pinHashLen;
		}
		
		
		if(eccSignature.length() > 0){
			 
			byte[] mySignature = hexToBytes(eccSignature);
			for(int i = 0; i < 8; i++){
				if( i < mySignature.length){
					message[i + suiteLength + 1 + index] = mySignature[i];
				}
			}
			index += eccSignatureLen;
		}
		
		byte[] result_hmac = hexToBytes(secret);
		byte[] hash ;
		if(hashAlgorithm == 1)
		{
			 
			hash = encrypt(result_hmac,message);
				
			
		}
		else
			hash = hmac(hmacAlg, result_hmac, message);
		
		 
		// offset is the low four bits of the last byte, 0 to 15, and four bytes from there are
		// read, so hash needs at least 19 bytes; masking the first with 0x7f keeps binary
		// non-negative. Example: last byte 0x5A gives offset 10.
		int offSet = hash[hash.length - 1] & 0xf; 

		int binary =
				((hash[offSet] & 0x7f) << 24) |
				((hash[offSet + 1] & 0xff) << 16) |
				((hash[offSet + 2] & 0xff) << 8) |
				(hash[offSet + 3] & 0xff);
		// Example: binary 1234567890 with codeDigits 6 gives 567890; a shorter remainder such as
		// 42 is left-padded until it has 6 characters.
		int otp = binary % powersOfTen[codeDigits];
		String result = Integer.toString(otp);
		while(result.length() < codeDigits){
			
			result = StringDecryptor.decrypt(10444) + result;
		}
		return result;
		
	}
}
