/*
 * Forwards throwables that the SDK caller reports as caught to ServiceProvider's caught-exception
 * reporting, unless the PatchProxy call handles them first.
 */
package com.kwai.theater.component.kmp.exception;

import com.kwai.kmp.sdk.service.exceptioncollect.IExceptionCollectService;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KMPExceptionCollectService implements IExceptionCollectService {
    @Override
    public void reportCachedException(@NotNull Throwable e) {
        // A true result means the proxy took the call, so nothing is reported here.
        if (PatchProxy.applyVoidOneRefs(e, this, KMPExceptionCollectService.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(e, "e");
        ServiceProvider.reportSdkCaughtException(e);
    }
}
