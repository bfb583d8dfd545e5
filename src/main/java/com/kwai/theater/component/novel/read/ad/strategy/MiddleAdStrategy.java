/*
 * Ad strategy for the middle ad slot, and the only one here with request type 1. Unlike the
 * others, its ad line style is not fixed. It starts as COIN and can be changed through
 * setMNovelAdStyle, and getAdLineType returns whatever was last set. The delay uses the AdStrategy
 * default implementation unless PatchProxy supplies a value, and needLock is always false.
 */
package com.kwai.theater.component.novel.read.ad.strategy;

import com.kuaishou.novel.read.ad.model.AdStrategyModel;
import com.kuaishou.novel.read.ad.model.NovelAdStyle;
import com.kuaishou.novel.read.ad.strategy.AdStrategy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MiddleAdStrategy implements AdStrategy {

    @NotNull
    private NovelAdStyle mNovelAdStyle;

    @Nullable
    private AdStrategyModel model;

    public MiddleAdStrategy() {
        // When PatchProxy handles the constructor it returns true, and the default style
        // assignment below is skipped.
        if (PatchProxy.applyVoid(this, MiddleAdStrategy.class, "1")) {
            return;
        }
        // COIN is the default style until setMNovelAdStyle is called.
        mNovelAdStyle = NovelAdStyle.COIN;
    }

    @Override
    @NotNull
    public NovelAdStyle getAdLineType() {
        return mNovelAdStyle;
    }

    @Override
    public int getDelayTime() {
        Object result = PatchProxy.apply(this, MiddleAdStrategy.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return AdStrategy.DefaultImpls.getDelayTime(this);
    }

    @NotNull
    public final NovelAdStyle getMNovelAdStyle() {
        return mNovelAdStyle;
    }

    @Override
    @Nullable
    public AdStrategyModel getModel() {
        return model;
    }

    public final void setMNovelAdStyle(@NotNull NovelAdStyle novelAdStyle) {
        if (PatchProxy.applyVoidOneRefs(novelAdStyle, this, MiddleAdStrategy.class, "2")) {
            return;
        }
        // The new style takes effect immediately in getAdLineType, because that method reads this
        // field on every call.
        this.mNovelAdStyle = novelAdStyle;
    }

    @Override
    public void setModel(@Nullable AdStrategyModel adStrategyModel) {
        this.model = adStrategyModel;
    }

    @Override
    public int getRequestAdType() {
        return 1;
    }

    @Override
    public boolean needLock() {
        return false;
    }
}
