/*
 * Holds the per-item state that tag-list presenters share. It extends the recycler context, which
 * carries the BookTag model and the current position, and adds a callback that takes an Integer
 * and that presenters invoke on a click. The callback must be set before getCallback is read, or
 * the read throws.
 */
package com.kwai.theater.component.novel.read.tag.mvp;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReadBookTagCallerContext extends PresenterHolder.RecyclerContext<BookTag> {
    public Function1<? super Integer, Unit> callback;

    @NotNull
    public final Function1<Integer, Unit> getCallback() {
        // When the patch hook returns anything other than the PatchProxyResult.class sentinel,
        // that value replaces the normal result. Every method in these files uses this same guard.
        Object result = PatchProxy.apply(this, ReadBookTagCallerContext.class, "1");
        if (result != PatchProxyResult.class) {
            return (Function1) result;
        }
        Function1<? super Integer, Unit> function1 = this.callback;
        if (function1 != null) {
            return (Function1<Integer, Unit>) function1;
        }
        Intrinsics.throwUninitializedPropertyAccessException("callback");
        return null;
    }

    public final void setCallback(@NotNull Function1<? super Integer, Unit> onArgFunction) {
        if (PatchProxy.applyVoidOneRefs(onArgFunction, this, ReadBookTagCallerContext.class, "2")) {
            return;
        }
        // A null argument is rejected before it is stored, so a callback set through this setter
        // is never null.
        Intrinsics.checkNotNullParameter(onArgFunction, "<set-?>");
        this.callback = onArgFunction;
    }
}
