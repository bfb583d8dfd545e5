/*
 * Helpers that release I/O resources without throwing checked exceptions.
 */
package com.kwad.sdk.core.log.obiwan.utils;

import com.kwai.robust.PatchProxy;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class IoUtils {
    public static void disconnect2(final URLConnection urlConnection) {
        if (PatchProxy.applyVoidOneRefs(urlConnection, null, IoUtils.class, "1")) return;
        // Null or non-HTTP connections fail the instanceof test and are left untouched.
        if (urlConnection instanceof HttpURLConnection) {
            ((HttpURLConnection) urlConnection).disconnect();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.applyVoidOneRefs(closeable, null, IoUtils.class, "2")) return;
        // Null is allowed; an IOException from close is swallowed, but unchecked exceptions still
        // propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
