package com.kwai.theater.api.host.video;

import android.view.View;
import com.kwai.theater.api.host.video.info.HostVideoInfo;

/**
 * Implemented in KwaiPlayerKitSharedPlayerView.
 */
public interface IHostSharedPlayerView {
    void captureForDiag(String caller);

    IHostMediaPlayer getMediaPlayer();

    View getView();

    boolean isSharedHit();

    void registerForReuse();

    void release(boolean fullRelease);

    void reset(boolean fullReset);

    void setDataSource(HostVideoInfo video);

    void setDebugInfo(String info);

    void setSessionKey(String photoId, int seed);

    void unregisterReuse();
}
