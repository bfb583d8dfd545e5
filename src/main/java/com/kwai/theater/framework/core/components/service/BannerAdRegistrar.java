/*
 * Registers one BannerComponent in ComponentManager under the class its getApiClass returns.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.feedAd.banner.BannerComponent;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class BannerAdRegistrar {
    public static void register(Context context) throws Exception {
        Component componentBanner = new BannerComponent();
        // Initialization comes later, through initComponents or the first getComponent lookup of
        // that class.
        ComponentManager.registerComponent(componentBanner.getApiClass(), componentBanner);
    }
}
