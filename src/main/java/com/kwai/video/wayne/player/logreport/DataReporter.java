package com.kwai.video.wayne.player.logreport;

import com.kwai.player.qos.KwaiPlayerResultQos;

/**
 * Receives a player's play report (its QoS result) when the player is released.
 */
public abstract class DataReporter {
    public abstract void report(KwaiPlayerResultQos qos);
}
