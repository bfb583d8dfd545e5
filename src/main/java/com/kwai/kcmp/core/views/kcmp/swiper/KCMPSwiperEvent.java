/*
 * Registers swiper event callbacks under fixed event names and decodes each incoming payload into
 * typed parameters before calling the user handler. Scroll, offset and finish events decode to
 * PageScrollParams, state changes decode to PageScrollStateParams, and selection decodes to
 * PageSelectedParams. Page selection is handled differently: it registers one dispatcher on first
 * use, reads the current handler from a field at dispatch time, and records the selected position
 * so getPageSelectedPosition can report it. Every public method and dispatcher first defers to
 * PatchProxy and skips its body when a non-sentinel result comes back.
 */
package com.kwai.kcmp.core.views.kcmp.swiper;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * KCMPSwiper 组件的事件类，设置 KCMPSwiper 组件的事件
 */
public final class KCMPSwiperEvent extends Event {
    /**
     * Event names passed to register. The on methods use matching literals rather than these
     * constants.
     */
    @NotNull
    public static final String PAGE_CONTENT_OFFSET_CHANGED = "onContentOffsetChanged";
    @NotNull
    public static final String PAGE_SCROLL = "onPageScroll";
    @NotNull
    public static final String PAGE_SCROLL_FINISHED = "onPageScrollFinished";
    @NotNull
    public static final String PAGE_SCROLL_STATE_CHANGED = "onPageScrollStateChanged";
    @NotNull
    public static final String PAGE_SELECTED = "onPageSelected";

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Last position decoded from an onPageSelected payload. It starts at 0 and is never touched by
     * invokePageSelected.
     */
    private int currentPageIndex;
    /**
     * Current selection callback. It stays null until onPageSelected first runs, and that null is
     * also the signal that no dispatcher has been registered yet.
     */
    @Nullable
    private Function1<? super PageSelectedParams, Unit> pageSelectedHandler;

    /** 解码内容 offset 事件参数并交给回调 */
    private static final Unit dispatchContentOffsetChanged(Function1 handler, Object data) {
        Object applyPatch = PatchProxy.applyTwoRefsWithListener(handler, data, null, KCMPSwiperEvent.class, "9");
        if (applyPatch != PatchProxyResult.class) {
            return (Unit) applyPatch;
        }
        // Decodes with PageScrollParams, the same type used for page scroll events, so both
        // handlers receive the same parameter class.
        handler.invoke(PageScrollParams.Companion.decode(data));
        Unit result = Unit.INSTANCE;
        // Reached only on the unpatched path; the early return above skips onMethodExit.
        PatchProxy.onMethodExit(KCMPSwiperEvent.class, "9");
        return result;
    }

    /** 解码页面滚动事件参数并交给回调 */
    private static final Unit dispatchPageScroll(Function1 handler, Object data) {
        Object applyPatch = PatchProxy.applyTwoRefsWithListener(handler, data, null, KCMPSwiperEvent.class, "8");
        if (applyPatch != PatchProxyResult.class) {
            return (Unit) applyPatch;
        }
        handler.invoke(PageScrollParams.Companion.decode(data));
        Unit result = Unit.INSTANCE;
        PatchProxy.onMethodExit(KCMPSwiperEvent.class, "8");
        return result;
    }

    /** 解码页面滚动完成事件参数并交给回调 */
    private static final Unit dispatchPageScrollFinished(Function1 handler, Object data) {
        Object applyPatch = PatchProxy.applyTwoRefsWithListener(handler, data, null, KCMPSwiperEvent.class, "11");
        if (applyPatch != PatchProxyResult.class) {
            return (Unit) applyPatch;
        }
        handler.invoke(PageScrollParams.Companion.decode(data));
        Unit result = Unit.INSTANCE;
        PatchProxy.onMethodExit(KCMPSwiperEvent.class, "11");
        return result;
    }

    /** 解码滚动状态事件参数并交给回调 */
    private static final Unit dispatchPageScrollStateChanged(Function1 handler, Object data) {
        Object applyPatch = PatchProxy.applyTwoRefsWithListener(handler, data, null, KCMPSwiperEvent.class, "10");
        if (applyPatch != PatchProxyResult.class) {
            return (Unit) applyPatch;
        }
        // State changes decode to PageScrollStateParams; no other dispatcher uses this type.
        handler.invoke(PageScrollStateParams.Companion.decode(data));
        Unit result = Unit.INSTANCE;
        PatchProxy.onMethodExit(KCMPSwiperEvent.class, "10");
        return result;
    }

    /** 解码页面选中事件参数，通知当前回调并记录选中的页面索引 */
    private static final Unit dispatchPageSelected(KCMPSwiperEvent event, Object data) {
        Object applyPatch = PatchProxy.applyTwoRefsWithListener(event, data, null, KCMPSwiperEvent.class, "7");
        if (applyPatch != PatchProxyResult.class) {
            return (Unit) applyPatch;
        }
        PageSelectedParams decode = PageSelectedParams.Companion.decode(data);
        // The handler is read from the event when the payload arrives, so a handler set later by
        // onPageSelected still receives it. A null handler is skipped, but the index is still
        // recorded.
        Function1<? super PageSelectedParams, Unit> pageSelectedHandler = event.pageSelectedHandler;
        if (pageSelectedHandler != null) {
            pageSelectedHandler.invoke(decode);
        }
        // Updated after the handler runs, so inside the handler getPageSelectedPosition still
        // returns the previous page. For example, when page 2 is selected and then page 3, the
        // handler for 3 reads 2, and later calls read 3.
        event.currentPageIndex = decode.getPosition();
        Unit result = Unit.INSTANCE;
        PatchProxy.onMethodExit(KCMPSwiperEvent.class, "7");
        return result;
    }

    /**
     * 获取选中的页面索引
     *
     * @return 选中的页面索引
     */
    public final int getPageSelectedPosition() {
        return this.currentPageIndex;
    }

    /**
     * 触发页面切换事件
     * @param pageSelectedParams 页面切换事件参数
     */
    public final void invokePageSelected(@NotNull PageSelectedParams pageSelectedParams) {
        if (PatchProxy.applyVoidOneRefs(pageSelectedParams, this, KCMPSwiperEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(pageSelectedParams, "params");
        // Calls the handler directly, without register or decoding, and leaves currentPageIndex
        // unchanged, so getPageSelectedPosition keeps its old value.
        Function1<? super PageSelectedParams, Unit> pageSelectedHandler = this.pageSelectedHandler;
        if (pageSelectedHandler != null) {
            pageSelectedHandler.invoke(pageSelectedParams);
        }
    }

    /**
     * 页面内容 offset 发生偏移时触发的回调
     * @param handler 页面内容 offset 发生偏移时触发的回调处理函数
     */
    public final void onContentOffsetChanged(@NotNull Function1<? super PageScrollParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMPSwiperEvent.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Wraps the handler so that register receives a raw-data callback. Each call registers a
        // new wrapper under the same name.
        register("onContentOffsetChanged", data -> dispatchContentOffsetChanged(handler, data));
    }

    /**
     * 注册页面滚动事件监听函数
     * @param handler 页面滚动事件监听函数
     */
    public final void onPageScroll(@NotNull Function1<? super PageScrollParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMPSwiperEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onPageScroll", data -> dispatchPageScroll(handler, data));
    }

    /**
     * 页面滚动完成后触发的事件
     * @param handler 页面滚动完成后触发的事件
     */
    public final void onPageScrollFinished(@NotNull Function1<? super PageScrollParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMPSwiperEvent.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onPageScrollFinished", data -> dispatchPageScrollFinished(handler, data));
    }

    /**
     * 页面的滚动状态发生变化时触发的回调
     * @param handler 页面的滚动状态发生变化时触发的回调
     */
    public final void onPageScrollStateChanged(@NotNull Function1<? super PageScrollStateParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMPSwiperEvent.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register("onPageScrollStateChanged", data -> dispatchPageScrollStateChanged(handler, data));
    }

    /**
     * 注册页面被选中的事件监听器
     * @param pageSelectedHandler 页面被选中的事件监听器，参数是页面选中事件参数 PageSelectedParams
     */
    public final void onPageSelected(@NotNull Function1<? super PageSelectedParams, Unit> pageSelectedHandler) {
        if (PatchProxy.applyVoidOneRefs(pageSelectedHandler, this, KCMPSwiperEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(pageSelectedHandler, "handler");
        // Only the first call registers the dispatcher. Later calls just replace the field that
        // the single dispatcher reads, so earlier handlers stop receiving selections.
        if (this.pageSelectedHandler == null) {
            final KCMPSwiperEvent kCMPSwiperEvent = this;
            register("onPageSelected", data -> dispatchPageSelected(kCMPSwiperEvent, data));
        }
        // Assigned after the null check so that the check sees whether a handler existed before
        // this call.
        this.pageSelectedHandler = pageSelectedHandler;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
