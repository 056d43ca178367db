package com.galtenex.vccard.bean;

import java.util.List;

/**
 * Holds the fields of one result. Nothing is checked on set. A field that is never set keeps its
 * Java default: 0 for the numbers, 0.0f for score, and null for the strings, the list and the
 * array.
 */
public class YESsafeResultBean {
	String appID;
	/**
	 * The list is kept by reference and not copied. Later changes to the caller's list show up
	 * here, and changes through getAppIDs show up in the bean.
	 */
	List<String> appIDs;
	String challenge;
	int code;
	String data;
	String detailDescription;
	int failedAttempts;
	String functionCode;
	String keyID;
	int lockSec;
	/**
	 * The array is also stored and returned as the same object, so a caller that writes into it
	 * changes this bean.
	 */
	int[] loginMethod;
	int maxFailed;
	int maxLock;
	/**
	 * Declared as long, unlike the int counters, so it can hold values beyond the int range.
	 */
	long nextRetryTime;
	String otp;
	String postURL;
	String publicKey;
	int remainderAttempts;
	float score;
	String secureKey;
	String serialNumber;
	int sessionTime;
	String signature;
	String tokenJSON;
	String tokenSN;
	String txid;
	public String getAppID() {
		return appID;
	}
	public List<String> getAppIDs() {
		return appIDs;
	}
	public String getChallenge() {
		return challenge;
	}
	public int getCode() {
		return code;
	}
	public String getData() {
		return data;
	}
	public String getDetailDescription() {
		return detailDescription;
	}
	public int getFailedAttempts() {
		return failedAttempts;
	}
	public String getFunctionCode() {
		return functionCode;
	}
	public String getKeyID() {
		return keyID;
	}
	public int getLockSec() {
		return lockSec;
	}
	public int[] getLoginMethod() {
		return loginMethod;
	}
	public int getMaxFailed() {
		return maxFailed;
	}
	public int getMaxLock() {
		return maxLock;
	}
	public long getNextRetryTime() {
		return nextRetryTime;
	}
	public String getOtp() {
		return otp;
	}
	public String getPostURL() {
		return postURL;
	}
	public String getPublicKey() {
		return publicKey;
	}
	public int getRemainderAttempts() {
		return remainderAttempts;
	}
	public float getScore() {
		return score;
	}
	public String getSecureKey() {
		return secureKey;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public int getSessionTime() {
		return sessionTime;
	}
	public String getSignature() {
		return signature;
	}
	public String getTokenJSON() {
		return tokenJSON;
	}
	public String getTokenSN() {
		return tokenSN;
	}
	public String getTxid() {
		return txid;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public void setAppIDs(List<String> appIDs) {
		this.appIDs = appIDs;
	}
	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}
	public void setFailedAttempts(int failedAttempts) {
		this.failedAttempts = failedAttempts;
	}
	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}
	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}
	public void setLockSec(int lockSec) {
		this.lockSec = lockSec;
	}
	public void setLoginMethod(int[] loginMethod) {
		this.loginMethod = loginMethod;
	}
	public void setMaxFailed(int maxFailed) {
		this.maxFailed = maxFailed;
	}
	public void setMaxLock(int maxLock) {
		this.maxLock = maxLock;
	}
	public void setNextRetryTime(long nextRetryTime) {
		this.nextRetryTime = nextRetryTime;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
	public void setPostURL(String postURL) {
		this.postURL = postURL;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public void setRemainderAttempts(int remainderAttempts) {
		this.remainderAttempts = remainderAttempts;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public void setSecureKey(String secureKey) {
		this.secureKey = secureKey;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public void setSessionTime(int sessionTime) {
		this.sessionTime = sessionTime;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setTokenJSON(String tokenJSON) {
		this.tokenJSON = tokenJSON;
	}
	public void setTokenSN(String tokenSN) {
		this.tokenSN = tokenSN;
	}
	public void setTxid(String txid) {
		this.txid = txid;
	}
}
