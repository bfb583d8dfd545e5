/*
 * Connects the DanmakuView rendering library to the business item delegates. Every item reports
 * view type 10, and each create request yields a new DanmakuNormalOptItemViewDelegate. On bind, a
 * delegate that is a DanmakuBaseItemViewDelegate first receives the extraContext fixed at
 * construction, then the item data. Other delegate types are left unbound. updateDanmakuContext
 * can swap the manager context and config later, but it leaves extraContext alone.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder;

import android.view.LayoutInflater;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.library.infinity.DanmakuView;
import com.kwai.library.infinity.render.BaseDanmakuItemViewAdapter;
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.engine.infinity.InfinityItemContext;
import com.kwai.theater.component.slide.detail.danmaku.viewholder.base.DanmakuBaseItemViewDelegate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InfinityDanmakuItemAdapter extends BaseDanmakuItemViewAdapter<InfinityDanmakuItemData> {
    private DanmakuManagerContext danmakuManagerContext;
    private DanmakuConfig config;
    /**
     * This one instance is handed to every delegate this adapter binds, for the adapter's whole
     * lifetime.
     */
    private final InfinityItemContext extraContext;

    public InfinityDanmakuItemAdapter(@NotNull DanmakuConfig config, @NotNull InfinityItemContext infinityItemContext, @NotNull DanmakuManagerContext danmakuManagerContext) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(infinityItemContext, "extraContext");
        Intrinsics.checkNotNullParameter(danmakuManagerContext, "danmakuManagerContext");
        this.config = config;
        this.extraContext = infinityItemContext;
        this.danmakuManagerContext = danmakuManagerContext;
    }

    /**
     * The config is read from the new context rather than passed separately, so the two fields
     * always come from the same DanmakuManagerContext. Delegates that are already bound are not
     * rebound by this call.
     */
    public final void updateDanmakuContext(@NotNull DanmakuManagerContext danmakuManagerContext) {
        if (PatchProxy.applyVoidOneRefs(danmakuManagerContext, this, InfinityDanmakuItemAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuManagerContext, "dmc");
        this.config = danmakuManagerContext.getConfig();
        this.danmakuManagerContext = danmakuManagerContext;
    }

    @Override
    public int getItemViewType(@NotNull InfinityDanmakuItemData infinityDanmakuItemData) {
        Object result = PatchProxy.applyOneRefs(infinityDanmakuItemData, this, InfinityDanmakuItemAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Intrinsics.checkNotNullParameter(infinityDanmakuItemData, "data");
        // The data is never inspected, so every item shares one view type. That value matches the
        // 10 that DanmakuNormalOptItemViewDelegate passes to its super constructor.
        return 10;
    }

    @Override
    public void onBindViewDelegate(@NotNull InfinityDanmakuItemData infinityDanmakuItemData, @NotNull BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> baseDanmakuItemViewDelegate) {
        if (PatchProxy.applyVoidTwoRefs(infinityDanmakuItemData, baseDanmakuItemViewDelegate, this, InfinityDanmakuItemAdapter.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(infinityDanmakuItemData, "data");
        Intrinsics.checkNotNullParameter(baseDanmakuItemViewDelegate, "delegate");
        DanmakuBaseItemViewDelegate businessDelegate = null;
        // A delegate outside the business hierarchy leaves businessDelegate null, and the bind
        // below then does nothing for it.
        if (baseDanmakuItemViewDelegate instanceof DanmakuBaseItemViewDelegate) {
            businessDelegate = (DanmakuBaseItemViewDelegate) baseDanmakuItemViewDelegate;
        }
        if (businessDelegate != null) {
            // The extra context goes in before the data, so the delegate already holds it when
            // onBindData runs.
            businessDelegate.bindExtraContext(this.extraContext);
            businessDelegate.onBindData(infinityDanmakuItemData);
        }
    }

    @Override
    @NotNull
    public BaseDanmakuItemViewDelegate<InfinityDanmakuItemData> onCreateViewDelegate(@NotNull DanmakuView danmakuView, @NotNull InfinityDanmakuItemData infinityDanmakuItemData, int i) {
        // A non-sentinel PatchProxy result replaces the created delegate; otherwise the normal
        // creation path below runs.
        Object result = PatchProxy.applyObjectObjectInt(InfinityDanmakuItemAdapter.class, "2", this, danmakuView, infinityDanmakuItemData, i);
        if (result != PatchProxyResult.class) {
            return (BaseDanmakuItemViewDelegate) result;
        }
        Intrinsics.checkNotNullParameter(danmakuView, "rootView");
        Intrinsics.checkNotNullParameter(infinityDanmakuItemData, "data");
        // The inflater comes from the DanmakuView's own context. The view type argument i is not
        // consulted, so a fresh DanmakuNormalOptItemViewDelegate is built on every call.
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(danmakuView.getContext());
        Intrinsics.checkNotNullExpressionValue(layoutInflaterFrom, "layoutInflater");
        return new DanmakuNormalOptItemViewDelegate(danmakuView, layoutInflaterFrom);
    }
}
