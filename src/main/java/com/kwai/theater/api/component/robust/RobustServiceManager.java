/*
 * Registers a single RobustServiceManager as the host's IHostRobustService and forwards its calls
 * to RobustInitHelper, gated by the enableRobustHotFix config from the host's plugin data service.
 * setUp registers the instance, initService runs the one-time patch setup, and requestPatch asks
 * for a new patch; each method first lets PatchProxy take over and returns early if it does.
 */
package com.kwai.theater.api.component.robust;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.robust.IHostRobustService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class RobustServiceManager implements IHostRobustService {
    private AtomicBoolean sHasInit;

    public static final class Holder {
        private static final RobustServiceManager sInstance = new RobustServiceManager();

        private Holder() {
        }
    }

    /**
     * Returns the PatchProxy result when it differs from the PatchProxyResult.class sentinel;
     * otherwise returns the holder singleton, created on first access.
     */
    public static RobustServiceManager getInstance() {
        Object result = PatchProxy.apply(null, RobustServiceManager.class, "5");
        return result != PatchProxyResult.class ? (RobustServiceManager) result : Holder.sInstance;
    }

    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, RobustServiceManager.class, "4")) {
            return;
        }
        HostServiceManager.setUpService(IHostRobustService.class, getInstance());
    }

    @Override
    public void initService() {
        if (PatchProxy.applyVoid(this, RobustServiceManager.class, "1")) {
            return;
        }
        // getAndSet marks init as done before the config is read, so only the first call can ever
        // run init. If enableRobustHotFix is false at that point, later calls do nothing even if
        // the config changes.
        if (!this.sHasInit.getAndSet(true) && HostServerProvider.getPluginDataService().getBooleanConfig("enableRobustHotFix", true)) {
            RobustInitHelper.INSTANCE.init(ApiEnv.getAppContext());
        }
    }

    @Override
    public void requestPatch() {
        // Unlike initService, this checks the config on every call and does not check whether init
        // has run.
        if (!PatchProxy.applyVoid(this, RobustServiceManager.class, "2") && HostServerProvider.getPluginDataService().getBooleanConfig("enableRobustHotFix", true)) {
            RobustInitHelper.INSTANCE.requestPatch();
        }
    }

    private RobustServiceManager() {
        if (PatchProxy.applyVoid(this, RobustServiceManager.class, "3")) {
            return;
        }
        sHasInit = new AtomicBoolean();
    }
}
