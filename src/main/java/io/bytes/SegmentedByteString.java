/*
 * Holds a byte string whose bytes are spread over several arrays instead of one. directory's first
 * half gives each segment's cumulative end offset and its second half gives where that segment's
 * bytes start inside its array; every method walks segments with these to turn a logical position
 * into an array and index. Operations that need contiguous bytes (base64, hex, toString,
 * asciiLowercase) first flatten into a plain ByteString copy. write hands the segment arrays to a
 * Buffer as shared segments without copying, and hashCode caches its result in the inherited hash
 * field.
 */
package io.bytes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import helpers.Util;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import util.Checks;

public final class SegmentedByteString extends ByteString {
	public final transient byte[][] segments;
	// First half: cumulative end offsets of the segments; second half: start position inside each segment.
	public final transient int[] directory;

	public SegmentedByteString(byte[][] segments, int[] directory) {
		// The superclass gets the empty array; the real bytes live only in segments, so inherited
		// behaviour that reads the superclass data sees no bytes.
		super(ByteString.EMPTY.data);
		this.segments = segments;
		this.directory = directory;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ByteString)) return false;

		ByteString byteString = (ByteString) other;
		// Equal sizes plus a prefix check over the full length compare every byte, and this works
		// for a plain or segmented other.
		return (byteString.size() == size() && startsWith(byteString, size()));
	}

	@Override
	public final ByteString digest(String algorithm) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(algorithm);

		int segmentCount = segments.length;
		for (int s = 0, pos = 0; s < segmentCount; s++) {
			// Example: segments of lengths 3 and 5 starting at array indexes 2 and 0 give
			// directory {3, 8, 2, 0}; the second pass feeds 5 bytes (8 minus 3) from index 0.
			int segmentPos = directory[segmentCount + s];
			int nextSegmentOffset = directory[s];
			digest.update(segments[s], segmentPos, nextSegmentOffset - pos);
			pos = nextSegmentOffset;
		}

		byte[] digestBytes = digest.digest();
		Intrinsics.checkNotNullExpressionValue(digestBytes, "digestBytes");
		return new ByteString(digestBytes);
	}

	@Override
	public final int size() {
		// The last cumulative end offset is the total length; this needs at least one segment.
		return directory[segments.length - 1];
	}

	@Override
	public final int hashCode() {
		// 0 means not yet computed, so a string whose hash really is 0 is recomputed on every
		// call.
		int result = hash;
		if (result != 0) {
			return result;
		}

		result = 1;
		int segmentCount = segments.length;
		for (int s = 0, pos = 0; s < segmentCount; s++) {
			int segmentPos = directory[segmentCount + s];
			int nextSegmentOffset = directory[s];
			byte[] segment = segments[s];
			// limit is the segment's byte count (nextSegmentOffset minus pos) added to its start
			// index inside the array.
			int limit = nextSegmentOffset - pos + segmentPos;
			for (int j = segmentPos; j < limit; j++) {
				result = 31 * result + segment[j];
			}
			pos = nextSegmentOffset;
		}
		this.hash = result;
		return result;
	}

	@Override
	public final byte getByte(int pos) {
		// Throws for any pos outside 0 to size minus 1.
		Checks.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
		int segment = Util.segmentIndex(this, pos);
		// Example: with directory {3, 8, 2, 0}, pos 4 falls in segment 1, whose offset is 3 and
		// start is 0, so the byte is at index 1 of that array.
		int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
		int segmentPos = directory[segments.length + segment];
		return segments[segment][(pos - segmentOffset) + segmentPos];
	}

	@Override
	public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		Intrinsics.checkNotNullParameter(other, "other");
		// Out-of-range arguments return false instead of throwing.
		if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
			return false;
		}

		int segment = Util.segmentIndex(this, offset);
		int pos = offset;
		int otherPos = otherOffset;

		int limit = pos + byteCount;
		while (pos < limit) {
			int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
			int segmentSize = directory[segment] - segmentOffset;
			int segmentPos = directory[segments.length + segment];
			// commonPos is the segment end or the limit, whichever comes first, so each pass
			// compares at most one segment's slice and the next pass starts at the following
			// segment.
			int commonPos = Math.min(limit, segmentOffset + segmentSize);
			int count = commonPos - pos;

			if (!Checks.arrayRangeEquals(segments[segment], (pos - segmentOffset) + segmentPos,
					other, otherPos, count)) {
				return false;
			}

			otherPos += count;
			pos += count;
			segment++;
		}

		return true;
	}

	// Compares the first offset bytes of this string with the first offset bytes of prefix.
	@Override
	public final boolean startsWith(ByteString prefix, int offset) {
		Intrinsics.checkNotNullParameter(prefix, "other");
		// An offset longer than this string cannot match, so false.
		if (size() - offset < 0) {
			return false;
		}

		int prefixStart = 0;
		int segment = Util.segmentIndex(this, 0);
		int pos = 0;

		int limit = offset + 0;
		while (pos < limit) {
			int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
			int segmentSize = directory[segment] - segmentOffset;
			int segmentPos = directory[segments.length + segment];
			int commonPos = Math.min(limit, segmentOffset + segmentSize);
			int count = commonPos - pos;

			// Each slice is checked by prefix.rangeEquals, so prefix may itself be segmented; its
			// own bounds check returns false when prefix is shorter than offset.
			if (!prefix.rangeEquals(prefixStart, segments[segment], (pos - segmentOffset) + segmentPos, count)) {
				return false;
			}

			prefixStart += count;
			pos += count;
			segment++;
		}

		return true;
	}

	@Override
	public final void write(Buffer buffer, int byteCount) {
		Intrinsics.checkNotNullParameter(buffer, "buffer");
		// Writes the first byteCount bytes, starting from logical position 0.
		int limit = 0 + byteCount;
		int segment = Util.segmentIndex(this, 0);
		int pos = 0;

		while (pos < limit) {
			int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
			int segmentSize = directory[segment] - segmentOffset;
			int segmentPos = directory[segments.length + segment];
			int commonPos = Math.min(limit, segmentOffset + segmentSize);
			int count = commonPos - pos;

			byte[] data = segments[segment];
			int offset = (pos - segmentOffset) + segmentPos;

			// Shares the segment's bytes instead of copying them.
			Segment segmentElement = new Segment(data, offset, offset + count, true);
			// In an empty buffer the new segment becomes a one-element circular list that points
			// to itself both ways.
			if (buffer.head == null) {
				segmentElement.prev = segmentElement;
				segmentElement.next = segmentElement;
				buffer.head = segmentElement;
			} else {
				// head.prev is the tail of the circular list, so push appends after the current
				// last segment.
				Segment tail = buffer.head.prev;
				Intrinsics.checkNotNull(tail);
				tail.push(segmentElement);
			}

			pos += count;
			segment++;
		}
		// The buffer size is updated once, after every slice has been linked.
		buffer.size += byteCount;
	}

	public final byte[] flatten() {
		byte[] result = new byte[size()];

		int segmentCount = segments.length;
		int destinationPos = 0;
		for (int s = 0, pos = 0; s < segmentCount; s++) {
			int segmentPos = directory[segmentCount + s];
			int nextSegmentOffset = directory[s];
			byte[] segment = segments[s];
			int segmentSize = nextSegmentOffset - pos;

			// Copies the segment's slice from its start index into result at the running
			// destination position.
			ArraysKt.copyInto(segment, result, destinationPos, segmentPos, segmentPos + segmentSize);
			destinationPos += segmentSize;
			pos = nextSegmentOffset;
		}

		return result;
	}

	@Override
	public final String base64() {
		// Each of these delegating methods builds a full contiguous copy through flatten on every
		// call.
		return toByteString().base64();
	}

	@Override
	public final String hex() {
		return toByteString().hex();
	}

	@Override
	public final byte[] toByteArray() {
		return flatten();
	}

	@Override
	public final ByteString asciiLowercase() {
		return toByteString().asciiLowercase();
	}

	@Override
	public final String toString() {
		return toByteString().toString();
	}

	public final ByteString toByteString() {
		return new ByteString(flatten());
	}
}
