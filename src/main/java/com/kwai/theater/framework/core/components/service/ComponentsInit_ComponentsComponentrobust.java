package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.robust.RobustComponentsImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsComponentrobust {

    public static void init(Context context) throws Exception {
        Components components = new RobustComponentsImpl();
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
