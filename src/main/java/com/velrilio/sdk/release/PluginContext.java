/*
 * A theme-aware context for code running inside a plugin. It reports the plugin's package name,
 * resources, assets and class loader, while other system services come from the original base
 * context. Its superclass base is the innermost context below any ContextThemeWrapper layers, and
 * its theme resource is copied by reflection. The layout inflater is a clone of the base context's
 * inflater bound to this context, so views inflated through it resolve against the plugin's
 * resources. Both the inflater and the theme are created on first request and reused after that.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

public class PluginContext extends ContextThemeWrapper {

    public final String packageName;

    public final Context baseContext;

    public final Resources resources;

    public final PluginClassLoader classLoader;

    public LayoutInflater layoutInflater;

    public Resources.Theme theme;

    public Configuration overrideConfiguration;

    public PluginContext(Context baseContext, String packageName, Resources resources, PluginClassLoader classLoader) {
        // The superclass receives the unwrapped base and the theme resource id read from
        // baseContext, while baseContext itself is kept for getSystemService.
        super(unwrap(baseContext), themeResourceOf(baseContext));
        this.packageName = packageName;
        this.baseContext = baseContext;
        this.resources = resources;
        this.classLoader = classLoader;
    }

    private static int themeResourceOf(Context context) {
        int theme = 0;
        if (context instanceof ContextThemeWrapper) {
            try {
                // Reads the private mThemeResource field; on any failure the id becomes 0, and the
                // stack trace is printed only when debug logging is on.
                theme = (Integer) ReflectUtils.getFieldValue(context, "mThemeResource");
            } catch (Throwable e) {
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
                theme = 0;
            }
        }
        return theme;
    }

    /**
     * Strips every ContextThemeWrapper layer, so passing an Activity returns its base context
     * rather than the Activity itself.
     */
    public static Context unwrap(Context context) {
        Context c = context;
        if (c instanceof ContextThemeWrapper) {
            return unwrap(((ContextThemeWrapper) c).getBaseContext());
        }

        return c;
    }

    @Override
    public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // An override is stored only while resources is null and none was set before; otherwise
        // IllegalStateException is thrown.
        if (resources != null) {
            throw new IllegalStateException("getResources() or getAssets() has already been called");
        }
        if (this.overrideConfiguration != null) {
            throw new IllegalStateException("Override configuration has already been set");
        } else {
            this.overrideConfiguration = new Configuration(overrideConfiguration);
        }
    }

    @Override
    public final Context createConfigurationContext(Configuration overrideConfiguration) {
        Context context = super.createConfigurationContext(overrideConfiguration);
        // This plugin's Resources are written into the new context's mResources field, replacing
        // those created for the configuration.
        ReflectUtils.setFieldValue(context, "mResources", resources);
        return context;
    }

    @Override
    public final AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public final Context getBaseContext() {
        Context context = super.getBaseContext();
        // Skips one more layer, so callers see the context beneath the ContextWrapper that the
        // superclass holds.
        if (context instanceof ContextWrapper) {
            return ((ContextWrapper) context).getBaseContext();
        }

        return context;
    }

    @Override
    public final ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    @Override
    public final Resources getResources() {
        return resources;
    }

    @Override
    public final Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                // The base inflater is cloned into this context and
                // ViewFactoryFixer.clearInflaterFactories is applied to the clone once, at
                // creation.
                this.layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                ViewFactoryFixer.clearInflaterFactories(layoutInflater);
            }
            return this.layoutInflater;
        } else {
            // Every other service comes from the original baseContext, not the unwrapped one.
            return baseContext.getSystemService(name);
        }
    }

    @Override
    public final Resources.Theme getTheme() {
        if (theme == null) {
            // The first theme is built from the plugin resources and seeded with the superclass
            // theme's attributes.
            theme = resources.newTheme();
            theme.setTo(super.getTheme());
        }
        return theme;
    }

    @Override
    public final void setTheme(int resid) {
        // Unlike getTheme, a theme created here is not seeded from the superclass theme; resid is
        // applied on top, with force set so it overrides.
        if (theme == null) {
            theme = resources.newTheme();
        }
        theme.applyStyle(resid, true);
    }
}
