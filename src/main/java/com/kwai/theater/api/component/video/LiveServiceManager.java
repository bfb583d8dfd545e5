/*
 * Exposes live playback to the host as a process-wide IHostLiveService. setUp registers the
 * singleton with HostServiceManager, initService configures and initializes the live SDK at most
 * once, and the two factory methods return a new player or bind owner on every call. The SDK reads
 * its configuration keys through the host's IHostAzerothService, which is looked up again on each
 * read.
 */
package com.kwai.theater.api.component.video;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.component.live.LiveBindOwner;
import com.kwai.theater.api.component.live.video.LivePlayer;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.live.IHostLiveService;
import com.kwai.theater.api.host.live.ILiveBindOwner;
import com.kwai.theater.api.host.live.ILivePluginProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.kwai.video.waynelive.extend.ExtendLivePlayerInitModule;

import java.util.concurrent.atomic.AtomicBoolean;

public class LiveServiceManager implements IHostLiveService {

    private final AtomicBoolean mHasInit = new AtomicBoolean();

    /**
     * The instance is built when Holder is first initialized, on the first getInstance call. JVM
     * class initialization runs that only once, even with concurrent callers.
     */
    public static final class Holder {
        private static final LiveServiceManager sInstance = new LiveServiceManager();

        private Holder() {}
    }

    public static LiveServiceManager getInstance() {
        return Holder.sInstance;
    }

    private void initLiveSdk() {
        // Each key lookup fetches the IHostAzerothService from HostServiceManager at that moment,
        // so that service must be registered before the SDK reads any key.
        ExtendLivePlayerInitModule.setSdkConfigManager(key -> HostServiceManager.getInstance().getHostService(IHostAzerothService.class).getConfig(key));
        ExtendLivePlayerInitModule.init(ApiEnv.getAppContext());
    }

    @InvokeBy(
            invokerClass = HostServiceManager.class,
            methodId = "initHostService"
    )
    public static void setUp() {
        HostServiceManager.setUpService(IHostLiveService.class, getInstance());
    }

    @Override
    public IHostLivePlayer createLivePlayer() {
        // Returns the LivePlayer imported from the live.video package, built with a null argument.
        return new LivePlayer(null);
    }

    @Override
    public ILiveBindOwner createLiveBindOwner(String dataKey, String liveDetail, ILivePluginProvider pluginProvider) {
        return new LiveBindOwner(dataKey, liveDetail, pluginProvider);
    }

    @Override
    public void initService() {
        // getAndSet lets only the first caller through. The flag is set before initLiveSdk runs,
        // so if that call throws, later calls still return without retrying.
        if (mHasInit.getAndSet(true)) {
            return;
        }
        initLiveSdk();
    }
}
