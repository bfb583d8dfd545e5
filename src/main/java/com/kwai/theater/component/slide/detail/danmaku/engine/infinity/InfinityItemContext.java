/*
 * Bundles what a danmaku item needs: a DanmakuConfig, the current DanmakuManagerContext and a
 * supplier for the click helper. updateDanmakuContext swaps in a new manager context and refreshes
 * config from it, so after that call the two match. Before that call, config is whatever the
 * constructor received, independent of dmc.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity;

import kotlin.jvm.functions.Function0;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuClickHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InfinityItemContext {
    @NotNull
    private final Function0<DanmakuClickHelper> clickHelperSupplier;

    @NotNull
    private DanmakuConfig config;

    @NotNull
    private DanmakuManagerContext dmc;

    public InfinityItemContext(@NotNull final DanmakuConfig config, @NotNull final DanmakuManagerContext dmc, @NotNull final Function0<? extends DanmakuClickHelper> clickHelperSupplier) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(dmc, "dmc");
        Intrinsics.checkNotNullParameter(clickHelperSupplier, "clickHelperSupplier");
        // The cast only narrows the generic type; invoking the supplier still yields a
        // DanmakuClickHelper or a subtype.
        this.clickHelperSupplier = (Function0<DanmakuClickHelper>) clickHelperSupplier;
        this.config = config;
        this.dmc = dmc;
    }

    @NotNull
    public final DanmakuClickHelper getClickHelper() {
        final Object apply = PatchProxy.apply((Object) this, InfinityItemContext.class, "2");
        if (apply != PatchProxyResult.class) {
            return (DanmakuClickHelper) apply;
        }
        // The supplier is invoked on every call and nothing is cached here, so each caller gets
        // whatever it returns at that moment.
        return (DanmakuClickHelper) this.clickHelperSupplier.invoke();
    }

    @NotNull
    public final DanmakuConfig getConfig() {
        return this.config;
    }

    @NotNull
    public final DanmakuManagerContext getDmc() {
        return this.dmc;
    }

    public final void updateDanmakuContext(@NotNull final DanmakuManagerContext dmc) {
        if (PatchProxy.applyVoidOneRefs((Object) dmc, (Object) this, InfinityItemContext.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(dmc, "dmc");
        this.dmc = dmc;
        // Config is re-read from the new dmc right after the field is replaced, so the old
        // context's config is not kept.
        this.config = this.dmc.getConfig();
    }
}
