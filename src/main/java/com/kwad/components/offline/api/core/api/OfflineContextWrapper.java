/*
 * Base for wrapping Android contexts, applications and layout inflaters on behalf of one offline
 * package, whose name each instance keeps in a public field set at construction.
 */
package com.kwad.components.offline.api.core.api;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

public abstract class OfflineContextWrapper {
    public String mOfflinePackageName;

    public OfflineContextWrapper(String offlinePkgName) {
        this.mOfflinePackageName = offlinePkgName;
    }

    /**
     * The source context may be null.
     */
    public abstract Context wrapContextIfNeed(@Nullable Context sourceContext);

    @Deprecated
    public abstract Context unwrapContextIfNeed(Context context);

    public abstract Application wrapGetApplication(Context sourceContext);

    public abstract LayoutInflater wrapInflaterIfNeed(LayoutInflater inflater);
}
