/*
 * Ad strategy for the COUNTDOWN ad line style, with request type 2. It is the only one of the
 * strategies here whose needLock depends on state: it locks whenever the delay time is positive.
 * The delay time itself comes from the AdStrategy default implementation, unless PatchProxy
 * returns a value first. The nullable model is stored as given.
 */
package com.kwai.theater.component.novel.read.ad.strategy;

import com.kuaishou.novel.read.ad.model.AdStrategyModel;
import com.kuaishou.novel.read.ad.model.NovelAdStyle;
import com.kuaishou.novel.read.ad.strategy.AdStrategy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CountDownAdStrategy implements AdStrategy {

    @Nullable
    private AdStrategyModel model;

    @Override
    @NotNull
    public NovelAdStyle getAdLineType() {
        return NovelAdStyle.COUNTDOWN;
    }

    @Override
    public int getDelayTime() {
        // A result other than the PatchProxyResult.class marker is used directly as the delay. The
        // marker means fall through to the default.
        Object result = PatchProxy.apply(this, CountDownAdStrategy.class, "2");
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
    public int getRequestAdType() {
        return 2;
    }

    @Override
    public void setModel(@Nullable AdStrategyModel adStrategyModel) {
        this.model = adStrategyModel;
    }

    @Override
    public boolean needLock() {
        Object result = PatchProxy.apply(this, CountDownAdStrategy.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The lock follows the delay computed above. For example, a delay of 0 gives false, so
        // nothing is locked, while a delay of 5 gives true.
        return getDelayTime() > 0;
    }
}
