/*
 * Registers an OfflineTkComponent with ComponentManager, keyed by the class its getApiClass
 * returns.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwad.components.offline.tk.OfflineTkComponent;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class OfflineTkRegistrar {
    public static void register(Context context) throws Exception {
        Component componentOfflineTk = new OfflineTkComponent();
        // Its init order among the others comes from its priority, not from this call.
        ComponentManager.registerComponent(componentOfflineTk.getApiClass(), componentOfflineTk);
    }
}
