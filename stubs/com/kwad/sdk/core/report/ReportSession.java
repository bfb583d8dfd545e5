package com.kwad.sdk.core.report;

import java.util.UUID;

/**
 * Stand-in for the ad SDK's report session (no registry serves the ad SDK): one id for the
 * process, made on first use, which every batch-report action and crash message carries.
 */
public final class ReportSession {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private ReportSession() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
