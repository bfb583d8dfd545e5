package com.kwai.theater.framework.video;

import android.content.Context;

import com.kwai.theater.api.host.video.IHostMediaPrefetch;
import com.kwai.theater.api.host.video.IHostVideoService;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The plug-in's way to the media module, which the host runs (its video service): the player
 * config (updateConfig) and the video prefetch queue.
 */
public final class VideoProxy {
    private static final KSMediaModule MEDIA_MODULE = new KSMediaModule();

    private VideoProxy() {
    }

    public static KSMediaModule getIKSMediaModule() {
        return MEDIA_MODULE;
    }

    /** The host's video service as the plug-in uses it. */
    public static final class KSMediaModule {
        private volatile IHostVideoService mService;

        /** Takes up the host's video service and starts it (the media SDK and its network). */
        public void init(Context context) {
            mService = ServiceProvider.getHostService(IHostVideoService.class);
            mService.initService();
        }

        /** Hands the player settings of the config answer to the host's players. */
        public void updateConfig(boolean isNewConfig, String config) {
            IHostVideoService service = service();
            if (service != null) {
                service.updateConfig(isNewConfig, config);
            }
        }

        public IHostMediaPrefetch getMediaPrefetch() {
            return service().getMediaPrefetch();
        }

        private IHostVideoService service() {
            if (mService == null) {
                mService = ServiceProvider.getHostService(IHostVideoService.class);
            }
            return mService;
        }
    }
}
