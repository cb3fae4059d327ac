/*
 * Static guards: Kotlin's parameter-null and equality checks, a check that an offset and count fit
 * inside a size, and a comparison of two byte ranges that does no bounds checking of its own.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Argument and range checks; the null and equality checks hand on to Kotlin's Intrinsics.
 */
public final class Checks {
    public static void checkNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR of offset and byteCount is negative if either one is. Testing size - offset <
        // byteCount avoids the overflow that offset + byteCount could hit. For example, size 10,
        // offset 4 and byteCount 7 leave 6, which is less than 7, so the call throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
}
