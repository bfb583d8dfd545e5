/*
 * Portrait variant of the default factory. It runs the parent hook first, then adds a portrait
 * init manager and an operation-bubble manager, and exposes the latter as the operation service
 * too.
 */
package com.kwai.theater.component.slide.detail.danmaku.factory;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuOperationBubbleManager;
import com.kwai.theater.component.slide.detail.danmaku.manager.PortraitDanmakuInitManager;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PortraitDanmakuManagerFactory extends DanmakuManagerFactory {
    @Override
    public void registerManagerAndService(@NotNull DanmakuConfig config) {
        if (PatchProxy.applyVoidOneRefs(config, this, PortraitDanmakuManagerFactory.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(config, "config");
        // Calling super first puts the three default managers ahead of the portrait ones. The
        // result is a list of five: data, play, lifecycle, portrait init, operation bubble.
        super.registerManagerAndService(config);
        register(new PortraitDanmakuInitManager());
        DanmakuOperationBubbleManager danmakuOperationBubbleManager = new DanmakuOperationBubbleManager();
        register(danmakuOperationBubbleManager);
        registerService(IDanmakuOperationService.class, danmakuOperationBubbleManager);
    }
}
