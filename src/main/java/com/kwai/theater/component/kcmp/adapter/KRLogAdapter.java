/*
 * Forwards the renderer's debug, error and info log calls to the app's Logger with the same tag
 * and message, through one shared instance.
 */
package com.kwai.theater.component.kcmp.adapter;

import com.kwai.kcmp.core.render.android.adapter.IKRLogAdapter;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KRLogAdapter implements IKRLogAdapter {
    @NotNull
    public static final KRLogAdapter INSTANCE = new KRLogAdapter();

    private KRLogAdapter() {
    }

    @Override
    public void d(@NotNull String tag, @NotNull String msg) {
        // Each logging method lets PatchProxy take the call first; when it does, nothing reaches
        // Logger.
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KRLogAdapter.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.d(tag, msg);
    }

    @Override
    public void e(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KRLogAdapter.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.e(tag, msg);
    }

    @Override
    public void i(@NotNull String tag, @NotNull String msg) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, KRLogAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Logger.i(tag, msg);
    }

    @Override
    public boolean getAsyncLogEnable() {
        // Always true, and unlike the other methods it does not go through PatchProxy, so
        // asynchronous logging is always reported as enabled.
        return true;
    }
}
