package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadLive;

/**
 * The registrations of {@link ComponentsInit} whose component does not compile yet, kept out of the
 * build (build/excluded.txt). Each line moves back into ComponentsInit.init, in this order, once its
 * component compiles.
 */
class ComponentsInitRest {

    static void init(Context context) throws Exception {
        ComponentsInit_BusinessFeatureadLive.init(context);
    }

}
