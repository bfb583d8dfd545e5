/*
 * Registers a RecSlideComponent with ComponentManager, keyed by its api class.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.recslide.RecSlideComponent;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class RecSlideRegistrar {
    public static void register(Context context) throws Exception {
        Component component = new RecSlideComponent();
        // When initComponents runs, its position in the init order follows its priority value.
        ComponentManager.registerComponent(component.getApiClass(), component);
    }
}
