/*
 * Timeout bound to one socket: when it fires, the socket is closed so that blocked reads or writes
 * on it fail, and timeout errors are reported as SocketTimeoutException with the original cause
 * attached when there is one.
 */
package io.bytes;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import helpers.Util;
import kotlin.jvm.internal.Intrinsics;

public final class SocketAsyncTimeout extends AsyncTimeout {
	public final Socket socket;

	public SocketAsyncTimeout(Socket socket) {
		Intrinsics.checkNotNullParameter(socket, "socket");
		this.socket = socket;
	}

	@Override
	public final IOException newTimeoutException(IOException cause) {
		SocketTimeoutException ioe = new SocketTimeoutException("timeout");
		// The cause is attached only when one is given; a null cause leaves the exception without
		// one.
		if (cause != null) {
			ioe.initCause(cause);
		}
		return ioe;
	}

	@Override
	public final void timedOut() {
		try {
			// Closing the socket is what interrupts I/O blocked on it once the deadline passes.
			socket.close();
		} catch (Exception e) {
			Logger logger = Okio.logger;
			Level level = Level.WARNING;
			logger.log(level, "Failed to close timed out socket " + socket, e);
		} catch (AssertionError e) {
			// Only the AssertionError recognised by Util.isAndroidGetsocknameError is logged; any
			// other AssertionError is rethrown.
			if (Util.isAndroidGetsocknameError(e)) {
				Logger logger = Okio.logger;
				Level level = Level.WARNING;
				logger.log(level, "Failed to close timed out socket " + socket, e);
			} else {
				throw e;
			}
		}
	}
}
