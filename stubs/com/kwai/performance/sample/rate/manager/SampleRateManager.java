package com.kwai.performance.sample.rate.manager;

/**
 * Stand-in for the performance SDK's sampling manager, whose per-event rates come from that SDK's
 * server config, which can't be had: with no rates configured, every event is in the sample.
 */
public final class SampleRateManager {
    private SampleRateManager() {}

    public static boolean hitSample(String kind, String name) {
        return true;
    }
}
