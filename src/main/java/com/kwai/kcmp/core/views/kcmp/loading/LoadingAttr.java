/*
 * Offers chainable setters for a loading indicator's color, width, height and animating flag. Each
 * setter logs the new value under the "KCMPLoadingView" tag, stores it with the inherited with
 * under a key named after the setter, and returns this. That allows chains such as
 * loadingColor(c).loadingWidth(24f).isAnimating(true). A patched call returns PatchProxy's value
 * instead and skips both logging and storing.
 */
package com.kwai.kcmp.core.views.kcmp.loading;

import com.kwai.kcmp.core.base.Attr;
import com.kwai.kcmp.core.log.KLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoadingAttr extends Attr {
    @NotNull
    public final LoadingAttr loadingColor(@NotNull String color) {
        Object applyOneRefs = PatchProxy.applyOneRefs(color, this, LoadingAttr.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (LoadingAttr) applyOneRefs;
        }
        // A null color throws here, before anything is logged or stored.
        Intrinsics.checkNotNullParameter(color, "color");
        KLog.INSTANCE.i("KCMPLoadingView", "loadingColor: " + color);
        with("loadingColor", color);
        return this;
    }

    @NotNull
    public final LoadingAttr loadingWidth(float width) {
        Object applyFloat = PatchProxy.applyFloat(LoadingAttr.class, "2", this, width);
        if (applyFloat != PatchProxyResult.class) {
            return (LoadingAttr) applyFloat;
        }
        KLog.INSTANCE.i("KCMPLoadingView", "loadingWidth: " + width);
        // No range check is done, so zero or negative widths are passed to with unchanged.
        with("loadingWidth", width);
        return this;
    }

    @NotNull
    public final LoadingAttr loadingHeight(float height) {
        Object applyFloat = PatchProxy.applyFloat(LoadingAttr.class, "3", this, height);
        if (applyFloat != PatchProxyResult.class) {
            return (LoadingAttr) applyFloat;
        }
        KLog.INSTANCE.i("KCMPLoadingView", "loadingHeight: " + height);
        // Height is likewise passed to with without any validation, so 0f or -1f is stored as
        // given.
        with("loadingHeight", height);
        return this;
    }

    @NotNull
    public final LoadingAttr isAnimating(boolean animating) {
        Object applyBoolean = PatchProxy.applyBoolean(LoadingAttr.class, "4", this, animating);
        if (applyBoolean != PatchProxyResult.class) {
            return (LoadingAttr) applyBoolean;
        }
        KLog.INSTANCE.i("KCMPLoadingView", "isAnimating: " + animating);
        // The flag is logged before it is stored, in the same order as the other setters.
        with("isAnimating", animating);
        return this;
    }
}
