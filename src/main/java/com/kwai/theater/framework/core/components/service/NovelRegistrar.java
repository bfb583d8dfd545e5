/*
 * Registers NovelServiceImpl as a component with ComponentManager under its getApiClass key.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.novel.NovelServiceImpl;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class NovelRegistrar {
    public static void register(Context context) throws Exception {
        Component component = new NovelServiceImpl();
        // Later lookups of that class go through getComponent, which initializes it lazily if
        // needed.
        ComponentManager.registerComponent(component.getApiClass(), component);
    }
}
