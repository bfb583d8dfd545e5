package com.kwai.video.waynelive.wayneplayer;

import androidx.annotation.NonNull;

import com.kwai.video.waynelive.LivePlayer;
import com.kwai.video.waynelive.LivePlayerParam;
import com.kwai.video.waynelive.datasource.LiveDataSource;
import com.velbeno.gifshow.live.widget.LivePlayTextureView;

import org.json.JSONException;

// This class instantiates LivePlayer.
// By calling the static method "createPlayer" we can instantiate the LivePlayer
public class PlayerFactory {

    // This function creates a LivePlayer which uses Wayne as the underlying player.
    public static LivePlayer createPlayer(
            @NonNull LivePlayTextureView textureView,
            @NonNull LiveDataSource livePlayUrl,
            @NonNull LivePlayerParam livePlayerParam) throws JSONException {
        // Can throw JSONException while the player reads its parameters.
        return new LivePlayerImpl(textureView, livePlayUrl, livePlayerParam);
    }
}
