/*
 * Registers typed listeners for canvas events. Each public onX method hands register a key string
 * and a lambda; when that lambda is later called with raw event data, it decodes the data through
 * the matching params class's Companion.decode and passes the result to the caller's handler.
 * Ready and draw events both decode into KCMPCanvasReadyParams, size changes into
 * KCMPCanvasSizeParams, draw completion into KCMPCanvasDrawCompleteParams, and the four touch
 * events into KCMPCanvasTouchParams. Every public method and every lambda body first consults
 * PatchProxy and skips its own work when PatchProxy handles the call.
 */
package com.kwai.kcmp.core.views.kcmp.canvas;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class KCMCanvasEvent extends Event {
    @NotNull
    public static final KCMCanvasEvent.Companion Companion = new KCMCanvasEvent.Companion(null);
    /**
     * These constants hold the same strings that the registration methods pass literally to
     * register, so changing a value here does not change what those methods register; the two
     * places must be kept equal by hand.
     */
    @NotNull
    public static final String READY = "onReady";
    @NotNull
    public static final String DRAW = "onDraw";
    @NotNull
    public static final String SIZE_CHANGED = "onSizeChanged";
    @NotNull
    public static final String DRAW_COMPLETE = "onDrawComplete";
    @NotNull
    public static final String TOUCH_START = "onTouchStart";
    @NotNull
    public static final String TOUCH_MOVE = "onTouchMove";
    @NotNull
    public static final String TOUCH_END = "onTouchEnd";
    @NotNull
    public static final String TAP = "onTap";

    /**
     * Companion has no members; the public constructor taking a DefaultConstructorMarker only
     * forwards to the private one, so the static Companion field can be created with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A true result from applyVoidOneRefs means PatchProxy handled the call, so nothing is
     * registered; otherwise the handler is wrapped and registered under "onReady". Calling this
     * twice makes two register calls, and whether the second replaces or adds to the first depends
     * on register.
     */
    public final void onReady(@NotNull Function1<? super KCMPCanvasReadyParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "1")) {
            return;
        }
        this.register("onReady", (data) -> {
            return onReady$lambda$0(handler, data);
        });
    }

    /**
     * Draw events reuse KCMPCanvasReadyParams for decoding, so a draw handler receives the same
     * payload type as a ready handler.
     */
    public final void onDraw(@NotNull Function1<? super KCMPCanvasReadyParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "2")) {
            return;
        }
        this.register("onDraw", (data) -> {
            return onDraw$lambda$1(handler, data);
        });
    }

    public final void onSizeChanged(@NotNull Function1<? super KCMPCanvasSizeParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "3")) {
            return;
        }
        this.register("onSizeChanged", (data) -> {
            return onSizeChanged$lambda$2(handler, data);
        });
    }

    public final void onDrawComplete(@NotNull Function1<? super KCMPCanvasDrawCompleteParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "4")) {
            return;
        }
        this.register("onDrawComplete", (data) -> {
            return onDrawComplete$lambda$3(handler, data);
        });
    }

    /**
     * All three touch phases and tap decode into KCMPCanvasTouchParams, so one handler of that
     * type can be passed to any of them.
     */
    public final void onTouchStart(@NotNull Function1<? super KCMPCanvasTouchParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "5")) {
            return;
        }
        this.register("onTouchStart", (data) -> {
            return onTouchStart$lambda$4(handler, data);
        });
    }

    public final void onTouchMove(@NotNull Function1<? super KCMPCanvasTouchParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "6")) {
            return;
        }
        this.register("onTouchMove", (data) -> {
            return onTouchMove$lambda$5(handler, data);
        });
    }

    public final void onTouchEnd(@NotNull Function1<? super KCMPCanvasTouchParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "7")) {
            return;
        }
        this.register("onTouchEnd", (data) -> {
            return onTouchEnd$lambda$6(handler, data);
        });
    }

    public final void onTap(@NotNull Function1<? super KCMPCanvasTouchParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, KCMCanvasEvent.class, "8")) {
            return;
        }
        this.register("onTap", (data) -> {
            return onTap$lambda$7(handler, data);
        });
    }

    /**
     * Runs when an onReady event arrives. If PatchProxy returns anything other than the
     * PatchProxyResult.class sentinel, that value is returned as the Unit result and the handler
     * is never called. Otherwise the data is decoded, the handler runs, and onMethodExit is
     * reported with the same id "9" before Unit.INSTANCE is returned. If decode or the handler
     * throws, onMethodExit is skipped and the exception reaches whoever invoked the lambda.
     */
    private static final Unit onReady$lambda$0(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "9");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasReadyParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "9");
            return unit;
        }
    }

    /**
     * Follows the same flow as the ready lambda under id "10". Ids "9" to "16" belong to the eight
     * lambdas in registration order and "1" to "8" to the public methods, so each id is used once
     * in this class.
     */
    private static final Unit onDraw$lambda$1(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "10");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasReadyParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "10");
            return unit;
        }
    }

    /**
     * The raw data reaches KCMPCanvasSizeParams.Companion.decode as a plain Object, so its
     * expected shape is set by that decoder and is not checked here.
     */
    private static final Unit onSizeChanged$lambda$2(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "11");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasSizeParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "11");
            return unit;
        }
    }

    private static final Unit onDrawComplete$lambda$3(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "12");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasDrawCompleteParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "12");
            return unit;
        }
    }

    private static final Unit onTouchStart$lambda$4(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "13");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasTouchParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "13");
            return unit;
        }
    }

    private static final Unit onTouchMove$lambda$5(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "14");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasTouchParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "14");
            return unit;
        }
    }

    private static final Unit onTouchEnd$lambda$6(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "15");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasTouchParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "15");
            return unit;
        }
    }

    private static final Unit onTap$lambda$7(Function1 handler, Object data) {
        Object result = PatchProxy.applyTwoRefsWithListener(handler, data, (Object) null, KCMCanvasEvent.class, "16");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        } else {
            handler.invoke(KCMPCanvasTouchParams.Companion.decode(data));
            Unit unit = Unit.INSTANCE;
            PatchProxy.onMethodExit(KCMCanvasEvent.class, "16");
            return unit;
        }
    }
}
