/*
 * Registers an event bridge module with BridgeCenter and carries out its global event dispatch.
 * The event always goes to the web view event channel. For old-style pages it is first posted as a
 * JS event through the platform bridge module, together with the caller's callback.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.event;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.bridge.bridgeModule.platform.PlatformBridgeModule;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;
import com.kwai.yoda.event.WebViewEventCommunication;

import java.util.Objects;

public class EventBridgeModuleImpl implements EventBridgeModule {

    /**
     * Called from BridgeRegister's register step; each call registers a fresh instance under the
     * EventBridgeModule interface.
     */
    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        if (PatchProxy.applyVoid(null, EventBridgeModuleImpl.class, "1")) {
            return;
        }
        BridgeCenter.registerBridgeModule(EventBridgeModule.class, new EventBridgeModuleImpl());
    }

    @Override
    public void dispatchGlobalEvent(String type, String data, boolean supportOldWeb, String callback) {
        if (PatchProxy.isSupport(EventBridgeModuleImpl.class) && PatchProxy.applyVoidFourRefs(type, data, supportOldWeb, callback, this, EventBridgeModuleImpl.class, "2")) {
            return;
        }
        // The platform module must be registered, or requireNonNull throws and the global dispatch
        // below never runs.
        if (supportOldWeb) {
            PlatformBridgeModule module = BridgeCenter.getBridgeModule(PlatformBridgeModule.class);
            Objects.requireNonNull(module);
            module.postJsEvent(type, data, callback);
        }
        WebViewEventCommunication.getInstance().dispatchEventListenerFromJsBridge(null, type, data);
    }

    @Override
    public String getNameSpace() {
        return EventNameSpace.getNameSpace(this);
    }
}
