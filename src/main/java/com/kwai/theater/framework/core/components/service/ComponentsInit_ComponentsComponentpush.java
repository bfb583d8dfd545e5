/*
 * Builds one PushComponentImpl and registers it with ComponentsManager under the type it reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.components.push.PushComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsComponentpush {

    public static void init(Context context) throws Exception {
        Components components = new PushComponentImpl();
        // The key is read from the object being stored, so the registered type always belongs to
        // this instance.
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
