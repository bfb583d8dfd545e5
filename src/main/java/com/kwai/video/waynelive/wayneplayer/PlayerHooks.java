/*
 * Exposes two static, externally assigned callbacks, a playback probe and a playback gate, through
 * a singleton whose checks report whether each is open. Either one left unset reads as closed
 * rather than failing.
 */
package com.kwai.video.waynelive.wayneplayer;

public class PlayerHooks {

    public static PlaybackProbe probe;
    public static PlaybackGate  gate;

    public static final PlayerHooks INSTANCE = new PlayerHooks();
    public static PlayerHooks getInstance() {
        return INSTANCE;
    }

    public boolean isGateOpen() {
        if (gate == null) {
            return false;
        }
        return gate.isOpen();
    }

    public boolean isProbeOpen() {
        if (probe == null) {
            return false;
        }
        return probe.isOpen();
    }


    public interface PlaybackProbe {
        boolean isOpen();
    }
    public interface PlaybackGate {
        boolean isOpen();
    }
}
