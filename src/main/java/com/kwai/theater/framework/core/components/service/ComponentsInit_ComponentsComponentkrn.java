/*
 * Builds one KRNComponentImpl and registers it with ComponentsManager under the type it reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.krn.KRNComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsComponentkrn {

    /**
     * Each call creates a new KRNComponentImpl and registers it again, because no earlier call is
     * remembered here.
     */
    public static void init(Context context) throws Exception {
        Components components = new KRNComponentImpl();
        ComponentsManager.register(components.getComponentsType(), components);
    }
}
