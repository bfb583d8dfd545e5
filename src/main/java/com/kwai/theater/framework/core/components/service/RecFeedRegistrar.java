/*
 * Registers RecFeedServiceImpl as a component with ComponentManager under its getApiClass key.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.recfeed.RecFeedServiceImpl;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class RecFeedRegistrar {
    public static void register(Context context) throws Exception {
        Component component = new RecFeedServiceImpl();
        // A null api class would make the ConcurrentHashMap put throw NullPointerException here.
        ComponentManager.registerComponent(component.getApiClass(), component);
    }
}
