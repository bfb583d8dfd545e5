package com.kwad.sdk.crash.utils;

/**
 * CollectionUtils under the other name that some callers use.
 */
public class CollectionUtils2 extends CollectionUtils {
}
