package com.kwai.theater.api.component.security;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.security.IHostSecurityService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

/**
 * The host security service (IHostSecurityService), set up by HostServiceManager.initHostService.
 * It is a plain stand-in for the device security SDK, which can't be had: it signs nothing (empty
 * signatures) and keeps no security values, so getSecurityValue refuses and the callers take
 * their own fallback.
 */
public class HostSecurityServiceManager implements IHostSecurityService {
    private static final String TAG = "HostSecurityServiceManager";
    private static final HostSecurityServiceManager sInstance = new HostSecurityServiceManager();
    private volatile boolean mPrivacyAgreed;

    @InvokeBy(invokerClass = HostServiceManager.class, methodId = HostServiceManager.INVOKER_ID_INIT_HOST_SERVICE)
    public static void setUp() {
        HostServiceManager.setUpService(IHostSecurityService.class, sInstance);
    }

    @Override
    public void initService() {
        Logger.i(TAG, "initService, privacy agreed: " + mPrivacyAgreed);
        // The SDK starts with the app: with the consent given on an earlier start it gets the
        // EGid at once, as on the consent.
        if (!mPrivacyAgreed && HostServerProvider.getPluginDataService().isAgreePrivacy()) {
            onPrivacyAgree();
        }
    }

    @Override
    public void onPrivacyAgree() {
        mPrivacyAgreed = true;
        // The security SDK gets the device's EGid once the user agrees, and the host hands its
        // success to the plug-in (which then asks for the home's popups); with no SDK there is
        // no EGid to keep, only the success to hand on.
        HostServerProvider.getPluginDataService().onEGidSuccess();
    }

    @Override
    public String atlasSig3(String input) {
        return "";
    }

    @Override
    public String getSigFalconWrapper(String path, String params) {
        return "";
    }

    @Override
    public String getSecurityValue(int type) throws Exception {
        throw new UnsupportedOperationException("no security value " + type + " without the security SDK");
    }
}
