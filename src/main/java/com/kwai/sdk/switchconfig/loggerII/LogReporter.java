package com.kwai.sdk.switchconfig.loggerII;

/**
 * Handed in by the host (ISwitchInitConfig.getLogReporter): sends one custom event, its key and
 * its json value, to the host's log.
 */
public interface LogReporter {
    void reportEvent(String key, String value);
}
