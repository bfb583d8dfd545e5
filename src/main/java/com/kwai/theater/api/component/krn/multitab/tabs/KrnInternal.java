/*
 * Implements KrnInternalPlugin by handing each call to a plugin fetched from PluginManager on
 * every call, so nothing is cached here. If that lookup returns null, the query methods return
 * false, the factory methods return null and the void methods do nothing. isAvailable is the only
 * method that never consults the plugin.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.kuaishou.krn.model.LaunchModel;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnReactContainerViewWrapper;
import com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin;
import com.velbeno.utility.plugin.PluginManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KrnInternal implements KrnInternalPlugin {
    @NotNull
    public static final KrnInternal INSTANCE = new KrnInternal();

    private KrnInternal() {
    }

    /**
     * Fetched fresh each time, so a plugin registered later is picked up; callers must handle
     * null.
     */
    private final KrnInternalPlugin getKrnInternalPlugin() {
        Object result = PatchProxy.apply(this, KrnInternal.class, "9");
        if (result != PatchProxyResult.class) {
            return (KrnInternalPlugin) result;
        }
        return (KrnInternalPlugin) PluginManager.get(467179769);
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    public boolean isAvailable() {
        return true;
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    public void initialize(@Nullable String source) {
        if (PatchProxy.applyVoidOneRefs(source, this, KrnInternal.class, "4")) {
            return;
        }
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        if (krnInternalPlugin != null) {
            krnInternalPlugin.initialize(source);
        }
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    public boolean isV8LibraryReady() {
        Object result = PatchProxy.apply(this, KrnInternal.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        // False either when the plugin is missing or when it reports that the library is not
        // ready, and callers cannot tell which.
        return krnInternalPlugin != null && krnInternalPlugin.isV8LibraryReady();
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    public boolean isV8LiteLibraryReady() {
        Object result = PatchProxy.apply(this, KrnInternal.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        // Same rule as isV8LibraryReady, applied to the lite library.
        return krnInternalPlugin != null && krnInternalPlugin.isV8LiteLibraryReady();
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    public boolean hasReadyInstance() {
        Object result = PatchProxy.apply(this, KrnInternal.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        // A missing plugin reads as having no ready instance.
        return krnInternalPlugin != null && krnInternalPlugin.hasReadyInstance();
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    @Nullable
    public Fragment createKrnFragment(@NotNull LaunchModel launchModel) {
        Object result = PatchProxy.applyOneRefs(launchModel, this, KrnInternal.class, "5");
        if (result != PatchProxyResult.class) {
            return (Fragment) result;
        }
        // The launch model goes to the plugin unchanged; a null result can mean either a missing
        // plugin or a plugin that returned null.
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        if (krnInternalPlugin != null) {
            return krnInternalPlugin.createKrnFragment(launchModel);
        }
        return null;
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    @Nullable
    public View createKrnContainerView(@NotNull Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, KrnInternal.class, "6");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // Builds the view with the given context; a null return must be handled by the caller.
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        if (krnInternalPlugin != null) {
            return krnInternalPlugin.createKrnContainerView(context);
        }
        return null;
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    @Nullable
    public IKrnReactContainerViewWrapper createKrnReactContainerWrapper(@NotNull Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, KrnInternal.class, "7");
        if (result != PatchProxyResult.class) {
            return (IKrnReactContainerViewWrapper) result;
        }
        // Same forwarding as createKrnContainerView, returning the wrapper interface instead of a
        // bare View.
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        if (krnInternalPlugin != null) {
            return krnInternalPlugin.createKrnReactContainerWrapper(context);
        }
        return null;
    }

    @Override // com.kwai.theater.api.component.krn.multitab.listener.KrnInternalPlugin
    public void setLoadErrorTip(@Nullable View errorView, @Nullable Throwable error, @Nullable Object krnContext) {
        if (PatchProxy.applyVoidThreeRefs(errorView, error, krnContext, this, KrnInternal.class, "8")) {
            return;
        }
        // All three arguments are passed on as given, nulls included; without a plugin the error
        // tip is not shown.
        KrnInternalPlugin krnInternalPlugin = getKrnInternalPlugin();
        if (krnInternalPlugin != null) {
            krnInternalPlugin.setLoadErrorTip(errorView, error, krnContext);
        }
    }
}
