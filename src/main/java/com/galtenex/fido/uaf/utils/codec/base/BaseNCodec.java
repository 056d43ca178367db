/*
 * Shared buffering and length logic for codecs that map groups of bytesPerUnit input bytes to
 * encodedUnitLength output bytes. Subclasses implement encodeInternal and decodeInternal, which
 * write into the growable buffer of a CodecContext. encode and decode call them once with the
 * whole input and again with length -1, then copy the buffered output out through readResults.
 * Each call builds a fresh context, so a codec instance holds only its final configuration fields.
 */
package com.galtenex.fido.uaf.utils.codec.base;

import java.util.Arrays;

import com.galtenex.fido.uaf.utils.codec.BinaryDecoder;
import com.galtenex.fido.uaf.utils.codec.BinaryEncoder;

import app.keyboard.StringDecryptor;

public abstract class BaseNCodec implements BinaryEncoder, BinaryDecoder {
	/**
	 * Per-call mutable state: pos is the write index and readPos the read index into buffer. The
	 * remaining fields are not touched in this class.
	 */
	static class CodecContext {
		int ibitWorkArea;
		byte[] buffer;
		int currentLinePos;
		boolean eof;
		long lbitWorkArea;
		int modulus;
		int pos;
		int readPos;

		@Override
		public String toString() {
			Object[] values = new Object[9];
			values[0] = CodecContext.class.getSimpleName();
			values[1] = Arrays.toString(this.buffer);
			values[2] = Integer.valueOf(this.currentLinePos);
			values[3] = Boolean.valueOf(this.eof);
			values[4] = Integer.valueOf(this.ibitWorkArea);
			values[5] = Long.valueOf(this.lbitWorkArea);
			values[6] = Integer.valueOf(this.modulus);
			values[7] = Integer.valueOf(this.pos);
			values[8] = Integer.valueOf(this.readPos);
			return String
					.format(StringDecryptor.decrypt(2298),
							values);
		}
	}

	private final int bytesPerUnit;

	private final int encodedUnitLength;

	protected final int lineLength;

	private final int lineSeparatorLength;

	protected final byte padByte;

	protected BaseNCodec(int bytesPerUnit, int encodedUnitLength, int lineLength,
			int lineSeparatorLength) {
		// The pad byte defaults to 61, the ASCII code for '='.
		this(bytesPerUnit, encodedUnitLength, lineLength, lineSeparatorLength, (byte) 61);
	}

	protected BaseNCodec(int bytesPerUnit, int encodedUnitLength, int lineLength,
			int lineSeparatorLength, byte padByte) {
		this.bytesPerUnit = bytesPerUnit;
		this.encodedUnitLength = encodedUnitLength;
		// rounded down to a multiple of the encoded unit length
		this.lineLength = ((lineLength > 0) && (lineSeparatorLength > 0))
				? lineLength / encodedUnitLength * encodedUnitLength
				: 0;
		// Example of the rounding: lineLength 75 with unit length 4 gives 72, and a separator
		// length of 0 gives 0.
		this.lineSeparatorLength = lineSeparatorLength;
		this.padByte = padByte;
	}

	/**
	 * On first use it allocates the default-size buffer and resets both indices. Otherwise it
	 * doubles the array and copies the existing bytes into it.
	 */
	private byte[] resizeBuffer(CodecContext context) {
		if (context.buffer == null) {
			context.buffer = new byte[getDefaultBufferSize()];
			context.pos = 0;
			context.readPos = 0;
		} else {
			byte[] grown = new byte[2 * context.buffer.length];
			System.arraycopy(context.buffer, 0, grown, 0,
					context.buffer.length);
			context.buffer = grown;
		}
		return context.buffer;
	}

	abstract void decodeInternal(byte[] data, int offset,
			int length, CodecContext context);

	abstract void encodeInternal(byte[] data, int offset,
			int length, CodecContext context);

	/**
	 * Bytes written but not yet read; 0 when no buffer exists.
	 */
	int available(CodecContext context) {
		if (context.buffer != null)
			return context.pos - context.readPos;
		return 0;
	}

	/**
	 * Null or empty input is returned as is, not copied.
	 */
	public byte[] decode(byte[] data) {
		if ((data == null) || (data.length == 0))
			return data;
		CodecContext context = new CodecContext();
		decodeInternal(data, 0, data.length,
				context);
		decodeInternal(data, 0, -1, context);
		byte[] result = new byte[context.pos];
		readResults(result, 0, result.length, context);
		return result;
	}

	public byte[] decodeString(String text) {
		return decode(StringUtils2.stringToBytesDefault(text));
	}

	/**
	 * Returns the current buffer when it has room for size more bytes past pos; otherwise grows it
	 * through resizeBuffer.
	 */
	protected byte[] ensureCapacity(int size,
			CodecContext context) {
		if ((context.buffer != null)
				&& (context.buffer.length >= context.pos
						+ size))
			return context.buffer;
		return resizeBuffer(context);
	}

	public byte[] encode(byte[] data) {
		if ((data == null) || (data.length == 0))
			return data;
		CodecContext context = new CodecContext();
		encodeInternal(data, 0, data.length,
				context);
		encodeInternal(data, 0, -1, context);
		byte[] result = new byte[context.pos
				- context.readPos];
		readResults(result, 0, result.length, context);
		return result;
	}

	/**
	 * Example: 10 bytes with bytesPerUnit 3 and unit length 4 give (10+2)/3 = 4 units, or 16
	 * bytes. With lineLength 76 and separator length 2, (16+75)/76 = 1 separator is added, for 18
	 * in total.
	 */
	public long getEncodedLength(byte[] data) {
		long length = (long) ((data.length + this.bytesPerUnit - 1)
				/ this.bytesPerUnit) * this.encodedUnitLength;
		long total = length;
		int lineLen = this.lineLength;
		if (lineLen > 0) {
			long divisor = lineLen;
			total = length + (length + lineLen - 1L) / divisor * this.lineSeparatorLength;
		}
		return total;
	}

	/**
	 * Subclasses may override this to change the initial buffer size.
	 */
	protected int getDefaultBufferSize() {
		return 8192;
	}

	protected abstract boolean isInAlphabet(byte value);

	/**
	 * Returns true as soon as any single byte is the pad byte or in the alphabet. Null or empty
	 * arrays give false.
	 */
	protected boolean isInAlphabetOrPad(byte[] data) {
		if (data == null)
			return false;
		for (byte b : data) {
			if (this.padByte == b || isInAlphabet(b))
				return true;
		}
		return false;
	}

	/**
	 * Copies up to length buffered bytes into target at offset and advances readPos, releasing the
	 * buffer once all of it has been read. With no buffer it returns -1 if eof is set and 0
	 * otherwise.
	 */
	int readResults(byte[] target, int offset, int length,
			CodecContext context) {
		if (context.buffer != null) {
			int count = Math.min(available(context), length);
			System.arraycopy(context.buffer,
					context.readPos, target, offset, count);
			context.readPos = (count + context.readPos);
			if (context.readPos >= context.pos)
				context.buffer = null;
			return count;
		}
		if (context.eof) {
			return -1;
		}
		return 0;
	}
}
