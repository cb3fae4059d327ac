/*
 * Holds one shared java.util.logging Logger, named okio.Okio, for the package.
 */
package io.bytes;

import java.util.logging.Logger;

public final class Okio {
	public static final Logger logger = Logger.getLogger("okio.Okio");
}
