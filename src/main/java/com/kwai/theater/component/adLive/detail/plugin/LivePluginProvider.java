package com.kwai.theater.component.adLive.detail.plugin;

import com.kwai.theater.api.host.live.ILivePluginProvider;

/**
 * What the live page hands the host with its bind owner (LivePlayFragment passes one to
 * IHostLiveService.createLiveBindOwner); the host asks it nothing yet.
 */
public class LivePluginProvider implements ILivePluginProvider {
}
