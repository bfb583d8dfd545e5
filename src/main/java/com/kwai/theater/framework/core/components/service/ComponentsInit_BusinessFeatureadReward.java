/*
 * Builds one RewardAdComponentImpl and registers it with ComponentsManager under the type it
 * reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.reward.RewardAdComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_BusinessFeatureadReward {

    public static void init(Context context) throws Exception {
        Components components = new RewardAdComponentImpl();
        // The key is read from the object being stored, so the registered type always matches that
        // instance.
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
