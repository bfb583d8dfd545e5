/*
 * Routes KOP logging into the app's Logger, each method guarded by PatchProxy first. The tagless
 * two-argument overloads hand off to the interface's default bodies, while the tagged overloads
 * call Logger directly. Only the tagged e() uses Logger.e; tagged d, i, v and w all go to
 * Logger.d, so those levels are not kept apart.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kwai.kop.services.IKopLogService;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KopLogService implements IKopLogService {
    @Override
    public void d(@NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidTwoRefs(msg, tr, this, KopLogService.class, "6")) {
            return;
        }
        // No tag is given, so the call goes to IKopLogService.DefaultImpls, the interface's Kotlin
        // default body, with this passed as the receiver; the same pattern holds for e, i, v and w
        // below.
        IKopLogService.DefaultImpls.d(this, msg, tr);
    }

    @Override
    public void e(@NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidTwoRefs(msg, tr, this, KopLogService.class, "7")) {
            return;
        }
        IKopLogService.DefaultImpls.e(this, msg, tr);
    }

    @Override
    public void i(@NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidTwoRefs(msg, tr, this, KopLogService.class, "8")) {
            return;
        }
        IKopLogService.DefaultImpls.i(this, msg, tr);
    }

    @Override
    public void v(@NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidTwoRefs(msg, tr, this, KopLogService.class, "9")) {
            return;
        }
        IKopLogService.DefaultImpls.v(this, msg, tr);
    }

    @Override
    public void w(@NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidTwoRefs(msg, tr, this, KopLogService.class, "10")) {
            return;
        }
        IKopLogService.DefaultImpls.w(this, msg, tr);
    }

    /**
     * Tag, message and throwable are passed through unchanged; tr may be null when there is no
     * exception to attach.
     */
    @Override
    public void d(@NotNull String tag, @NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, KopLogService.class, "1")) {
            return;
        }
        Logger.d(tag, msg, tr);
    }

    @Override
    public void e(@NotNull String tag, @NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, KopLogService.class, "2")) {
            return;
        }
        Logger.e(tag, msg, tr);
    }

    @Override
    public void i(@NotNull String tag, @NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, KopLogService.class, "3")) {
            return;
        }
        // Info is written at debug level, as are v and w below, so level filtering in Logger
        // cannot tell these messages apart from d.
        Logger.d(tag, msg, tr);
    }

    @Override
    public void v(@NotNull String tag, @NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, KopLogService.class, "4")) {
            return;
        }
        Logger.d(tag, msg, tr);
    }

    @Override
    public void w(@NotNull String tag, @NotNull String msg, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(tag, msg, tr, this, KopLogService.class, "5")) {
            return;
        }
        Logger.d(tag, msg, tr);
    }
}
