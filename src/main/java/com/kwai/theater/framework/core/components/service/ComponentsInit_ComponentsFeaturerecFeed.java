/*
 * Builds a CtTubeComponentsImpl and registers it with ComponentsManager under the components type
 * that instance reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.tube.CtTubeComponentsImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeaturerecFeed {
  public static void init(Context context) throws Exception {
    final Components components = new CtTubeComponentsImpl();
    // The registration key is taken from the instance, so its getComponentsType result selects the
    // slot it fills.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
