/*
 * Maps a data source to the session key the player kit uses. A TubePlayerKitDataSource gets a
 * TubeSessionKey built from its photo id and seed, so sources with equal pairs produce equal keys,
 * and any other source gets a new EmptySessionKey.
 */
package com.kwai.theater.api.component.video.core.share;

import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource;
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.EmptySessionKey;
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey;
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKeyGenerator;

import org.jetbrains.annotations.NotNull;

public final class TubeSessionKeyGenerator implements SessionKeyGenerator {

    @NotNull
    public static final TubeSessionKeyGenerator INSTANCE = new TubeSessionKeyGenerator();

    @NotNull
    @Override
    public SessionKey getSessionKey(@NotNull com.kwai.library.kwaiplayerkit.framework.datasource.DataSource dataSource) {
        if (dataSource instanceof TubePlayerKitDataSource) {
            TubePlayerKitDataSource src = (TubePlayerKitDataSource) dataSource;
            return new TubeSessionKey(src.getPhotoId(), src.getSeed());
        }
        return new EmptySessionKey();
    }
}
