/*
 * Singleton that asks the host's privacy service to initialise itself, but only when the host API
 * check for level 27 passes. The instance comes from a holder class that is loaded lazily.
 */
package com.kwai.theater.component.base.privacy;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.privacy.IHostPrivacyService;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class PrivacyInterceptServiceManager {
    private static final String TAG = "PrivacyInterceptServiceManager";

    /**
     * The JVM loads Holder, and so creates the instance, only on first access. This makes creation
     * lazy and thread-safe without explicit locking.
     */
    public static final class Holder {
        private static final PrivacyInterceptServiceManager sInstance = new PrivacyInterceptServiceManager();

        private Holder() {
        }
    }

    public static PrivacyInterceptServiceManager getInstance() {
        Object result = PatchProxy.apply(null, PrivacyInterceptServiceManager.class, "1");
        return result != PatchProxyResult.class ? (PrivacyInterceptServiceManager) result : Holder.sInstance;
    }

    public void init() {
        if (PatchProxy.applyVoid(this, PrivacyInterceptServiceManager.class, "2") || !AppEnv.isHostApiSupport(27)) {
            return;
        }
        try {
            ServiceProvider.getHostService(IHostPrivacyService.class).initService();
        } catch (Throwable th) {
            Logger2.logError(TAG, "initService error", th);
            ServiceProvider.reportSdkCaughtException(th);
        }
    }
}
