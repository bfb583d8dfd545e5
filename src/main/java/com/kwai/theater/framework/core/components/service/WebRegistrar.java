/*
 * Registers a WebComponent with ComponentManager, keyed by its api class.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.web.WebComponent;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class WebRegistrar {
    public static void register(Context context) throws Exception {
        Component componentWeb = new WebComponent();
        // Whether it initializes before consent depends on its isAllowedBeforeConsent during
        // initComponents.
        ComponentManager.registerComponent(componentWeb.getApiClass(), componentWeb);
    }
}
