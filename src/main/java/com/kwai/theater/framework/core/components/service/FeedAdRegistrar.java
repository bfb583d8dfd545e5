/*
 * Registers the feed ad component and its loader implementation as two separate ComponentManager
 * entries, each keyed by its own getApiClass.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.feedAd.FeedAdComponent;
import com.kwai.theater.component.feedAd.loader.impl.FeedAdLoaderImpl;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.components.ComponentManager;

public class FeedAdRegistrar {
    public static void register(Context context)  throws Exception {
        final Component feedAdComponent = new FeedAdComponent();
        ComponentManager.registerComponent(feedAdComponent.getApiClass(), feedAdComponent);

        final Component feedAdLoader = new FeedAdLoaderImpl();
        // If both report the same api class, this put replaces the feed ad component in the map.
        ComponentManager.registerComponent(feedAdLoader.getApiClass(), feedAdLoader);
    }
}
