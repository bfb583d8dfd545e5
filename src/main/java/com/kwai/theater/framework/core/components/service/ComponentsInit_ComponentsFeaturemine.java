/*
 * Creates a MineComponentImpl and registers it with ComponentsManager under its reported
 * components type.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.mine.MineComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeaturemine {
  public static void init(Context context) throws Exception {
    final Components components = new MineComponentImpl();
    // Each init call builds a new instance before registering it; nothing here reuses an earlier
    // one.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
