/*
 * Builds one NovelComponentImpl and registers it with ComponentsManager under the type it reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.novel.NovelComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_BusinessFeaturenovel {

    public static void init(Context context) throws Exception {
        Components components = new NovelComponentImpl();
        // The key is taken from the object being stored, so the type and the instance always
        // match.
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
