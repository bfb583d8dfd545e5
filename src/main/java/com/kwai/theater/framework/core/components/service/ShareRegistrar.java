/*
 * Registers ShareComponentImpl with ComponentManager, keyed by its api class.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.share.ShareComponentImpl;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class ShareRegistrar {
    public static void register(Context context) throws Exception {

        Component component = new ShareComponentImpl();
        // A null api class would make the ConcurrentHashMap put throw NullPointerException and
        // stop registerAll.
        ComponentManager.registerComponent(component.getApiClass(), component);
    }
}
