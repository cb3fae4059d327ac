package io.bytes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import util.Checks;

/**
 * An immutable sequence of bytes held in one array. Text encodings hand on to okio's ByteString.
 */
public class ByteString {
	public static final ByteString EMPTY = new ByteString(new byte[0]);

	public final byte[] data;
	// Zero marks a hash not yet computed.
	public transient int hash;

	public ByteString(byte[] data) {
		this.data = data;
	}

	public int size() {
		return data.length;
	}

	public byte getByte(int pos) {
		return data[pos];
	}

	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0
				&& otherOffset <= other.length - byteCount
				&& Checks.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
	}

	// Compares the first offset bytes of this string with the first offset bytes of prefix.
	public boolean startsWith(ByteString prefix, int offset) {
		return size() >= offset && prefix.rangeEquals(0, data, 0, offset);
	}

	public ByteString digest(String algorithm) throws NoSuchAlgorithmException {
		return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
	}

	// Shares data with the buffer, as a segmented string of one segment does.
	public void write(Buffer buffer, int byteCount) {
		new SegmentedByteString(new byte[][] {data}, new int[] {data.length, 0}).write(buffer, byteCount);
	}

	public String base64() {
		return okio.ByteString.of(data).base64();
	}

	public String hex() {
		return okio.ByteString.of(data).hex();
	}

	public byte[] toByteArray() {
		return data.clone();
	}

	public ByteString asciiLowercase() {
		return new ByteString(okio.ByteString.of(data).toAsciiLowercase().toByteArray());
	}

	@Override
	public String toString() {
		return okio.ByteString.of(data).toString();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		return other instanceof ByteString && ((ByteString) other).size() == data.length
				&& ((ByteString) other).rangeEquals(0, data, 0, data.length);
	}

	@Override
	public int hashCode() {
		// The same 31-based hash over the bytes that SegmentedByteString computes.
		if (hash == 0) {
			hash = Arrays.hashCode(data);
		}
		return hash;
	}
}
