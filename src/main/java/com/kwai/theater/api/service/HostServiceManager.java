/*
 * Process-wide registry that maps a class key to a host service object, behind a lazily created
 * singleton. Loading the class runs initHostService, which calls setUp on a fixed list of
 * component and ad-network managers. setUpService writes into the shared static map, and
 * getHostService reads from it by exact class key. Each public static method first gives
 * PatchProxy a chance to handle the call.
 */
package com.kwai.theater.api.service;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.CommonServiceManager;
import com.kwai.theater.api.component.azeroth.AzerothServiceManager;
import com.kwai.theater.api.component.krn.KRNServiceManager;
import com.kwai.theater.api.component.video.LiveServiceManager;
import com.kwai.theater.api.component.login.LoginServiceManager;
import com.kwai.theater.api.component.pay.PayServiceManager;
import com.kwai.theater.api.component.privacy.PrivacyServiceManager;
import com.kwai.theater.api.component.push.OAIDServiceManager;
import com.kwai.theater.api.component.push.PushServiceManager;
import com.kwai.theater.api.component.robust.RobustServiceManager;
import com.kwai.theater.api.component.security.HostSecurityServiceManager;
import com.kwai.theater.api.component.share.ShareServiceManager;
import com.kwai.theater.api.component.token.KwaiTokenServiceManager;
import com.kwai.theater.api.component.uploader.UploaderServiceManager;
import com.kwai.theater.api.component.video.VideoServiceManager;
import com.kwai.theater.api.component.web.KwaiWebServiceManager;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.bd.BdAdServiceManager;
import com.kwai.theater.csj.CsjAdServiceManager;
import com.kwai.theater.gdt.GdtAdServiceManager;
import com.kwai.theater.sigmob.SigmobAdServiceManager;

import java.util.HashMap;
import java.util.Map;

public class HostServiceManager implements IHostServiceManager {
    public static final String INVOKER_ID_INIT_HOST_SERVICE = "initHostService";
    /**
     * Keyed by the exact Class object passed in, so a lookup by a supertype or interface does not
     * find an entry stored under another class.
     */
    private static final Map<Class<?>, Object> mProviders = new HashMap(32);

    /**
     * Holder is initialized only on its first use in getInstance, which creates the singleton
     * lazily.
     */
    public static final class Holder {
        private static final HostServiceManager sInstance = new HostServiceManager();

        private Holder() {
        }
    }

    static {
        // Runs once, when the class is first initialized, which also happens before the first
        // getInstance call returns.
        initHostService();
    }

    public static HostServiceManager getInstance() {
        Object result = PatchProxy.apply(null, HostServiceManager.class, "4");
        return result != PatchProxyResult.class ? (HostServiceManager) result : Holder.sInstance;
    }

    @ForInvoker(methodId = INVOKER_ID_INIT_HOST_SERVICE)
    public static void initHostService() {
        // A true result from applyVoid means a patch handled the call, so none of the setUp calls
        // run.
        if (PatchProxy.applyVoid(null, HostServiceManager.class, "1")) {
            return;
        }
        // The setUp calls run one after another in this fixed order on the class-loading thread.
        CommonServiceManager.setUp();
        AzerothServiceManager.setUp();
        KRNServiceManager.setUp();
        LiveServiceManager.setUp();
        LoginServiceManager.setUp();
        PayServiceManager.setUp();
        PrivacyServiceManager.setUp();
        OAIDServiceManager.setUp();
        PushServiceManager.setUp();
        RobustServiceManager.setUp();
        HostSecurityServiceManager.setUp();
        ShareServiceManager.setUp();
        KwaiTokenServiceManager.setUp();
        UploaderServiceManager.setUp();
        VideoServiceManager.setUp();
        KwaiWebServiceManager.setUp();
        BdAdServiceManager.setUp();
        CsjAdServiceManager.setUp();
        GdtAdServiceManager.setUp();
        SigmobAdServiceManager.setUp();
    }

    public static void setUpService(Class<?> cls, Object obj) {
        if (PatchProxy.applyVoidTwoRefs(cls, obj, null, HostServiceManager.class, "2")) {
            return;
        }
        // A second registration for the same class replaces the earlier object, because
        // HashMap.put overwrites the existing key.
        mProviders.put(cls, obj);
    }

    @Override // com.kwai.theater.api.host.IHostServiceManager
    public <T> T getHostService(Class<T> cls) {
        Object result = PatchProxy.applyOneRefs(cls, this, HostServiceManager.class, "3");
        // Returns null for a class that was never registered, and the unchecked cast cannot catch
        // a stored object of another type until the caller uses it.
        return result != PatchProxyResult.class ? (T) result : (T) mProviders.get(cls);
    }
}
