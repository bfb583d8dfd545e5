/*
 * Builds one OfflineTkComponent and registers it with ComponentsManager under the type it reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwad.components.offline.tk.OfflineTkComponent;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsOfflineOfflineTk {

    /**
     * Each call creates a new OfflineTkComponent and registers it again, because no earlier call
     * is remembered here.
     */
    public static void init(Context context) throws Exception {
        Components components = new OfflineTkComponent();
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
