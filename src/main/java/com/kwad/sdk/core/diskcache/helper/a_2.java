package com.kwad.sdk.core.diskcache.helper;

/**
 * {@link DiskCacheHelper} under the short name that the SDK's start uses; {@link #f} is its
 * one instance.
 */
public class a_2 extends DiskCacheHelper {
    private a_2() {
    }

    public static DiskCacheHelper f() {
        return getInstance();
    }
}
