/*
 * Instantiates PushComponentImpl and hands it to ComponentsManager, keyed by its own components
 * type.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.components.push.PushComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsPush {
  public static void init(Context context) throws Exception {
    final Components components = new PushComponentImpl();
    // Each call to init builds a new instance before registering it; no earlier one is reused.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
