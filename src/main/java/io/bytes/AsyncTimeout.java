package io.bytes;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A timeout that acts in the background: once entered, timedOut() is called when the timeout
 * passes before exit(). Okio's watchdog thread does the timing.
 */
public abstract class AsyncTimeout extends Timeout {
	private final okio.AsyncTimeout watchdog = new okio.AsyncTimeout() {
		@Override
		protected void timedOut() {
			AsyncTimeout.this.timedOut();
		}
	};

	public final void enter() {
		watchdog.timeout(timeoutNanos, TimeUnit.NANOSECONDS);
		watchdog.enter();
	}

	// Returns true if the timeout passed before this call.
	public final boolean exit() {
		return watchdog.exit();
	}

	protected abstract IOException newTimeoutException(IOException cause);

	protected abstract void timedOut();
}
