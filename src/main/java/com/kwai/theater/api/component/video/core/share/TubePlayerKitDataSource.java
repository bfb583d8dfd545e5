/*
 * Describes one playable video for the player kit and writes it into the Wayne player build data.
 * attachTo chooses between a manifest and a plain URL and adds the optional start position and
 * headers. photoId and seed are exposed so TubeSessionKeyGenerator can derive a session key from
 * this source.
 */
package com.kwai.theater.api.component.video.core.share;

import android.text.TextUtils;

import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource;
import com.kwai.video.wayne.player.builder.WayneBuildData;
import com.kwai.video.wayne.player.datasource.KwaiManifestDatasource;
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource;
import com.kwai.video.wayne.player.main.IWaynePlayer;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TubePlayerKitDataSource implements DataSource {

    @NotNull
    private final String photoId;

    private final int seed;

    @Nullable
    private final String videoUrl;

    @Nullable
    private final String manifest;

    /**
     * A negative value means no start position is written to the build data.
     */
    private final long startPosition;

    @Nullable
    private final Map<String, String> extraHeaders;

    public TubePlayerKitDataSource(
            @NotNull String photoId,
            int seed,
            @Nullable String videoUrl,
            @Nullable String manifest,
            long startPosition,
            @Nullable Map<String, String> extraHeaders) {
        this.photoId = photoId;
        this.seed = seed;
        this.videoUrl = videoUrl;
        this.manifest = manifest;
        this.startPosition = startPosition;
        this.extraHeaders = extraHeaders;
    }

    @NotNull
    public String getPhotoId() {
        return photoId;
    }

    public int getSeed() {
        return seed;
    }

    @Override
    public void attachTo(@NotNull WayneBuildData playerBuildData) {
        // Prefer the manifest when present, otherwise fall back to the plain URL.
        boolean hasManifest = !TextUtils.isEmpty(manifest);
        // For example, a null or empty manifest together with a URL builds a NormalUrlDatasource,
        // while any non-empty manifest wins even when a URL is also given.
        playerBuildData.setDatasourceModule(
            hasManifest
            ? new KwaiManifestDatasource(manifest)
            : new NormalUrlDatasource(videoUrl, 1)
        );
        // Zero is passed on as an explicit start; only negative values are skipped.
        if (startPosition >= 0) {
            playerBuildData.setStartPosition(startPosition);
        }
        // A null or empty header map leaves the build data's headers untouched.
        if (extraHeaders != null && !extraHeaders.isEmpty()) {
            playerBuildData.setExtraHeaders(extraHeaders);
        }
    }

    @Override
    public boolean containHdrSource() {
        // This method and the two below only delegate to the interface's default behaviour.
        return DataSource.DefaultImpls.containHdrSource(this);
    }

    @Override
    public boolean isPanoramaMedia() {
        return DataSource.DefaultImpls.isPanoramaMedia(this);
    }

    @Override
    public void onPlayerCreate(com.kwai.video.wayne.player.main.IWaynePlayer waynePlayer) {
        DataSource.DefaultImpls.onPlayerCreate(this, waynePlayer);
    }
}
