/*
 * Routes the privacy kit's log calls into the app Logger. Every level, including e, is written
 * with Logger.d under the fixed tag KwaiPrivacyInitializer, and the kit's own tag is moved into
 * the message text.
 */
package com.kwai.theater.api.component.privacy;

import com.kwai.privacykit.intercept.config.PrivacyLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XFPrivacyLogger implements PrivacyLogger {
    @Override
    public void v(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, XFPrivacyLogger.class, "4")) {
            return;
        }
        // These null checks throw for a null tag or msg before anything is logged.
        Intrinsics.checkNotNullParameter(tag,"tag");
        Intrinsics.checkNotNullParameter(msg,"msg");
        // For example, v("Kit", "hi") logs "classTag: Kit: hi".
        Logger.d("KwaiPrivacyInitializer","classTag: "+tag+": "+msg);
    }

    @Override
    public void i(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, XFPrivacyLogger.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag,"tag");
        Intrinsics.checkNotNullParameter(msg,"msg");
        Logger.d("KwaiPrivacyInitializer","classTag: "+tag+": "+msg);
    }

    @Override
    public void e(@NotNull String tag, @NotNull String msg, @Nullable Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, XFPrivacyLogger.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag,"tag");
        Intrinsics.checkNotNullParameter(msg,"msg");
        // The throwable is joined as text through its toString, so only its class and message
        // appear, not its stack trace; e("Net", "down", null) logs "classTag: Net, msg: down, e:
        // null".
        Logger.d("KwaiPrivacyInitializer","classTag: "+tag+", msg: "+msg+", e: "+throwable);
    }

    @Override
    public void d(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, XFPrivacyLogger.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag,"tag");
        Intrinsics.checkNotNullParameter(msg,"msg");
        Logger.d("KwaiPrivacyInitializer","classTag: "+tag+": "+msg);
    }
}
