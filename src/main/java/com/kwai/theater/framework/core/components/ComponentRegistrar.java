/*
 * Fills ComponentManager's registry at startup by calling each feature's registrar in turn. Each
 * registrar builds its component, or two for feed ads, and stores it under the class its
 * getApiClass returns. Registration initializes nothing. ComponentManager.initComponents later
 * copies the registered values and sorts them by priority, so the call order here does not set
 * init order. Anything registered after that copy is initialized only lazily on lookup.
 * registerAll has to run before lookups, since getComponent returns null for a plain component
 * class that is not yet in the map.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.theater.framework.core.components.service.BannerAdRegistrar;
import com.kwai.theater.framework.core.components.service.FeedAdRegistrar;
import com.kwai.theater.framework.core.components.service.HomeRegistrar;
import com.kwai.theater.framework.core.components.service.KmpRegistrar;
import com.kwai.theater.framework.core.components.service.KrnRegistrar;
import com.kwai.theater.framework.core.components.service.LiveRegistrar;
import com.kwai.theater.framework.core.components.service.LoginRegistrar;
import com.kwai.theater.framework.core.components.service.MineRegistrar;
import com.kwai.theater.framework.core.components.service.NovelRegistrar;
import com.kwai.theater.framework.core.components.service.OfflineTkRegistrar;
import com.kwai.theater.framework.core.components.service.PayRegistrar;
import com.kwai.theater.framework.core.components.service.PushRegistrar;
import com.kwai.theater.framework.core.components.service.RecFeedRegistrar;
import com.kwai.theater.framework.core.components.service.RecSlideRegistrar;
import com.kwai.theater.framework.core.components.service.RewardRegistrar;
import com.kwai.theater.framework.core.components.service.SearchRegistrar;
import com.kwai.theater.framework.core.components.service.SecurityRegistrar;
import com.kwai.theater.framework.core.components.service.ShareRegistrar;
import com.kwai.theater.framework.core.components.service.SlideDetailRegistrar;
import com.kwai.theater.framework.core.components.service.SplashRegistrar;
import com.kwai.theater.framework.core.components.service.ThirdAdRegistrar;
import com.kwai.theater.framework.core.components.service.TokenRegistrar;
import com.kwai.theater.framework.core.components.service.UploaderRegistrar;
import com.kwai.theater.framework.core.components.service.WebRegistrar;
import com.kwai.theater.framework.core.components.service.WelfareRegistrar;

public class ComponentRegistrar {
    /**
     * An exception from any registrar propagates out and stops the sequence, so every registrar
     * after it leaves its component unregistered.
     */
    public static void registerAll(Context context) throws Exception {
        // Order matters only when two components report the same api class: registerComponent is a
        // plain map put, so the later registration replaces the earlier one.
        WelfareRegistrar.register(context);
        SearchRegistrar.register(context);
        FeedAdRegistrar.register(context);
        SlideDetailRegistrar.register(context);
        BannerAdRegistrar.register(context);
        RecFeedRegistrar.register(context);
        NovelRegistrar.register(context);
        ShareRegistrar.register(context);
        KmpRegistrar.register(context);
        RecSlideRegistrar.register(context);
        SplashRegistrar.register(context);
        SecurityRegistrar.register(context);
        ThirdAdRegistrar.register(context);
        HomeRegistrar.register(context);
        UploaderRegistrar.register(context);
        PushRegistrar.register(context);
        RewardRegistrar.register(context);
        TokenRegistrar.register(context);
        WebRegistrar.register(context);
        LoginRegistrar.register(context);
        KrnRegistrar.register(context);
        MineRegistrar.register(context);
        OfflineTkRegistrar.register(context);
        PayRegistrar.register(context);
        // This line is reached only if all twenty-four registrar calls above it return normally.
        LiveRegistrar.register(context);
    }
}
