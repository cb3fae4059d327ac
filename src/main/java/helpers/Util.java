package helpers;

import java.util.Arrays;

import io.bytes.SegmentedByteString;

public final class Util {
	// Index of the segment holding pos. The directory's first half holds end offsets, so the
	// search is for pos + 1; a miss gives the insertion point, the first segment ending past pos.
	public static int segmentIndex(SegmentedByteString byteString, int pos) {
		int i = Arrays.binarySearch(byteString.directory, 0, byteString.segments.length, pos + 1);
		return i >= 0 ? i : ~i;
	}

	// Some Android versions throw an AssertionError from getsockname when closing a socket.
	public static boolean isAndroidGetsocknameError(AssertionError e) {
		return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
	}
}
