package com.kwai.theater.component.base.core.offline.init;

import android.content.Context;

import com.kwai.theater.component.base.core.offline.api.tk.TKModuleComponents;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.framework.core.components.ComponentsManager;

/**
 * Starts the offline components at init (InitManager.initOfflineComponents): the TK engine, the
 * one the plug-in looks up (TachikomaComponents), is readied with the plug-in's context ahead of
 * the first TK page or template preload. Where the engine is not registered there is nothing to
 * start. An engine that is also the offline TK module is then the TKModuleComponents that TK
 * pages wait on (their load listeners hear it loaded).
 */
public final class OfflineCompoInitModule {
    private OfflineCompoInitModule() {
    }

    public static void init(Context context) {
        TachikomaComponents tkComponents = ComponentsManager.get(TachikomaComponents.class);
        if (tkComponents != null) {
            tkComponents.initWrapper(context);
            if (tkComponents instanceof TKModuleComponents) {
                ComponentsManager.register(TKModuleComponents.class, tkComponents);
            }
        }
    }
}
