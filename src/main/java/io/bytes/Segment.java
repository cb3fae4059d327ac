package io.bytes;

/**
 * A slice data[pos, limit) of a Buffer, linked with its neighbours in a circular list. A shared
 * segment's array is also owned by someone else and must not be written.
 */
public final class Segment {
	public final byte[] data;
	public int pos;
	public int limit;
	public boolean shared;
	public Segment prev;
	public Segment next;

	public Segment(byte[] data, int pos, int limit, boolean shared) {
		this.data = data;
		this.pos = pos;
		this.limit = limit;
		this.shared = shared;
	}

	// Links segment in right after this one and returns it.
	public Segment push(Segment segment) {
		segment.prev = this;
		segment.next = next;
		next.prev = segment;
		next = segment;
		return segment;
	}
}
