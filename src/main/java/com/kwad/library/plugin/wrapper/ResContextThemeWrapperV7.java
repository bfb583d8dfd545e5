/*
 * Wraps an appcompat ContextThemeWrapper so that resources, class loader, application context,
 * system services and theme pass through PluginContextUtils with the APK path given at
 * construction. Component callbacks go straight to the wrapped context. Each overridden method
 * except getBaseContext and getDelegatedContext first asks PatchProxy, and any value other than
 * the PatchProxyResult class marker replaces the normal result. The constructor and setTheme keep
 * themeResId current, and getTheme uses it when wrapping the theme.
 */
package com.kwad.library.plugin.wrapper;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.view.ContextThemeWrapper;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.JavaCalls;

/**
 * 为Activity提供插件Application得资源以及类加载器
 */
@SuppressLint("RestrictedApi")
public class ResContextThemeWrapperV7 extends ContextThemeWrapper implements DelegatedContextProvider {

    /**
     * Holds the constructor's apkPath and is passed to every PluginContextUtils wrap call.
     */
    private String pluginName;
    /**
     * Holds the theme last returned by getTheme and stays null until the first call.
     */
    private Resources.Theme cachedTheme;
    private final ContextThemeWrapper wrappedContext;
    /**
     * Stays 0 if the reflective read throws or returns null.
     */
    private int themeResId;

    public ResContextThemeWrapperV7(ContextThemeWrapper baseContext, String apkPath) {
        super(baseContext, baseContext.getThemeResId());
        this.wrappedContext = baseContext;
        this.pluginName = apkPath;
        // 通过反射读取 getThemeResId,失败时忽略
        try {
            Object resId = JavaCalls.callMethod(baseContext, "getThemeResId");
            if (resId != null) {
                themeResId = (int) resId;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // A true result means the call was handled, so delegation is skipped.
        if (PatchProxy.applyVoidOneRefs(callback, this, ResContextThemeWrapperV7.class, "1")) {
            return;
        }
        wrappedContext.registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, ResContextThemeWrapperV7.class, "2")) {
            return;
        }
        wrappedContext.unregisterComponentCallbacks(callback);
    }


    @Override
    public Context getApplicationContext() {
        Object result = PatchProxy.apply(this, ResContextThemeWrapperV7.class, "3");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        return PluginContextUtils.wrapApplicationContext(wrappedContext.getApplicationContext(), pluginName);
    }

    @Override
    public Context getBaseContext() {
        return wrappedContext;
    }

    @Override
    public ClassLoader getClassLoader() {
        Object result = PatchProxy.apply(this, ResContextThemeWrapperV7.class, "7");
        if (result != PatchProxyResult.class) {
            return (ClassLoader) result;
        }
        // The class loader comes from super, which ContextWrapper takes from the base context
        // passed to the constructor.
        return PluginContextUtils.wrapClassLoader(super.getClassLoader(), pluginName);
    }

    @Override
    public Context getDelegatedContext() {
        return wrappedContext;
    }

    @Override
    public Resources getResources() {
        Object result = PatchProxy.apply(this, ResContextThemeWrapperV7.class, "4");
        if (result != PatchProxyResult.class) {
            return (Resources) result;
        }
        return PluginContextUtils.wrapResources(wrappedContext.getResources(), pluginName);
    }

    @Override
    public Object getSystemService(String name) {
        Object result = PatchProxy.applyOneRefs(name, this, ResContextThemeWrapperV7.class, "8");
        if (result != PatchProxyResult.class) {
            return result;
        }
        return PluginContextUtils.wrapSystemService(wrappedContext.getSystemService(name), name, this);
    }

    @Override
    public Resources.Theme getTheme() {
        Object result = PatchProxy.apply(this, ResContextThemeWrapperV7.class, "6");
        if (result != PatchProxyResult.class) {
            return (Resources.Theme) result;
        }
        Resources.Theme theme = null;
        try {
            // If super.getTheme throws, the trace is printed and a null theme is still handed to
            // wrapTheme.
            theme = super.getTheme();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // The theme is rewrapped only when nothing is cached or super returns the cached object
        // itself. On the first call cachedTheme is null, so super's theme is wrapped with
        // themeResId. A later call that gets a different object from super reuses the cached
        // theme.
        if (cachedTheme == null || cachedTheme == theme) {
            cachedTheme = PluginContextUtils.wrapTheme(theme, cachedTheme, themeResId, pluginName);
        }
        return cachedTheme;
    }

    @Override
    public void setTheme(int resId) {
        if (PatchProxy.applyVoidInt(ResContextThemeWrapperV7.class, "5", this, resId)) {
            return;
        }
        // Stored before super.setTheme so the next rewrap in getTheme uses the new id.
        themeResId = resId;
        super.setTheme(resId);
    }
}
