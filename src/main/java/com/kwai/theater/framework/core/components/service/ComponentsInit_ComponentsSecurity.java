/*
 * Creates a SecurityComponentsImpl and registers it with ComponentsManager, keyed by the
 * components type the instance returns.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.security.SecurityComponentsImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsSecurity {
  public static void init(Context context) throws Exception {
    final Components components = new SecurityComponentsImpl();
    // Any exception from the constructor or from register goes uncaught here and reaches the
    // caller of init.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
