/*
 * Builds two components, SlideFeedAdComponentImpl and KMPKwaiNativeAdComponentImpl, and registers
 * each with ComponentsManager under the type that instance reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.feedAd.SlideFeedAdComponentImpl;
import com.kwai.theater.component.feedAd.loader.impl.KMPKwaiNativeAdComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_BusinessFeatureadFeed {

    public static void init(Context context) throws Exception {
        Components components = new SlideFeedAdComponentImpl();
        // This register call runs before the second object is built, so if it throws,
        // KMPKwaiNativeAdComponentImpl is never created or registered.
        ComponentsManager.register(components.getComponentsType(), components);
        Components kmpNativeAdComponents = new KMPKwaiNativeAdComponentImpl();
        ComponentsManager.register(kmpNativeAdComponents.getComponentsType(), kmpNativeAdComponents);
    }
}
