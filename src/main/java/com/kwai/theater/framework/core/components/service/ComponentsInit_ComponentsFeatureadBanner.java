/*
 * Builds an AdBannerComponentImpl and registers it with ComponentsManager under the type that
 * instance reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.feedAd.banner.AdBannerComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeatureadBanner {
  public static void init(Context context) throws Exception {
    final Components components = new AdBannerComponentImpl();
    // The key is read from the instance rather than fixed here, so whatever getComponentsType
    // returns decides the slot.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
