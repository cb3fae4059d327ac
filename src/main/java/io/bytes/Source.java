/*
 * Origin of bytes that reads into a Buffer, with a timeout and close.
 */
package io.bytes;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
	long read(Buffer sink, long byteCount);
	Timeout timeout();
	@Override
	void close() throws IOException;
}
