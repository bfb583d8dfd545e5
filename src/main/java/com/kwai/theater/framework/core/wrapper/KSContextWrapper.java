/*
 * Plain ContextWrapper version of the plugin context, taking any host Context as its base.
 * Resources come from the plugin, the class loader goes through KSWrapper, and services, callbacks
 * and the application context are served by the host. The theme id is read from the host by
 * WrapperUtils at construction and passed to KSWrapper.replaceTheme in getTheme.
 */
package com.kwai.theater.framework.core.wrapper;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.kwai.theater.plugin.KSPlugin;

public class KSContextWrapper extends ContextWrapper implements KSContext {

    private Context mHostContext;
    /**
     * -1 is only the field default; the constructor overwrites it with
     * WrapperUtils.getThemeResId(base).
     */
    private int mThemeResId = -1;
    private LayoutInflater mInflater;
    private Resources.Theme mTheme;

    public KSContextWrapper(Context base) {
        super(base);
        this.mHostContext = base;
        mThemeResId = WrapperUtils.getThemeResId(base);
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
                // Cloned once from the host, bound to this wrapper and cached, while other
                // services come from the host.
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
            // ContextWrapper forwards getTheme to the base, so theme is the host's theme object.
            // replaceTheme runs again while the cached theme is still that object.
            theme = super.getTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        mThemeResId = resid;
        // ContextWrapper forwards setTheme to the base context, so the host receives the new id as
        // well.
        super.setTheme(resid);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        mHostContext.unregisterComponentCallbacks(callback);
    }
}
