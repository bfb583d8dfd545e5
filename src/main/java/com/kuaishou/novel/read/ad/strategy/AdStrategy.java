/*
 * Describes one ad placement strategy: its line style, request type, whether it locks, and an
 * optional model from which DefaultImpls derives the delay. The delay is zero unless the model's
 * extend info is a string, which is then parsed as an integer.
 */
package com.kuaishou.novel.read.ad.strategy;

import com.kuaishou.novel.read.ad.model.AdStrategyModel;
import com.kuaishou.novel.read.ad.model.NovelAdStyle;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdStrategy {
    @NotNull
    NovelAdStyle getAdLineType();

    int getDelayTime();

    @Nullable
    AdStrategyModel getModel();

    int getRequestAdType();

    boolean needLock();

    void setModel(@Nullable AdStrategyModel adStrategyModel);

    public final class DefaultImpls {
        public static int getDelayTime(@NotNull AdStrategy $this) {
            Object applyOneRefs = PatchProxy.applyOneRefs($this, (Object) null, DefaultImpls.class, "1");
            if (applyOneRefs != PatchProxyResult.class) {
                return ((Number) applyOneRefs).intValue();
            }
            AdStrategyModel model = $this.getModel();
            // A missing model or missing extend info both yield 0 before any parsing is tried.
            if ((model != null ? model.getExtendInfo() : null) == null) {
                return 0;
            }
            AdStrategyModel currentModel = $this.getModel();
            Object extendInfo = currentModel != null ? currentModel.getExtendInfo() : null;
            // Only a string extend info carries the delay in seconds
            String delay = extendInfo instanceof String ? (String) extendInfo : null;
            // Example: extend info "5" gives 5, while a non-numeric string makes Integer.parseInt
            // throw NumberFormatException.
            return delay != null ? Integer.parseInt(delay) : 0;
        }
    }
}
