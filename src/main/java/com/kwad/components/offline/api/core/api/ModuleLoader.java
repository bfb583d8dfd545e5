/*
 * Loads, installs and releases named modules. Loading and installing report their outcomes through
 * a ResultCallback.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;

public interface ModuleLoader {
    void loadModule(Context context, String module, ResultCallback callback);
    void installModule(Context context, String module, ResultCallback callback);
    void release(String module);
}
