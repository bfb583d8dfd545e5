/*
 * Plays the same role as the platform-theme wrapper, but for an AppCompat ContextThemeWrapper
 * host. Resources come from the plugin, the class loader is replaced through KSWrapper, and
 * services, component callbacks and the application context are served by the host. Unlike that
 * variant, the host itself is the base, its own theme id is kept, and getAssets is not overridden.
 * The cached inflater and the getTheme logic behave the same way.
 */
package com.kwai.theater.framework.core.wrapper;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.kwai.theater.plugin.KSPlugin;

public class KSContextThemeWrapperV7 extends ContextThemeWrapper implements KSContext {
    private final ContextThemeWrapper mHostContext;
    private Resources.Theme mTheme;
    private LayoutInflater mInflater;
    private int mThemeResId;

    public KSContextThemeWrapperV7(ContextThemeWrapper host) {
        super(host, host.getThemeResId());
        mHostContext = host;
        // Kept so getTheme passes the host's theme id to replaceTheme until setTheme changes it.
        mThemeResId = host.getThemeResId();
    }

    @Override
    public Context getApplicationContext() {
        return KSWrapper.wrapContextIfNeed(mHostContext.getApplicationContext());
    }

    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }

    @Override
    public ClassLoader getClassLoader() {
        return KSWrapper.replaceExternalClassLoader(super.getClassLoader());
    }

    @Override
    @NonNull
    public Context getDelegatedContext() {
        return mHostContext;
    }


    @Override
    public Resources getResources() {
        return KSPlugin.getInstance().getResources();
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // The inflater is cloned once for this wrapper and cached, and other services come
                // from the host.
                mInflater = WrapperUtils.cloneLayoutInflater(mHostContext, this);
            }
            return mInflater;
        }
        return mHostContext.getSystemService(name);
    }


    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = null;
        try {
            theme = super.getTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // replaceTheme is called again only while nothing is cached or the cached theme is the
        // superclass's own object.
        if (mTheme == null || mTheme == theme) {
            mTheme = KSWrapper.replaceTheme(theme, mTheme, mThemeResId);
        }
        return mTheme;
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        mHostContext.registerComponentCallbacks(callback);
    }

    @Override
    public void setTheme(int resid) {
        // The id is recorded so the next replaceTheme call in getTheme uses it.
        mThemeResId = resid;
        super.setTheme(resid);
    }


    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        mHostContext.unregisterComponentCallbacks(callback);
    }
}
