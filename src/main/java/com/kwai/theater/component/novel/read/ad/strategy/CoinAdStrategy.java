/*
 * Ad strategy for the COIN ad line style. It always reports request type 2 and never asks for a
 * lock. The delay time is not set here: it comes from the AdStrategy default implementation unless
 * PatchProxy supplies a value first. The strategy model is a nullable field that callers set and
 * read freely.
 */
package com.kwai.theater.component.novel.read.ad.strategy;

import com.kuaishou.novel.read.ad.model.AdStrategyModel;
import com.kuaishou.novel.read.ad.model.NovelAdStyle;
import com.kuaishou.novel.read.ad.strategy.AdStrategy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoinAdStrategy implements AdStrategy {

    @Nullable
    private AdStrategyModel model;

    @Override
    @NotNull
    public NovelAdStyle getAdLineType() {
        return NovelAdStyle.COIN;
    }

    @Override
    public int getDelayTime() {
        // PatchProxy.apply returns the PatchProxyResult.class marker when nothing intercepts the
        // call. Any other value is taken as the delay, so the default below runs only when that
        // marker comes back.
        Object result = PatchProxy.apply(this, CoinAdStrategy.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return AdStrategy.DefaultImpls.getDelayTime(this);
    }

    @Override
    @Nullable
    public AdStrategyModel getModel() {
        return model;
    }

    @Override
    public void setModel(@Nullable AdStrategyModel adStrategyModel) {
        this.model = adStrategyModel;
    }

    @Override
    public int getRequestAdType() {
        return 2;
    }

    @Override
    public boolean needLock() {
        return false;
    }
}
