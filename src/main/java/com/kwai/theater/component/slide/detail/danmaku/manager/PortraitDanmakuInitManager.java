/*
 * Portrait-mode init manager. On each bind it attaches the engine to the container view, and it
 * applies the shared engine settings only on its first bind. On unbind it hides danmaku through
 * the play controller and detaches the engine from the container.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PortraitDanmakuInitManager extends BaseDanmakuInitManager {
    private boolean hasUpdateConfig;

    @Override // com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
    public void onBind(@NotNull DanmakuManagerContext context) {
        if (PatchProxy.applyVoidOneRefs(context, this, PortraitDanmakuInitManager.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        super.onBind(context);
        getEngine().attachTo(getContainerView());
        // hasUpdateConfig is never reset, so a later bind keeps the settings from the first bind
        // even if the new context differs, for example in its landscape flag or speed scale.
        if (!this.hasUpdateConfig) {
            updateConfig(context);
            this.hasUpdateConfig = true;
        }
    }

    @Override // com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PortraitDanmakuInitManager.class, "2")) {
            return;
        }
        super.onUnbind();
        // hide(true) runs before the engine is detached from the container view.
        getEngine().getPlayController().hide(true);
        getEngine().detachFrom(getContainerView());
    }
}
