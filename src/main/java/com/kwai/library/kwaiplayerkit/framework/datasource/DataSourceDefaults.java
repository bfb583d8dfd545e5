/*
 * Default bodies for DataSource callbacks, taking the source as $this. Attaching a player only
 * null-checks it, and both cache and prefetch report disabled.
 */
package com.kwai.library.kwaiplayerkit.framework.datasource;

import com.kwai.video.wayne.player.main.IWaynePlayer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.NotNull;

public final class DataSourceDefaults {
    public DataSourceDefaults() {

    }

    @JvmDefault
    public static void onAttachPlayer(DataSource $this, @NotNull IWaynePlayer player) {
        // Throws when player is null.
        Intrinsics.checkNotNullParameter(player, "player");
    }

    @JvmDefault
    public static boolean isCacheEnabled(DataSource $this) {
        return false;
    }

    @JvmDefault
    public static boolean isPrefetchEnabled(DataSource $this) {
        return false;
    }
}
