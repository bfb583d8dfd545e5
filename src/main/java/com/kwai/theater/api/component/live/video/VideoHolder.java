/*
 * Global registry that lets code holding only a string key find a LivePlayer. Entries hold weak
 * references, so a player no one else references can be collected and getLivePlayer then returns
 * null, while its entry stays until unbindLivePlayer.
 */
package com.kwai.theater.api.component.live.video;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VideoHolder {
    private static final Map<String, WeakReference<LivePlayer>> mRefs = new HashMap<>();

    /**
     * Binding an existing key replaces the earlier player.
     */
    public static void bindLivePlayer(String key, LivePlayer player) {
        mRefs.put(key, new WeakReference<>(player));
    }

    public static void unbindLivePlayer(String key) {
        mRefs.remove(key);
    }

    @Nullable
    public static LivePlayer getLivePlayer(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        WeakReference<LivePlayer> player = mRefs.get(key);
        if (player == null) {
            return null;
        } else {
            return player.get();
        }
    }

}
