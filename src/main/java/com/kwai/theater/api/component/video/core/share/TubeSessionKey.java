/*
 * Identifies a player-kit session by photo id and seed, so two sources for the same photo with
 * different seeds get separate sessions. equals and hashCode use the same two fields and so stay
 * consistent.
 */
package com.kwai.theater.api.component.video.core.share;

import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TubeSessionKey extends SessionKey {

    @NotNull
    private final String photoId;

    private final int seed;

    public TubeSessionKey(@NotNull String photoId, int seed) {
        super();
        this.photoId = photoId;
        this.seed = seed;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals this key; seed is compared
        // first as the cheaper check.
        if (other != null && TubeSessionKey.class == other.getClass()) {
            TubeSessionKey key = (TubeSessionKey) other;
            if (seed != key.seed) {
                return false;
            }
            return photoId.equals(key.photoId);
        }
        return false;
    }

    @NotNull
    public String getPhotoId() {
        return photoId;
    }

    public int getSeed() {
        return seed;
    }

    @Override
    public int hashCode() {
        // For example, a photo id hash of 10 and seed 3 give 10 * 31 + 3 = 313; int overflow
        // simply wraps.
        return photoId.hashCode() * 31 + seed;
    }

    @NotNull
    @Override
    public String toString() {
        return "TubeSessionKey(photoId='" + photoId + "', seed=" + seed + ")";
    }
}
