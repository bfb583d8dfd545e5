package com.kwai.theater.api.host.live;

/**
 * What the live page hands the host with its bind owner (implemented in adLive's
 * LivePluginProvider).
 */
public interface ILivePluginProvider {
}
