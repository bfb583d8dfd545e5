/*
 * Lets callers register a handler for the slider page's index-change event, stored under the event
 * name pageIndexDidChanged.
 */
package com.kwai.kcmp.core.views.compose;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ComposeEvent;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/** SliderPage 事件支持 */
public final class SliderPageEvent extends ComposeEvent {

    /** 滚动页面索引改变事件回调 */
    public final void pageIndexDidChanged(@NotNull Function1<Object, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, SliderPageEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // The handler is registered as is, so it receives the raw event parameter without any
        // decoding.
        register("pageIndexDidChanged", handler);
    }
}
