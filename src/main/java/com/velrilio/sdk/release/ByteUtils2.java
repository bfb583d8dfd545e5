package com.velrilio.sdk.release;

import java.nio.charset.Charset;

/**
 * Collection of useful byte array methods.
 */
public abstract class ByteUtils2 {

    /** Charset representing UTF-8 encoding. */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Throws an ArrayIndexOutOfBoundsException if {@code size} doesn't contain
     * {@code [offset..offset+count)}. Otherwise execution continues unimpeded.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative if either is negative; size - offset avoids the
        // overflow offset + byteCount could hit.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Returns true if {@code a[aOffset..aOffset+byteCount) ==
     * b[bOffset..bOffset+byteCount)}.
     *
     * @param a          a readable byte array.
     * @param aOffset    the starting point within {@code a} to start inspecting.
     * @param b          another readable byte array.
     * @param bOffset    the starting point within {@code b} to start inspecting.
     * @param byteCount  the number of bytes to inspect.  The range checked will be
     *                   {@code [aOffset, aOffset + byteCount)} and {@code
     *                   [bOffset, bOffset + byteCount)}.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        // No bounds check: out-of-range offsets throw ArrayIndexOutOfBoundsException, and
        // byteCount of zero or less returns true.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    /** Endian swap for {@code int} types. */
    public static int reverseBytesInt(int i) {
        // Example: 0x11223344 becomes 0x44332211; the unsigned shifts keep the high byte from
        // sign-extending.
        return (i & 0xff) << 24
                | (i & 0xff00) << 8
                | (i & 0xff0000) >>> 8
                | (i & 0xff000000) >>> 24;
    }

    /** Endian swap for {@code long} types. */
    public static long reverseBytesLong(long v) {
        // Each byte moves to its mirrored position, so 0x0102030405060708L becomes
        // 0x0807060504030201L.
        return (v & 0xffL) << 56
                | (v & 0xff00L) << 40
                | (v & 0xff0000L) << 24
                | (v & 0xff000000L) << 8
                | (v & 0xff00000000L) >>> 8
                | (v & 0xff0000000000L) >>> 24
                | (v & 0xff000000000000L) >>> 40
                | (v & 0xff00000000000000L) >>> 56;
    }
}
