package com.kuaishou.gifshow.network.degrade;

/**
 * When a request is made, as a request's tag carries it; the common params send any value but
 * DEFAULT as "apiInvokeTiming". A request with no tag counts as DEFAULT.
 */
public enum RequestTiming {
    DEFAULT
}
