/*
 * Creates a host live player for a given player key string.
 */
package com.kwad.components.offline.api.core.adlive;

import com.kwai.theater.api.host.live.IHostLivePlayer;

public interface LivePlayerFactory {
    IHostLivePlayer createLivePlayer(String liveKsPlayerKey);
}
