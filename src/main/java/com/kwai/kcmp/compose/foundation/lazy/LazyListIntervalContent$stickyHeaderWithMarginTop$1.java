/*
 * Builds the composable body of a sticky list header that hovers below a top margin. The
 * constructor captures the margin in dp and px, the header's index, the list state and the item
 * content. invoke keeps a remembered derived state that runs invoke$calculateOffset against the
 * list's visible items. It then hands that state, the content, the scope and the index to
 * StickHeaderKt.StickHeader through a nested lambda class. The offset is recalculated whenever the
 * layout info read inside calculateOffset changes.
 */
package com.kwai.kcmp.compose.foundation.lazy;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.ZIndexModifierKt;
import com.kwai.kcmp.compose.views.StickHeaderKt;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class LazyListIntervalContent$stickyHeaderWithMarginTop$1 implements Function3 {
    public final Function4<LazyItemScope, Integer, Composer, Integer, Unit> $content;
    /**
     * This is the margin as passed to StickHeader, while the pixel form in $hoverMarginTopPx
     * drives the offset arithmetic.
     */
    public final float $hoverMarginTop;
    public final int $hoverMarginTopPx;
    public final int $headerIndex;
    public final LazyListState $listState;

    public LazyListIntervalContent$stickyHeaderWithMarginTop$1(int i, LazyListState lazyListState, float f, int i2, Function4<? super LazyItemScope, ? super Integer, ? super Composer, ? super Integer, Unit> function4) {
        this.$hoverMarginTopPx = i;
        this.$listState = lazyListState;
        this.$hoverMarginTop = f;
        this.$headerIndex = i2;
        this.$content = (Function4<LazyItemScope, Integer, Composer, Integer, Unit>) function4;
    }

    static final int invoke$lambda$3(State<Integer> state) {
        // When PatchProxy returns anything other than PatchProxyResult.class, that value replaces
        // the body's result, and the other methods here follow the same pattern.
        Object patchResult = PatchProxy.applyOneRefsWithListener(state, null, LazyListIntervalContent$stickyHeaderWithMarginTop$1.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return ((Number) patchResult).intValue();
        }
        // This unwraps the offset held in the remembered derived State.
        int value = state.getValue().intValue();
        PatchProxy.onMethodExit(LazyListIntervalContent$stickyHeaderWithMarginTop$1.class, "3");
        return value;
    }

    // Reduces the hover margin by the offset of the first visible "sticky" item; without one,
    // the margin drops to 0 once the header index lies past the first visible item.
    private static final int invoke$calculateOffset(LazyListState lazyListState, int i, int i2) {
        Object patchResult = PatchProxy.applyObjectIntIntWithListener(LazyListIntervalContent$stickyHeaderWithMarginTop$1.class, "2", null, lazyListState, i, i2);
        if (patchResult != PatchProxyResult.class) {
            return ((Number) patchResult).intValue();
        }
        List<LazyListItemInfo> visibleItemsInfo = lazyListState.getLayoutInfo().getVisibleItemsInfo();
        LazyListItemInfo info = CollectionsKt___CollectionsKt.B2(visibleItemsInfo);
        // index falls back to 0 when no item info is found, for example in an empty viewport.
        int index = info != null ? info.getIndex() : 0;
        // A linear scan keeps the first visible item whose content type equals "sticky" and
        // ignores all others.
        Iterator<LazyListItemInfo> it2 = visibleItemsInfo.iterator();
        LazyListItemInfo lazyListItemInfo = null;
        while (true) {
            if (it2.hasNext()) {
                LazyListItemInfo element = it2.next();
                if (Intrinsics.areEqual(element.getContentType(), "sticky")) {
                    lazyListItemInfo = element;
                    break;
                }
            } else {
                break;
            }
        }
        Integer num = null;
        if (lazyListItemInfo != null) {
            num = lazyListItemInfo.getOffset();
        }
        int result = i;
        int i3 = 0;
        if (lazyListItemInfo != null) {
            if (num != null) {
                i3 = num.intValue();
            }
            // With a 48 px margin, a sticky item at offset 20 gives 28 and one at offset 60 gives
            // 0. A sticky item at offset -10 gives 58, so this branch never returns a negative
            // value.
            result = i3 <= i ? i - i3 : 0;
        } else if (i2 > index) {
            result = 0;
        }
        PatchProxy.onMethodExit(LazyListIntervalContent$stickyHeaderWithMarginTop$1.class, "2");
        return result;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // This generic bridge unboxes the changed-flags argument and always returns Unit.
        invoke((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "com.kwai.kcmp.compose.ui.UiComposable")
    public final void invoke(LazyItemScope lazyItemScope, Composer composer, int i) {
        int i2;
        if (!PatchProxy.applyVoidObjectObjectInt(LazyListIntervalContent$stickyHeaderWithMarginTop$1.class, "1", this, lazyItemScope, composer, i)) {
            Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
            // When the caller passed no stability bits for the scope (bits 1–2 are zero), the code
            // records 4 if the scope changed or 2 if it did not.
            if ((i & 6) == 0) {
                if (composer.changed(lazyItemScope)) {
                    i2 = 4;
                } else {
                    i2 = 2;
                }
                i |= i2;
            }
            // The body is skipped only when the scope is known to be unchanged ((flags & 19) ==
            // 18) and the composer allows skipping.
            if (!((i & 19) == 18) || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1650218715, i, -1, "com.kwai.kcmp.compose.foundation.lazy.LazyListIntervalContent.stickyHeaderWithMarginTop.<anonymous> (LazyListIntervalContent.kt:101)");
                }
                composer.startReplaceGroup(1757471642);
                // The derived state is rebuilt on first composition or when the pixel margin or
                // list state changes; the captured headerIndex is not part of this key.
                boolean changed = composer.changed(this.$hoverMarginTopPx) | composer.changed((Object) this.$listState);
                LazyListState lazyListState = this.$listState;
                int i3 = this.$hoverMarginTopPx;
                int i4 = this.$headerIndex;
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    Object obj = SnapshotStateKt.derivedStateOf(() -> invoke$calculateOffset(lazyListState, i3, i4));
                    composer.updateRememberedValue(obj);
                    rememberedValue = obj;
                }
                State state = (State) rememberedValue;
                composer.endReplaceGroup();
                // zIndex 1000 draws the header above sibling items. The nested lambda receives the
                // offset State, the content, the scope and the header index.
                StickHeaderKt.StickHeader((Function2<Composer, Integer, Unit>) ComposableLambdaKt.rememberComposableLambda(-64357651, true, new LazyListIntervalContent$stickyHeaderWithMarginTop$1$1(state, this.$content, lazyItemScope, this.$headerIndex), composer, 54), ZIndexModifierKt.zIndex(Modifier.Companion, 1000.0f), this.$hoverMarginTop, composer, 54, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
        }
    }
}
