package com.galtenex.vccard.bean;

/**
 * The stored secret of one login method, kept as JSON: the encrypted key, the attempt limits and
 * counters, the time of the next allowed try, and the user id.
 */
public class SecretObjectBean {
	String encrypted_key;
	int maxAttempts;
	int lockAttempts;
	int lockDuration;
	int failedAttempts;
	long nextRetryTime;
	String userid;

	public SecretObjectBean(String encrypted_key, int maxAttempts, int lockAttempts, int lockDuration,
			int failedAttempts, long nextRetryTime, String userid) {
		this.encrypted_key = encrypted_key;
		this.maxAttempts = maxAttempts;
		this.lockAttempts = lockAttempts;
		this.lockDuration = lockDuration;
		this.failedAttempts = failedAttempts;
		this.nextRetryTime = nextRetryTime;
		this.userid = userid;
	}
	public String getEncrypted_key() {
		return encrypted_key;
	}
	public int getMaxAttempts() {
		return maxAttempts;
	}
	public int getLockAttempts() {
		return lockAttempts;
	}
	public int getLockDuration() {
		return lockDuration;
	}
	public int getFailedAttempts() {
		return failedAttempts;
	}
	public long getNextRetryTime() {
		return nextRetryTime;
	}
	public String getUserid() {
		return userid;
	}
	public void setEncrypted_key(String encrypted_key) {
		this.encrypted_key = encrypted_key;
	}
	public void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
	public void setLockAttempts(int lockAttempts) {
		this.lockAttempts = lockAttempts;
	}
	public void setLockDuration(int lockDuration) {
		this.lockDuration = lockDuration;
	}
	public void setFailedAttempts(int failedAttempts) {
		this.failedAttempts = failedAttempts;
	}
	public void setNextRetryTime(long nextRetryTime) {
		this.nextRetryTime = nextRetryTime;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
