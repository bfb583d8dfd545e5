package com.kwai.theater.api.component.privacy;

import com.kwai.privacykit.intercept.config.PrivacyLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Routes every library log level, including errors, to debug output under one shared tag.
 */
public final class XFPrivacyLogger implements PrivacyLogger {
    @Override
    public void v(@NotNull String str, @NotNull String str2) {
        if (PatchProxy.applyVoidTwoRefs(str, str2, this, XFPrivacyLogger.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(str,"tag");
        Intrinsics.checkNotNullParameter(str2,"msg");
        Logger.d("KwaiPrivacyInitializer","classTag: "+str+": "+str2);
    }

    @Override
    public void i(@NotNull String str, @NotNull String str2) {
        if (PatchProxy.applyVoidTwoRefs(str, str2, this, XFPrivacyLogger.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(str,"tag");
        Intrinsics.checkNotNullParameter(str2,"msg");
        Logger.d("KwaiPrivacyInitializer","classTag: "+str+": "+str2);
    }

    @Override
    public void e(@NotNull String str, @NotNull String str2, @Nullable Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(str, str2, throwable, this, XFPrivacyLogger.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(str,"tag");
        Intrinsics.checkNotNullParameter(str2,"msg");
        // The throwable is only appended as text; its stack trace is not logged.
        Logger.d("KwaiPrivacyInitializer","classTag: "+str+", msg: "+str2+", e: "+throwable);
    }

    @Override
    public void d(@NotNull String str, @NotNull String str2) {
        if (PatchProxy.applyVoidTwoRefs(str, str2, this, XFPrivacyLogger.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(str,"tag");
        Intrinsics.checkNotNullParameter(str2,"msg");
        Logger.d("KwaiPrivacyInitializer","classTag: "+str+": "+str2);
    }
}
