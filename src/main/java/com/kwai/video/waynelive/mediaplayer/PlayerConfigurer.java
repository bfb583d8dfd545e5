/*
 * Two-step hook: one method receives the live player builder, the other the player instance.
 */
package com.kwai.video.waynelive.mediaplayer;

import androidx.annotation.NonNull;

import com.kwai.video.player.IKwaiMediaPlayer;
import com.kwai.video.player.kwai_player.KwaiPlayerLiveBuilder;

public interface PlayerConfigurer {
    void configureBuilder(@NonNull KwaiPlayerLiveBuilder builder);

    void attachPlayer(IKwaiMediaPlayer player);
}
