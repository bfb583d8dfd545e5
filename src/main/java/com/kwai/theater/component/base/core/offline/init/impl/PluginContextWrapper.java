/*
 * Provides plugin-aware contexts: host contexts are wrapped through PluginWrapper, new wrappers
 * are created with this provider's name, and the Application comes from ContextUtils.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.components.offline.api.core.api.AppContextProvider;
import com.kwad.library.plugin.wrapper.PluginWrapper;
import com.kwai.theater.framework.core.wrapper.ContextUtils;

public class PluginContextWrapper extends AppContextProvider {
    public PluginContextWrapper(String loaderKey) {
        super(loaderKey);
    }

    @Override
    public Context wrapContext(Context hostContext) {
        return PluginWrapper.wrap(hostContext);
    }

    @Override
    public Context createContext(@Nullable Context baseContext) {
        return PluginWrapper.createWrapper(baseContext, name);
    }

    @Override
    public Application getApplication(Context context) {
        // The context argument is ignored; the Application is taken from ContextUtils whatever is
        // passed.
        return ContextUtils.getApplication();
    }
}
