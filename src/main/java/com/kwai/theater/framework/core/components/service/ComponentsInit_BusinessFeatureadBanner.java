/*
 * Builds one AdBannerComponentImpl and registers it with ComponentsManager whenever init is
 * called.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.feedAd.banner.AdBannerComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_BusinessFeatureadBanner {

    public static void init(Context context) throws Exception {
        Components components = new AdBannerComponentImpl();
        // The registration key comes from the new instance's own getComponentsType, so no type is
        // named in this class.
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
