/*
 * Provides builders that add tab views to a view container. Tabs adds a TabsView and passes the
 * caller's init block unchanged. TabItem wraps its init so that the block receives the new
 * TabItemView together with that item's current state, which is read when the wrapper runs.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class TabsViewKt {

    public static final void TabItem(@NotNull ViewContainer<?, ?> viewContainer, @NotNull Function2<? super TabItemView, ? super TabItemView.ItemState, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, TabsViewKt.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        // addChild expects a one-argument block, so the two-argument init is adapted by a lambda
        // that supplies the item's state as the second argument.
        viewContainer.addChild(new TabItemView(), view -> TabItem$lambda$0(init, view));
    }

    // 将子项自身及其当前状态一并交给 init
    private static final Unit TabItem$lambda$0(Function2 init, TabItemView view) {
        // If PatchProxy returns anything other than its sentinel class, that result is returned
        // and init is not called.
        Object apply = PatchProxy.applyTwoRefsWithListener(init, view, null, TabsViewKt.class, "3");
        if (apply != PatchProxyResult.class) {
            return (Unit) apply;
        }
        Intrinsics.checkNotNullParameter(view, "$this$addChild");
        init.invoke(view, view.getState$core_release());
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(TabsViewKt.class, "3");
        return unit;
    }

    public static final void Tabs(@NotNull ViewContainer<?,?> viewContainer, @NotNull Function1<? super TabsView, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, TabsViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        viewContainer.addChild(new TabsView(), init);
    }
}
