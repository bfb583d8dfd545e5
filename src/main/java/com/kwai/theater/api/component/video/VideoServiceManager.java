/*
 * Provides the host's video service: it creates players and shared player views, exposes a
 * prefetch adapter, reads shared frame bitmaps and sets up the media player once. setUp registers
 * the singleton with HostServiceManager and installs a CDN log reporter. initService then
 * initializes networking and MediaPlayerInit, supplying a provider that reads configuration from
 * either IHostAzerothService or the plugin data service. Config updates, whether from the listener
 * or from callers, go to MediaPlayerInit.updateConfig.
 */
package com.kwai.theater.api.component.video;

import android.content.Context;
import android.graphics.Bitmap;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.video.core.IVideoProvider;
import com.kwai.theater.api.component.video.core.MediaPlayerInit;
import com.kwai.theater.api.component.video.core.base.HodorCdnLogReporter;
import com.kwai.theater.api.component.video.core.share.KwaiPlayerKitSharedPlayerView;
import com.kwai.theater.api.component.video.core.share.TubeSharedFrameCache;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.IHostMediaPrefetch;
import com.kwai.theater.api.host.video.IHostSharedPlayerView;
import com.kwai.theater.api.host.video.IHostVideoService;
import com.kwai.theater.api.library.network.NetworkInit;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.kwai.video.hodor.logEvent.LogStatEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoServiceManager implements IHostVideoService {

    /**
     * Guards initService so that its setup runs at most once per manager.
     */
    private AtomicBoolean mHasInit;
    /**
     * One prefetch adapter per manager; its work lands in VideoPrefetch's static state.
     */
    private IHostMediaPrefetch mVideoPrefetch;

    public VideoServiceManager() {
        if (PatchProxy.applyVoid(this, VideoServiceManager.class, "1")) {
            return;
        }
        this.mHasInit = new AtomicBoolean();
        this.mVideoPrefetch = new HostVideoPrefetch();
    }

    public static VideoServiceManager getInstance() {
        Object result = PatchProxy.apply(null, VideoServiceManager.class, "3");
        // A patch result is returned as is; otherwise the lazily created Holder instance is used.
        return result != PatchProxyResult.class ? (VideoServiceManager) result : Holder.sInstance;
    }

    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, VideoServiceManager.class, "2")) {
            return;
        }
        HostServiceManager.setUpService(IHostVideoService.class, getInstance());
        // The reporter is installed on the LogStatEvent singleton, so it is not tied to this
        // manager instance.
        LogStatEvent.getInstance().setCdnStatLog(new HodorCdnLogReporter());
    }

    @Override
    public IHostMediaPlayer createMediaPlayer(boolean isUseIjkPlayer, int playerType) {
        Object result = PatchProxy.applyBooleanInt(VideoServiceManager.class, "6", this, isUseIjkPlayer, playerType);
        if (result != PatchProxyResult.class) {
            return (IHostMediaPlayer) result;
        }
        return MediaPlayerInit.constructPlayer(isUseIjkPlayer, playerType);
    }

    @Override
    public IHostSharedPlayerView createSharedPlayerView(Context context, boolean isUseIjkPlayer, int playerType) {
        // Unlike the other methods, this one checks isSupport first. The boolean and int are boxed
        // to pass through applyThreeRefs.
        if (PatchProxy.isSupport(VideoServiceManager.class)) {
            Object result = PatchProxy.applyThreeRefs(context, isUseIjkPlayer, playerType, this, VideoServiceManager.class, "7");
            if (result != PatchProxyResult.class) {
                return (IHostSharedPlayerView) result;
            }
        }
        return new KwaiPlayerKitSharedPlayerView(context, isUseIjkPlayer, playerType);
    }

    @Override
    public IHostMediaPrefetch getMediaPrefetch() {
        return this.mVideoPrefetch;
    }

    @Override
    public void initService() {
        if (PatchProxy.applyVoid(this, VideoServiceManager.class, "4")) {
            return;
        }
        // getAndSet marks the manager as initialized before the setup runs. A second call
        // therefore returns at once, even while the first call is still running or after it threw.
        if (this.mHasInit.getAndSet(true)) {
            return;
        }
        NetworkInit.init(ApiEnv.sApplication);
        // The flag is read once and captured, so the provider's useNewConfig keeps returning this
        // value.
        final boolean useNewConfig = HostServerProvider.getPluginDataService().getVideoUseNewConfig();
        if (useNewConfig) {
            // Only with new config enabled are IHostAzerothService changes under the SDK name
            // forwarded to updateConfig, always as new config.
            HostServiceManager.getInstance().getHostService(IHostAzerothService.class).addConfigChangeListener(MediaPlayerInit.getSDKName(), config -> updateConfig(true, config));
        }
        MediaPlayerInit.init(ApiEnv.sApplication, new IVideoProvider() {
            @Override
            public String getNewConfig(String configKey) {
                Object result = PatchProxy.applyOneRefs(configKey, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                // New-style values come from IHostAzerothService, and old-style values come from
                // the plugin data service.
                return HostServiceManager.getInstance().getHostService(IHostAzerothService.class).getConfig(configKey);
            }

            @Override
            public String getOldConfig(String configKey) {
                Object result = PatchProxy.applyOneRefs(configKey, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                return HostServerProvider.getPluginDataService().getVideoOldConfig(configKey);
            }

            @Override
            public boolean useNewConfig() {
                return useNewConfig;
            }
        });
    }

    @Override
    public Bitmap takeSharedFrameBitmap(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, VideoServiceManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        // A null or empty key returns null without touching the cache, and so does a key with no
        // entry.
        if (key == null || key.isEmpty()) {
            return null;
        }
        TubeSharedFrameCache.Entry entry = TubeSharedFrameCache.INSTANCE.peek(key);
        if (entry != null) {
            return entry.getBitmap();
        }
        return null;
    }

    @Override
    public void updateConfig(boolean isNewConfig, String config) {
        if (PatchProxy.applyVoidBooleanObject(VideoServiceManager.class, "5", this, isNewConfig, config)) {
            return;
        }
        // Changes from the IHostAzerothService listener arrive here with isNewConfig set to true.
        MediaPlayerInit.updateConfig(isNewConfig, config);
    }

    public static final class Holder {
        /**
         * Created on first access to Holder, which getInstance makes only when no patch result is
         * returned.
         */
        private static final VideoServiceManager sInstance = new VideoServiceManager();

        private Holder() {
        }
    }
}
