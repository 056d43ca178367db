package com.galtenex.vccard.algorithm;

public interface CardChannel {
	/**
	 * Transmits data.
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	int transmit(byte[] str, int len);

	String getVersion();


	/**
	 * Sends the parameters, waiting the given time.
	 */
	void send(byte[] paramsByte, int paramByteLen, int sleepMilliseconds);



	/**
	 * 重置卡
	 */
	void reset();
	
	/**
	 * 返回卡状态
	 */
	int getStatus();


}
