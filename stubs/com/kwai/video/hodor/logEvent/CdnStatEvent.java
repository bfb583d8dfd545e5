package com.kwai.video.hodor.logEvent;

/**
 * Stand-in for the native download engine's CDN stat event, which a reporter may fill in before
 * the report (the host's reporter leaves it as it is).
 */
public class CdnStatEvent {
}
