package com.galtenex.vccard.bean;

import app.keyboard.StringDecryptor;

/**
 * Device security facts. The int flags are stored as given, with no range check.
 */
public class YESsafeDeviceSecInfo {
	/**
	 * 设备号
	 */
	String deviceID;
	/**
	 * 设备模型
	 */
	String deviceModel;
	/**
	 * 系统版本
	 */
	String OSVersion;
	/**
	 * 是否ROOT
	 */
	int root;
	/**
	 * 支持面部
	 */
	int supportFacial;
	/**
	 * 支持指纹
	 */
	int supportFingerprint;
	/**
	 * 支持硬件密钥库
	 */
	int supportHardwareKeyStore;
	public String getDeviceID() {
		return deviceID;
	}
	public String getDeviceModel() {
		return deviceModel;
	}
	public String getOSVersion() {
		return OSVersion;
	}
	public int getRoot() {
		return root;
	}
	public int getSupportFacial() {
		return supportFacial;
	}
	public int getSupportFingerprint() {
		return supportFingerprint;
	}
	public int getSupportHardwareKeyStore() {
		return supportHardwareKeyStore;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public void setOSVersion(String oSVersion) {
		OSVersion = oSVersion;
	}
	public void setRoot(int root) {
		this.root = root;
	}
	public void setSupportFacial(int supportFacial) {
		this.supportFacial = supportFacial;
	}
	public void setSupportFingerprint(int supportFingerprint) {
		this.supportFingerprint = supportFingerprint;
	}
	public void setSupportHardwareKeyStore(int supportHardwareKeyStore) {
		this.supportHardwareKeyStore = supportHardwareKeyStore;
	}
	@Override
	public String toString() {
		StringBuilder mYESsafeDeviceSecInfo = new StringBuilder();
		// Each value follows its own fixed label, in field order. Null string fields print as
		// "null", and unset int flags print as 0.
		mYESsafeDeviceSecInfo.append(StringDecryptor.decrypt(5580)).append(getDeviceID()).append(StringDecryptor.decrypt(5581)).append(getDeviceModel()).append(StringDecryptor.decrypt(5582)).append(getOSVersion())
				.append(StringDecryptor.decrypt(5583)).append(getRoot()).append(StringDecryptor.decrypt(5584)).append(getSupportFacial()).append(StringDecryptor.decrypt(5585))
				.append(getSupportFingerprint()).append(StringDecryptor.decrypt(5586)).append(getSupportHardwareKeyStore());
		return mYESsafeDeviceSecInfo.toString();
	}
}
