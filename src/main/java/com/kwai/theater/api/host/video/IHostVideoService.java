package com.kwai.theater.api.host.video;

import android.content.Context;
import android.graphics.Bitmap;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in VideoServiceManager.
 */
public interface IHostVideoService extends IHostService {
    IHostMediaPlayer createMediaPlayer(boolean isUseIjkPlayer, int playerType);

    IHostSharedPlayerView createSharedPlayerView(Context context, boolean isUseIjkPlayer, int playerType);

    IHostMediaPrefetch getMediaPrefetch();

    Bitmap takeSharedFrameBitmap(String key);

    void updateConfig(boolean isNewConfig, String config);
}
