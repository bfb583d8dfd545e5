/*
 * Abstract base that supplies the host Application and derived Contexts, labelled by a name.
 */
package com.kwad.components.offline.api.core.api;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

public abstract class AppContextProvider {
    public String name;

    public AppContextProvider(String name) {
        this.name = name;
    }

    public abstract Application getApplication(Context context);

    /**
     * The context may be null, so implementations must handle that case.
     */
    public abstract Context createContext(@Nullable Context context);

    @Deprecated
    public abstract Context wrapContext(Context context);
}
