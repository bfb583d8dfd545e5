/*
 * Runs renderer tasks by passing each one to KRThreadAdapterKt.execOnSubThread, which decides the
 * thread.
 */
package com.kwai.theater.component.kcmp.adapter;

import kotlin.jvm.functions.Function0;

import com.kwai.kcmp.core.render.android.adapter.IKRThreadAdapter;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class KRThreadAdapter implements IKRThreadAdapter {
    @Override
    public void executeOnSubThread(@NotNull Function0<Unit> task) {
        if (PatchProxy.applyVoidOneRefs(task, this, KRThreadAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(task, "task");
        // If PatchProxy handled the call above, the task is never passed on here.
        KRThreadAdapterKt.execOnSubThread(task);
    }
}
