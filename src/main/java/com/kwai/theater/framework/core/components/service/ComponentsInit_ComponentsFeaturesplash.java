/*
 * Instantiates SplashComponentImpl and registers it with ComponentsManager under the type that the
 * instance reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.splash.SplashComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeaturesplash {
  public static void init(Context context) throws Exception {
    final Components components = new SplashComponentImpl();
    // The key and the registered value come from the same object, so they always belong together.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
