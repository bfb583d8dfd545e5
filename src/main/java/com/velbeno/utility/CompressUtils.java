package com.velbeno.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compression of request payloads (the ad log's body is gzip, then encrypted).
 */
public final class CompressUtils {
    private CompressUtils() {
    }

    /** The gzip stream of data; an empty array for null. */
    public static byte[] gzipCompress(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, data.length / 2));
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            // an in-memory stream does not fail
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
