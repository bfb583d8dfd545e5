/*
 * Declares a no-argument constructor and one taking five arguments; the class has no fields, so
 * neither constructor stores anything.
 */
package com.kwai.video.wayne.extend.prefetcher;

public class PrefetchOptions {
    public PrefetchOptions() {
    }

    public PrefetchOptions(final boolean enable, final boolean wifiOnly, final String appVersion, final long minCacheLimit, final long maxCacheLimit) {

    }

}
