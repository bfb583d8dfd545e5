/*
 * Registers an UploaderComponent with ComponentManager under its getApiClass key.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.uploader.UploaderComponent;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class UploaderRegistrar {
    public static void register(Context context) throws Exception {
        Component component = new UploaderComponent();
        // A null api class would make the ConcurrentHashMap put throw NullPointerException here.
        ComponentManager.registerComponent(component.getApiClass(), component);
    }
}
