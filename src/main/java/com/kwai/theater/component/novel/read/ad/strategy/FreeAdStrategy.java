/*
 * Ad strategy for the FREE ad line style. It is the only strategy here that uses request type 3,
 * and it never asks for a lock. The delay time comes from the AdStrategy default implementation
 * unless PatchProxy returns a value first. The model is a nullable field that is stored and
 * returned unchanged.
 */
package com.kwai.theater.component.novel.read.ad.strategy;

import com.kuaishou.novel.read.ad.model.AdStrategyModel;
import com.kuaishou.novel.read.ad.model.NovelAdStyle;
import com.kuaishou.novel.read.ad.strategy.AdStrategy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FreeAdStrategy implements AdStrategy {

    @Nullable
    private AdStrategyModel model;

    @Override
    @NotNull
    public NovelAdStyle getAdLineType() {
        return NovelAdStyle.FREE;
    }

    @Override
    public int getDelayTime() {
        // The PatchProxyResult.class marker means the call was not intercepted. Any other result
        // is cast to Number and returned.
        Object result = PatchProxy.apply(this, FreeAdStrategy.class, "1");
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
        return 3;
    }

    @Override
    public boolean needLock() {
        return false;
    }
}
