package com.galtenex.vccard.bean;

/**
 * One token's specification, parsed from a line of the issued token list.
 */
public class TokenSpecs {
	String appID;
	String seed;
	String authMode;
	String algorithm;
	String suite;
	int responseFormatLength;
	int timeInterval;
	int time;
	int timeDrift;
	int counter;

	public String getAppID() {
		return appID;
	}
	public String getSeed() {
		return seed;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public void setSeed(String seed) {
		this.seed = seed;
	}
	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	public void setSuite(String suite) {
		this.suite = suite;
	}
	public void setResponseFormatLength(int responseFormatLength) {
		this.responseFormatLength = responseFormatLength;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setTimeDrift(int timeDrift) {
		this.timeDrift = timeDrift;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
}
