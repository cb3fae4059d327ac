package io.bytes;

/**
 * Bytes held in a circular list of segments starting at head; size counts them.
 */
public final class Buffer {
	public Segment head;
	public long size;
}
