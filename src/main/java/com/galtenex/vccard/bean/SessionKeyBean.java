package com.galtenex.vccard.bean;

import com.galtenex.vccard.algorithm.ByteCipher;

import java.io.UnsupportedEncodingException;

import app.keyboard.StringDecryptor;

/**
 * Session data held as four fields; getSessionKey joins them with a separator, encodeSessionKey
 * encodes that text, and decodeSessionKey splits it back.
 */
public class SessionKeyBean {
	String loginMethod;
	String randomKey;
	long sessionExpirtyTime;
	String userid;
	/**
	 * decode session key
	 * 
	 * @param mSessionKey encoded session key
	 * @throws UnsupportedEncodingException
	 */
	public static SessionKeyBean decodeSessionKey(String mSessionKey) throws UnsupportedEncodingException {
		SessionKeyBean mSessionKeyBean = new SessionKeyBean();
		byte[] mSessionKeyHex = ByteCipher.decode(mSessionKey.getBytes(StringDecryptor.decrypt(12280)));
		String[] mArrValue = new String(mSessionKeyHex).split(StringDecryptor.decrypt(12281));
		// With fewer than four parts the bean comes back with null strings and expiry 0 instead of
		// an error; parts after the fourth are ignored.
		if (mArrValue.length > 3) {
			mSessionKeyBean.setRandomKey(mArrValue[0]);
			mSessionKeyBean.setLoginMethod(mArrValue[1]);
			// Long.parseLong throws NumberFormatException when the third part is not a decimal
			// long.
			mSessionKeyBean.setSessionExpirtyTime(Long.parseLong(mArrValue[2]));
			mSessionKeyBean.setUserid(mArrValue[3]);
		}
		return mSessionKeyBean;
	}
	/**
	 * encode session key
	 * 
	 * @param mSessionKeyBean session data to encode
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeSessionKey(SessionKeyBean mSessionKeyBean) throws UnsupportedEncodingException {
		String serKey = getSessionKey(mSessionKeyBean);
		return new String(ByteCipher.encode(serKey.getBytes()), StringDecryptor.decrypt(12282));
	}
	/**
	 * build the plain session key string from the bean's fields
	 * 
	 * @param mSessionKeyBean session data
	 */
	public static String getSessionKey(SessionKeyBean mSessionKeyBean) {
		String separator = StringDecryptor.decrypt(12283);
		StringBuilder mSessionKey = new StringBuilder();
		// The order here must match the indexes read in decodeSessionKey: random key, login
		// method, expiry, user id. A field that contains the separator shifts every later part on
		// decode, and a null field is written as "null".
		mSessionKey.append(mSessionKeyBean.getRandomKey()).append(separator).append(mSessionKeyBean.getLoginMethod())
				.append(separator).append(mSessionKeyBean.getSessionExpirtyTime()).append(separator).append(mSessionKeyBean.getUserid());
		return mSessionKey.toString();
	}
	public String getLoginMethod() {
		return loginMethod;
	}
	public String getRandomKey() {
		return randomKey;
	}
	public long getSessionExpirtyTime() {
		return sessionExpirtyTime;
	}
	public String getUserid() {
		return userid;
	}
	public void setLoginMethod(String loginMethod) {
		this.loginMethod = loginMethod;
	}
	public void setRandomKey(String randomKey) {
		this.randomKey = randomKey;
	}
	public void setSessionExpirtyTime(long sessionExpirtyTime) {
		this.sessionExpirtyTime = sessionExpirtyTime;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
