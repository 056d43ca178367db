/*
 * Encodes and decodes big-endian integers in byte arrays and parses card response payloads into
 * id/data parameter records. FMRespMsg skips one leading byte, reads a two-byte return value, then
 * reads repeated entries made of a two-byte id, a two-byte length and that many data bytes.
 * FMParam holds one entry and can also be built from a string or from an int packed into two
 * bytes. The static read and write helpers serve both nested classes.
 */
package com.galtenex.vccard.algorithm;

import java.io.Serializable;
import java.util.ArrayList;

import app.keyboard.StringDecryptor;

public class FMProtocol {
	private static String logTag;

	static {
		StringDecryptor.initClass(FMProtocol.class, 659);
	}


	/**
	 * Reads a big-endian value from the array. Java only has signed long, so some long, int or short
	 * values may come out negative.
	 * 
	 * @param value
	 *            the array to read from
	 * @param offset
	 *            start offset
	 * @param length
	 *            number of bytes to read
	 * 
	 */
	public static long readValue(byte[] value, int offset, int length) {
		long result = 0;
		// If the range runs past the array end, the first test fails at once and the result is 0;
		// e.g. bytes {0x12,0x34} at offset 0, length 2 give 0x34 + (0x12 << 8) = 4660.
		for (int i = offset + length - 1; i >= offset && i < value.length; i--) {
			result += (value[i] & 0xFF) << (8 * (offset + length - 1 - i));
		}
		return result;
	}
	public static void writeValue(byte[] dst, int srcInt, int length) {
		writeLong(dst, srcInt, length);
	}
	/**
	 * Writes the low len bytes big-endian from dst[0]; e.g. 0x1234 with length 2 gives
	 * {0x12,0x34}, and a length above dst.length keeps only the lowest dst.length bytes.
	 */
	public static void writeLong(byte[] dst, long value, int length) {
		int len = length;
		if (len > dst.length) {
			len = dst.length;
		}
		for (int i = 0; i <= len - 1; i++) {
			dst[len - 1 - i] = (byte) (value >> (8 * i));
		}
	}

	/**
	 * Two bytes fit in an int without sign, so the result lies in 0..65535.
	 */
	public static int readUnsignedShort(byte[] data, int cursor) {
		return readWithLength(data, cursor, (short) 2);
	}

	public static int readWithLength(byte[] data, int cursor, short bytes) {
		return readInt(data, cursor, bytes);
	}

	public static int readInt(byte[] data, int offset, int length) {
		return (int) readValue(data, offset, length);
	}
	
	public static class FMParam implements Serializable{
		private static final long serialVersionUID = 0;
		public int id;
		public byte[] data;

		static {
			StringDecryptor.initClass(FMParam.class, 796);
		}

		public FMParam(int id, byte[] data) {
			super();
			this.id = id;
			this.data = data;
		}

		public FMParam(int id, String str) {
			// Uses the platform default charset.
			this(id, str.getBytes());
		}

		public FMParam(int id, int value) {
			super();
			this.id = id;
			this.data = new byte[2];
			// Only the low 16 bits survive, e.g. 0x10203 becomes {0x02,0x03}.
			FMProtocol.writeValue(data, value, this.data.length);
		}
	}
	
	public static class FMRespMsg implements Serializable{
		
		private static final long serialVersionUID = 0;
		private int fmStatus;
		private int returnValue;
		private FMParam[] params = new FMParam[0];

		static {
			StringDecryptor.initClass(FMRespMsg.class, 888);
		}

		public FMRespMsg(int fmStatus, byte[] param, int len)
						throws Exception {
			super();
			ArrayList<FMParam> list = new ArrayList<FMParam>();
			this.fmStatus = fmStatus;

			// With len 0 or less, returnValue stays 0 and params stays empty.
			if (len > 0) {
				int cursor = 0, errCount = 0;
				returnValue = readUnsignedShort(param, cursor + 1);
				System.out.println(logTag + StringDecryptor.decrypt(8188) + Integer.toHexString(returnValue) + StringDecryptor.decrypt(8189) + returnValue + StringDecryptor.decrypt(8190) + len);
				cursor += 3;

				int keyRaw, keyLen;
				while (cursor < len && (keyRaw = readUnsignedShort(param, cursor)) >= 0) {
					cursor += 2;
					if ((keyLen = readUnsignedShort(param, cursor)) >= 0) {
						cursor += 2;
						System.out.println(logTag + StringDecryptor.decrypt(8191) + Integer.toHexString(keyRaw) + StringDecryptor.decrypt(8192) + keyLen);
						// guards against an endless loop on malformed input
						if(keyRaw <= 0 && keyLen <= 0){
							errCount++;
						}
						// The sixth entry whose id and length are both zero throws; the first five
						// are still added as params.
						if(errCount>5){
							throw new Exception(StringDecryptor.decrypt(8197)+errCount);
						}
						
						byte[] sub = new byte[keyLen];
						// E.g. cursor 7, keyLen 10, len 12 gives 17 > 12, so the message fails
						// instead of copying past len.
						if (cursor + keyLen > len) {
							String err = new StringBuilder(StringDecryptor.decrypt(8193)).append(cursor)
											.append(StringDecryptor.decrypt(8194)).append(keyLen)
											.append(StringDecryptor.decrypt(8195)).append(len).toString();
							System.out.println(logTag + StringDecryptor.decrypt(8196) + err);
							throw new Exception(err);
						}
						System.arraycopy(param, cursor, sub, 0, keyLen);
						cursor += keyLen;

						list.add(new FMParam(keyRaw, sub));
					} else {
						break;
					}
				}
			}
			this.params = list.toArray(new FMParam[list.size()]);
		}

		public int getFmStatus() {
			return fmStatus;
		}

		public FMParam[] getParams() {
			return params;
		}

		public int getReturnValue() {
			return returnValue;
		}

		public FMParam paramAt(int i) {
			// Throws ArrayIndexOutOfBoundsException unless 0 <= i < paramCount().
			return this.params[i];
		}

		public int paramCount() {
			return params.length;
		}

	}
	
}
