/*
 * Builds one RecSlideComponentImpl and registers it with ComponentsManager under the type it
 * reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.recslide.RecSlideComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_BusinessFeaturerecSlide {

    public static void init(Context context) throws Exception {
        Components components = new RecSlideComponentImpl();
        // The registration key comes from the instance's own getComponentsType rather than from a
        // type named in this class.
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
