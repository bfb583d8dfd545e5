/*
 * Builds a LoginComponentImpl and registers it with ComponentsManager under its reported
 * components type.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.login.LoginComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsLogin {
  public static void init(Context context) throws Exception {
    final Components components = new LoginComponentImpl();
    // Because init declares throws Exception, a failure here propagates to whatever code calls
    // init.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
