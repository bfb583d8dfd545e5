package com.kwai.theater.utility;

import java.io.Closeable;

/** Closes streams and readers, ignoring a failure to close. */
public class CloseableUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
