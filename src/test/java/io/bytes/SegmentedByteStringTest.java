/*
 * Checks that a SegmentedByteString over two arrays acts like the flat ByteString of the same
 * eight bytes in every method tested. It also checks that writing it to a Buffer reuses its arrays
 * as shared segments instead of copying them.
 */
package io.bytes;

import static org.junit.Assert.*;

import java.security.MessageDigest;

import org.junit.Test;

public class SegmentedByteStringTest {
	private final byte[] first = "xxAbC".getBytes();
	private final byte[] second = "dEfGh".getBytes();
	// "AbC" from index 2 of first, then all of second.
	private final SegmentedByteString segmented = new SegmentedByteString(new byte[][] {first, second}, new int[] {3, 8, 2, 0});
	private final ByteString flat = new ByteString("AbCdEfGh".getBytes());

	@Test
	public void behavesAsTheFlatStringOfItsBytes() throws Exception {
		assertEquals(flat, segmented);
		assertEquals(segmented, flat);
		assertEquals(flat.hashCode(), segmented.hashCode());
		assertNotEquals(segmented, new ByteString("AbCdEfGx".getBytes()));
		assertNotEquals(new ByteString("AbCdEfGx".getBytes()), segmented);
		assertEquals(new ByteString(MessageDigest.getInstance("SHA-256").digest(flat.data)), segmented.digest("SHA-256"));
		// Index 2 is the last byte taken from first and index 3 is the first byte from second, so
		// both sides of the boundary are read.
		assertEquals('C', segmented.getByte(2));
		assertEquals('d', segmented.getByte(3));
		assertEquals('h', segmented.getByte(7));
		try {
			segmented.getByte(-1);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		assertTrue(segmented.rangeEquals(1, "bCdE".getBytes(), 0, 4));
		// The range from 6 to 9 runs past the 8 bytes, which gives false rather than an exception.
		assertFalse(segmented.rangeEquals(6, "Gh!".getBytes(), 0, 3));
		assertTrue(segmented.startsWith(new ByteString("AbCd".getBytes()), 4));
		assertFalse(segmented.startsWith(new ByteString("AbCx".getBytes()), 4));
		assertArrayEquals(flat.data, segmented.flatten());
		assertEquals("QWJDZEVmR2g=", segmented.base64());
		assertEquals("4162436445664768", segmented.hex());
		assertEquals(new ByteString("abcdefgh".getBytes()), segmented.asciiLowercase());
		assertEquals("[text=AbCdEfGh]", segmented.toString());
	}

	@Test
	public void writeSharesTheSegmentArrays() {
		Buffer buffer = new Buffer();
		// The second write takes just Ab, so the third segment is first again with limit 4. The
		// three segments form a ring back to the head.
		segmented.write(buffer, 8);
		segmented.write(buffer, 2);
		assertEquals(10, buffer.size);
		Segment segment = buffer.head;
		assertSame(first, segment.data);
		assertTrue(segment.shared);
		assertEquals(2, segment.pos);
		assertEquals(5, segment.limit);
		assertSame(second, segment.next.data);
		assertEquals(5, segment.next.limit);
		assertSame(first, segment.prev.data);
		assertEquals(4, segment.prev.limit);
		assertSame(segment, segment.next.next.next);
	}
}
