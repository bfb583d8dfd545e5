/*
 * Calls each feature module's init entry once, in the fixed sequence written below, passing every
 * entry the same context. This sequence is only call order: ComponentsManager.init decides startup
 * order by priority, not by this list. The method declares throws Exception and catches nothing,
 * so an exception from any entry aborts all the calls after it.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadBanner;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadFeed;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadLive;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadReward;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturegame;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturehome;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturelogin;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturemine;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturenovel;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturerecFeed;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturerecSlide;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturesearch;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureslideDetail;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturesplash;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturethirdAd;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturewelfare;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentkmp;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentkrn;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentkwaitoken;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentpay;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentpush;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentrobust;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentsecurity;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentshare;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentuploader;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentweb;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsOfflineOfflineTk;

/**
 * Holds only a static method, and no code here creates an instance.
 */
public class ComponentsInit {

    /**
     * The context is passed unchanged to every entry. Nothing records that this ran, so a second
     * call runs every entry again.
     */
    public static void init(Context context) throws Exception {
        // PatchProxy hook: when it reports the call as handled, none of the entries below run. The
        // same guard opens many methods in these files.
        if (PatchProxy.applyVoidOneRefs(context, null, ComponentsInit.class, "1")) {
            return;
        }
        // Order matters if an entry relies on work done by an earlier one or throws. A throw from
        // this first call skips all 26 calls after it.
        ComponentsInit_BusinessFeaturewelfare.init(context);
        ComponentsInit_BusinessFeaturesearch.init(context);
        ComponentsInit_BusinessFeatureadFeed.init(context);
        ComponentsInit_BusinessFeatureslideDetail.init(context);
        ComponentsInit_BusinessFeatureadBanner.init(context);
        ComponentsInit_BusinessFeaturerecFeed.init(context);
        ComponentsInit_BusinessFeaturegame.init(context);
        ComponentsInit_ComponentsComponentshare.init(context);
        ComponentsInit_BusinessFeaturenovel.init(context);
        ComponentsInit_ComponentsComponentkmp.init(context);
        ComponentsInit_BusinessFeaturerecSlide.init(context);
        ComponentsInit_BusinessFeaturesplash.init(context);
        ComponentsInit_ComponentsComponentsecurity.init(context);
        ComponentsInit_BusinessFeaturethirdAd.init(context);
        ComponentsInit_BusinessFeaturehome.init(context);
        ComponentsInit_ComponentsComponentuploader.init(context);
        ComponentsInit_ComponentsComponentpush.init(context);
        ComponentsInit_ComponentsComponentkwaitoken.init(context);
        ComponentsInit_BusinessFeatureadReward.init(context);
        ComponentsInit_ComponentsComponentweb.init(context);
        ComponentsInit_BusinessFeaturelogin.init(context);
        ComponentsInit_ComponentsComponentrobust.init(context);
        ComponentsInit_ComponentsComponentkrn.init(context);
        ComponentsInit_BusinessFeaturemine.init(context);
        ComponentsInit_ComponentsOfflineOfflineTk.init(context);
        ComponentsInit_ComponentsComponentpay.init(context);
        // Last entry; it runs only if all 26 earlier calls returned without throwing.
        ComponentsInit_BusinessFeatureadLive.init(context);
    }

}
