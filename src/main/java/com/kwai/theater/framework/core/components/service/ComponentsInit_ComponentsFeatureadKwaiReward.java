/*
 * Registers a new KwaiRewardComponentImpl with ComponentsManager, using the components type that
 * the new instance itself returns as the key.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.ad.kwai.reward.KwaiRewardComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeatureadKwaiReward {
  public static void init(Context context) throws Exception {
    final Components components = new KwaiRewardComponentImpl();
    // The instance is created and then registered in one step, so there is no window where a
    // half-built component is registered.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
