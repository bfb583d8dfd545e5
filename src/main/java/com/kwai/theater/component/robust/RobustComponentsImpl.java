/*
 * Sets up the host's patch service when the component initializes, and asks it for a patch each
 * time the app comes back to the foreground. init does this only when
 * ConnectionWaiter.isSupported(29) passes. Any Throwable during setup is reported through
 * ServiceProvider and logged, not rethrown, so a failure leaves the component without a foreground
 * hook and does not stop initialization of its caller.
 */
package com.kwai.theater.component.robust;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.robust.IHostRobustService;
import com.kwai.theater.component.api.robust.RobustComponent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.ConnectionWaiter;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class RobustComponentsImpl extends DefaultComponents implements RobustComponent {
    private static final String TAG = "RobustComponentsImpl";

    @Override
    public int priority() {
        return -200;
    }

    @Override
    public void init(Context context) {
        if (!PatchProxy.applyVoidOneRefs(context, this, RobustComponentsImpl.class, "1")) {
            try {
                // The lifecycle listener is registered only after initService returns. If
                // initService throws, no foreground hook is added, so requestPatch is never called
                // on a service that failed to start.
                if (ConnectionWaiter.isSupported(29)) {
                    ServiceProvider.getHostService(IHostRobustService.class).initService();
                    ActivityContext.getInstance().registerLifecycleListener(new LifecycleListenerAdapter() {
                        @Override
                        public void onBackToForeground() {
                            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                                // The base adapter's handling runs first, and the patch request
                                // follows on every return to the foreground.
                                super.onBackToForeground();
                                ServiceProvider.getHostService(IHostRobustService.class).requestPatch();
                            }
                        }
                    });
                }
            } catch (Throwable th) {
                ServiceProvider.reportSdkCaughtException(th);
                Logger.e("RobustComponentsImpl", "init Robust error : " + th);
            }
        }
    }

    @Override
    public Class<RobustComponent> getComponentsType() {
        return RobustComponent.class;
    }
}
