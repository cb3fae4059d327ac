package io.bytes;

import java.util.concurrent.TimeUnit;

/**
 * How long an operation may take; 0 means no limit.
 */
public class Timeout {
	long timeoutNanos;

	public Timeout timeout(long timeout, TimeUnit unit) {
		timeoutNanos = unit.toNanos(timeout);
		return this;
	}
}
