package app.hash;

import app.keyboard.StringDecryptor;

/**
 * Timestamp Information Helper
 *
 */
public class TimestampSeed {

	private String seed;

	/**
	 * Constructor for timestamp
	 */
	public TimestampSeed() {
		final long now = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(7248));
		sb.append(now).toString();

		sb = new StringBuilder(StringDecryptor.decrypt(7249));
		sb.append(now);
		this.seed = sb.toString();

		this.reset();
	}

	/**
	 * @return length of timestamp parameter
	 */
	public static int seedLength() {
		TimestampSeed info = new TimestampSeed();
		return info.getSeed().getBytes().length;
	}

	/**
	 * Get this timestamp
	 * 
	 * @return timestamp string
	 */
	public String getSeed() {
		return seed;
	}

	/**
	 * Not implemented
	 */

	public void reset() {
	}

}
