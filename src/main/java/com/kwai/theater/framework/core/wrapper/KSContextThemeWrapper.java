/*
 * Wraps a host ContextThemeWrapper so that resources, assets and the class loader come from the
 * plugin, while services, component callbacks and the application context still come from the
 * host. The base is the host with its theme removed by WrapperUtils, starting with an AppCompat
 * light no-action-bar theme. A LayoutInflater cloned for this wrapper is cached on first request.
 * getTheme builds its theme through KSWrapper.replaceTheme using the latest id given to setTheme.
 */
package com.kwai.theater.framework.core.wrapper;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.R;
import com.kwai.theater.plugin.KSPlugin;

public class KSContextThemeWrapper extends ContextThemeWrapper implements KSContext {
    private final ContextThemeWrapper mHostContext;
    private Resources.Theme mTheme;
    private LayoutInflater mInflater;
    /**
     * Tracks the theme id handed to KSWrapper.replaceTheme. It starts as the constructor's theme
     * and follows setTheme.
     */
    private int mThemeResId;

    public KSContextThemeWrapper(ContextThemeWrapper host) {
        super(WrapperUtils.getContextWithoutTheme(host), R.style.Theme_AppCompat_Light_NoActionBar);
        mHostContext = host;
        mThemeResId = R.style.Theme_AppCompat_Light_NoActionBar;
    }

    @Override
    public Context getApplicationContext() {
        return KSWrapper.wrapContextIfNeed(mHostContext.getApplicationContext());
    }

    @Override
    public AssetManager getAssets() {
        return KSPlugin.getInstance().getResources().getAssets();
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
            // The inflater is cloned from the host once, bound to this wrapper rather than the
            // host, and reused. Every other service name is answered by the host.
            if (mInflater == null) {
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
            // A failure in the superclass is printed and swallowed, leaving theme null for the
            // replaceTheme call.
            theme = super.getTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A theme is requested from KSWrapper.replaceTheme only when none is cached or when the
        // cached one is the very object the superclass returned. Otherwise the cached result is
        // returned as is.
        if (mTheme == null || mTheme == theme) {
            mTheme = KSWrapper.replaceTheme(theme, mTheme, mThemeResId);
        }
        return mTheme;
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Registration goes to the host, and unregisterComponentCallbacks forwards the same way so
        // the pair stays matched.
        mHostContext.registerComponentCallbacks(callback);
    }

    @Override
    public void setTheme(int resid) {
        // The id is stored so that the next replaceTheme call in getTheme uses it.
        mThemeResId = resid;
        super.setTheme(resid);
    }


    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        mHostContext.unregisterComponentCallbacks(callback);
    }
}
