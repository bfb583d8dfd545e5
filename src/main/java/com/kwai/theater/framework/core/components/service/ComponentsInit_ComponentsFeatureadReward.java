/*
 * Constructs a UnionRewardAdComponentImpl and registers it in ComponentsManager under the
 * components type that the instance reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.reward.reward.load.UnionRewardAdComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeatureadReward {
  public static void init(Context context) throws Exception {
    final Components components = new UnionRewardAdComponentImpl();
    // Because init declares throws Exception, a failure while building or registering this
    // component propagates unchanged to the caller.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
