/*
 * Builds the set of danmaku managers and the registry of services for one danmaku setup. A caller
 * runs create(config), which passes the config to the subclass hook registerManagerAndService.
 * That hook fills the manager list through register and the service registry through
 * registerService. create returns the same factory, so getManagers and getServices are read from
 * its result once the hook has run. Both containers live as long as the factory, so calling create
 * again runs the hook again against the same list and registry.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager;
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuService;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDanmakuManagerFactory {
    /**
     * Maps service interface types to the objects that implement them. It is filled by
     * registerService and exposed live through getServices.
     */
    @NotNull
    private DanmakuServiceRegistry mServiceRegistry;
    /**
     * Holds managers in registration order. register keeps each instance, compared by equals, at
     * most once.
     */
    @NotNull
    private List<BaseDanmakuManager> mManagerList;

    public BaseDanmakuManagerFactory() {
        // PatchProxy may handle the constructor itself. Otherwise both containers start empty
        // here.
        if (PatchProxy.applyVoid(this, BaseDanmakuManagerFactory.class, "1")) {
            return;
        }
        this.mServiceRegistry = new DanmakuServiceRegistry();
        this.mManagerList = new ArrayList<>();
    }

    @NotNull
    public final List<BaseDanmakuManager> getManagers() {
        // Returns the live list rather than a copy, so changes made by the caller show up in the
        // factory.
        return this.mManagerList;
    }

    @NotNull
    public final DanmakuServiceRegistry getServices() {
        return this.mServiceRegistry;
    }

    /**
     * Hook run by create. Implementations register their managers and services here and may call
     * super to extend a parent's set.
     */
    public abstract void registerManagerAndService(@NotNull DanmakuConfig config);

    public final void registerService(@NotNull Class<? extends IDanmakuService> clazz, @NotNull IDanmakuService service) {
        if (PatchProxy.applyVoidTwoRefs(clazz, service, this, BaseDanmakuManagerFactory.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(service, "service");
        // Binds service under the interface type clazz so other code can look it up through
        // getServices.
        this.mServiceRegistry.register(clazz, service);
    }

    public final void register(@NotNull BaseDanmakuManager manager) {
        if (PatchProxy.applyVoidOneRefs(manager, this, BaseDanmakuManagerFactory.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(manager, "danmakuManager");
        // Duplicate check: registering the same manager twice leaves one entry, so anything
        // walking the list meets it once.
        if (this.mManagerList.contains(manager)) {
            return;
        }
        this.mManagerList.add(manager);
    }

    @NotNull
    public final BaseDanmakuManagerFactory create(@NotNull DanmakuConfig config) {
        Object applyOneRefs = PatchProxy.applyOneRefs(config, this, BaseDanmakuManagerFactory.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (BaseDanmakuManagerFactory) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(config, "config");
        // Runs the hook and returns this, so construction and registration chain in one
        // expression, e.g. new PortraitDanmakuManagerFactory().create(config).getManagers().
        registerManagerAndService(config);
        return this;
    }
}
