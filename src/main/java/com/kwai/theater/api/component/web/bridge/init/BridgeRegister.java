/*
 * Holds the static entry point that registers the app's bridge modules: registerBridges calls
 * register on nine module classes in a fixed order, from merchant through UI. Its @ForInvoker
 * annotation uses methodId "register", matching METHOD_ID_REGISTER, so the two must stay in step.
 */
package com.kwai.theater.api.component.web.bridge.init;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.merchant.bridge.MerchantBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.event.EventBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.payment.PaymentBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.platform.PlatformBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.PostBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.social.SocialBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.system.SystemBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.tool.ToolBridgeModuleImpl;
import com.kwai.theater.api.component.web.bridge.bridgeModule.ui.UIBridgeModuleImpl;

public class BridgeRegister {
    public static final String METHOD_ID_REGISTER = "register";
    public static final String TAG = "BridgeCenter-Register";

    /**
     * Always reports true.
     */
    public static boolean autoRegisterBridgesInPlugin() {
        return true;
    }

    @ForInvoker(methodId = "register")
    public static void registerBridges() {

        if (PatchProxy.applyVoid(null, BridgeRegister.class, "1")) {
            return;
        }

        // Each module registers itself; nothing here catches exceptions, so a module that throws
        // stops the registrations listed after it.
        MerchantBridgeModuleImpl.register();
        EventBridgeModuleImpl.register();
        PaymentBridgeModuleImpl.register();
        PlatformBridgeModuleImpl.register();
        PostBridgeModuleImpl.register();
        SocialBridgeModuleImpl.register();
        SystemBridgeModuleImpl.register();
        ToolBridgeModuleImpl.register();
        UIBridgeModuleImpl.register();
    }
}
