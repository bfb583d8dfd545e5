/*
 * Creates a SlideFeedAdComponentImpl and hands it to ComponentsManager, keyed by the components
 * type it reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.feedAd.SlideFeedAdComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeatureadFeed {
  public static void init(Context context) throws Exception {
    final Components components = new SlideFeedAdComponentImpl();
    // Any exception from the constructor or from register is not caught here; it reaches the
    // caller of init.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
