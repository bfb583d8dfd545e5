/*
 * Holds a single constant flag, DISABLED, fixed at false.
 */
package com.kwai.theater.component.feedAd;

public final class FeedAdFlags {
    public static final Boolean DISABLED = false;
}
