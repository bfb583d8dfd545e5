package com.velrilio.sdk.core.api;

import java.util.Map;

/**
 * Receives report events by name with their parameters.
 */
public interface IWindMillCoreReporter {
    /**
     * Receives report events by name with flat string parameters.
     */
    void report(String name, Map<String, String> params);
}
