/*
 * Default registration hook: registers a data manager, a play manager and a lifecycle manager in
 * that order, and also exposes the first two as services. Subclasses extend this set by calling
 * super first.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.data.DanmakuDataManager;
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuLifecycleManager;
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuPlayManager;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuDataService;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuPlayService;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class DanmakuManagerFactory extends BaseDanmakuManagerFactory {
    @Override
    public void registerManagerAndService(@NotNull DanmakuConfig config) {
        if (PatchProxy.applyVoidOneRefs(config, this, DanmakuManagerFactory.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(config, "config");
        // The data and play managers go both into the service registry, keyed by their interface,
        // and into the manager list. The lifecycle manager goes only into the list, so it cannot
        // be looked up as a service from this factory.
        DanmakuDataManager danmakuDataManager = new DanmakuDataManager();
        registerService(IDanmakuDataService.class, danmakuDataManager);
        register(danmakuDataManager);
        DanmakuPlayManager danmakuPlayManager = new DanmakuPlayManager();
        registerService(IDanmakuPlayService.class, danmakuPlayManager);
        register(danmakuPlayManager);
        // List order after this hook is data, play, lifecycle. Anything a subclass registers after
        // calling super lands behind these three.
        register(new DanmakuLifecycleManager());
    }
}
