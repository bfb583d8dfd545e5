/*
 * Registers a KrnComponent with ComponentManager under its getApiClass key.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.krn.KrnComponent;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class KrnRegistrar {
    public static void register(Context context) throws Exception {
        Component component = new KrnComponent();
        // Registering again under the same class replaces the earlier component in the map.
        ComponentManager.registerComponent(component.getApiClass(), component);
    }
}
