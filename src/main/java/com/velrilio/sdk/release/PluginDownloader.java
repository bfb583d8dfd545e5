/*
 * Holds one shared PluginFetcher, created when this class loads.
 */
package com.velrilio.sdk.release;

public abstract class PluginDownloader {
    public static final PluginFetcher defaultHandler = new PluginFetcher();
}
