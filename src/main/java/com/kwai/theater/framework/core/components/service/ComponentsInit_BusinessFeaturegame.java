package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.game.GameComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_BusinessFeaturegame {

    public static void init(Context context) throws Exception {
        Components components = new GameComponentImpl();
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
