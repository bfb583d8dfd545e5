/*
 * Builds one SecurityComponentsImpl and registers it with ComponentsManager under the type that
 * instance reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.security.SecurityComponentsImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsComponentsecurity {

    /**
     * Each call creates a fresh SecurityComponentsImpl and registers it again, because nothing
     * here remembers an earlier call.
     */
    public static void init(Context context) throws Exception {
        Components components = new SecurityComponentsImpl();
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
