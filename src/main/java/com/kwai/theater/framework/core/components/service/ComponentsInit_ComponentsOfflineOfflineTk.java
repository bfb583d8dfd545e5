package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwad.components.offline.tk.b_2;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsOfflineOfflineTk {

    public static void init(Context context) throws Exception {
        Components components = new b_2();
        // Registered under whatever type this instance reports. The context is not used.
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
