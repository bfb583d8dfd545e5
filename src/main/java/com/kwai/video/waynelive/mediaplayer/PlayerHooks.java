/*
 * Static entry points pairing a PlayerConfigurer with either a live builder or a player instance,
 * mirroring the two PlayerConfigurer methods.
 */
package com.kwai.video.waynelive.mediaplayer;

import androidx.annotation.NonNull;

import com.kwai.video.player.IKwaiMediaPlayer;
import com.kwai.video.player.kwai_player.KwaiPlayerLiveBuilder;

public final class PlayerHooks {

    public static void applyPlayer(PlayerConfigurer playerConfigurer, IKwaiMediaPlayer player) {
    }

    public static void applyLiveBuilder(PlayerConfigurer playerConfigurer, @NonNull KwaiPlayerLiveBuilder builder) {
    }
}
