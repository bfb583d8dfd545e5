package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadBanner;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadFeed;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadLive;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturegame;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturenovel;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturerecSlide;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturesearch;

/**
 * The registrations of {@link ComponentsInit} whose component does not compile yet, kept out of the
 * build (build/excluded.txt). Each line moves back into ComponentsInit.init, in this order, once its
 * component compiles.
 */
class ComponentsInitRest {

    static void init(Context context) throws Exception {
        ComponentsInit_BusinessFeaturesearch.init(context);
        ComponentsInit_BusinessFeatureadFeed.init(context);
        ComponentsInit_BusinessFeatureadBanner.init(context);
        ComponentsInit_BusinessFeaturegame.init(context);
        ComponentsInit_BusinessFeaturenovel.init(context);
        ComponentsInit_BusinessFeaturerecSlide.init(context);
        ComponentsInit_BusinessFeatureadLive.init(context);
    }

}
