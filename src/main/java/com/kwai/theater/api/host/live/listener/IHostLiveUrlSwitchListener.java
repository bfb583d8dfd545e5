package com.kwai.theater.api.host.live.listener;

import com.kwai.theater.api.host.live.info.HostLiveUrlSwitchReason;

/**
 * Told when the live player switched to another url, or failed to.
 */
public interface IHostLiveUrlSwitchListener {
    void onUrlSwitchSuccess(HostLiveUrlSwitchReason reason);

    void onUrlSwitchFail(HostLiveUrlSwitchReason reason);
}
