/*
 * Supplies the privacy kit's per-function decisions by deferring to the PrivacyAccessor default
 * implementations. It adds only non-null checks and a debug log of each function name for which an
 * execute callback is requested.
 */
package com.kwai.theater.api.component.privacy;

import com.kwai.privacykit.intercept.checker.callback.PrivacyExecuteCallback;
import com.kwai.privacykit.intercept.config.PrivacyAccessor;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XFPrivacyAccessor implements PrivacyAccessor {
    @Nullable
    @Override
    public Boolean shouldForceIntercept(@NotNull String funName) {
        Object result = PatchProxy.applyOneRefs(funName, this, XFPrivacyAccessor.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Intrinsics.checkNotNullParameter throws if funName is null, before the default is
        // consulted.
        Intrinsics.checkNotNullParameter(funName,"funName");
        return PrivacyAccessor.DefaultImpls.shouldForceIntercept(this,funName);
    }

    @Nullable
    @Override
    public PrivacyExecuteCallback getExecuteCallback(@NotNull String funName) {
        Object result = PatchProxy.applyOneRefs(funName, this, XFPrivacyAccessor.class, "2");
        if (result != PatchProxyResult.class) {
            return (PrivacyExecuteCallback) result;
        }
        Intrinsics.checkNotNullParameter(funName,"funName");
        // Logged under the initializer's tag, as the logger adapter does, so the kit's output
        // shares one tag.
        Logger.d("KwaiPrivacyInitializer","getExecuteCallback:"+funName);
        return PrivacyAccessor.DefaultImpls.getExecuteCallback(this,funName);
    }
}
