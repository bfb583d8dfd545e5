package com.kwai.player;

import com.kwai.player.qos.KwaiPlayerResultQos;

/**
 * Stand-in for the native player engine's release callback: told, once the player has been
 * released, its play report.
 */
public interface OnPlayerReleaseListener {
    void onRelease(KwaiPlayerResultQos qos);
}
