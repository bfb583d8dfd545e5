/*
 * Lets callers subscribe to player events: each public method wraps the caller's handler in a
 * lambda and passes it to the inherited register under a fixed event key string. When an event
 * arrives, the lambda calls a matching private static dispatcher with the raw params. The
 * dispatcher first asks PatchProxy and returns any result it supplies; otherwise it invokes the
 * handler and returns Unit. Function0 handlers discard the params, while Function1 handlers
 * receive a typed object built by that params class's Companion.decode. Registration and dispatch
 * each carry their own PatchProxy index string.
 */
package com.kwai.kcmp.core.views.kcmp.player;

import com.kwai.kcmp.core.base.event.Event;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlayerEvent extends Event {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final String ON_PROGRESS = "onProgress";
    @NotNull
    private static final String ON_END = "onEnd";
    @NotNull
    private static final String ON_START = "onStart";
    @NotNull
    private static final String ON_PAUSE = "onPause";
    @NotNull
    private static final String ON_ERROR = "onError";
    @NotNull
    private static final String ON_RELEASED = "onReleased";
    @NotNull
    private static final String ON_LOADING_STATE_CHANGED = "onLoadingStateChanged";
    @NotNull
    private static final String ON_PREPARING = "onPreparing";
    @NotNull
    private static final String ON_PREPARED = "onPrepared";
    @NotNull
    private static final String ON_INFO_CHANGED = "onInfoChanged";
    @NotNull
    private static final String ON_RENDER_FIRST_VIDEO_FRAME = "onRenderFirstVideoFrame";
    @NotNull
    private static final String ON_RENDER_FIRST_AUDIO_FRAME = "onRenderFirstAudioFrame";
    /**
     * The key is "onSizeChanged", the same as the public method name, even though the constant is
     * named ON_SIZE_CHANGE.
     */
    @NotNull
    private static final String ON_SIZE_CHANGE = "onSizeChanged";
    /**
     * onEnd and onCompletion use different keys, so a handler registered with one is not called
     * for events sent under the other.
     */
    @NotNull
    private static final String ON_COMPLETION = "onCompletion";

    /**
     * 元素事件。
     * 播放结束
     *
     * @param handler 事件回调
     */
    public final void onEnd(@NotNull final Function0<Unit> handler) {
        // A true result means PatchProxy handled the call, so the handler is never registered.
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // The lambda captures handler; register only hands the raw params to it, and dispatchEnd
        // ignores them because the handler takes no arguments.
        register(ON_END, params -> dispatchEnd(handler, params));
    }

    private static final Unit dispatchEnd(Function0<Unit> handler, Object params) {
        // Any result other than PatchProxyResult.class is cast to Unit and returned without
        // invoking the handler or calling onMethodExit.
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "16");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // The handler runs synchronously inside the registered lambda, and its own result is not
        // used.
        handler.invoke();
        Unit unit = Unit.INSTANCE;
        // onMethodExit is reached only after the handler returns normally; if the handler throws,
        // the exception propagates and this call is skipped.
        PatchProxy.onMethodExit(PlayerEvent.class, "16");
        return unit;
    }

    /**
     * 元素事件。
     * 错误回调
     *
     * @param handler 事件回调
     */
    public final void onError(@NotNull final Function1<? super KCMPlayerOnErrorEventParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Unlike the no-argument events, the error handler needs the params, so they are forwarded
        // to dispatchError.
        register(ON_ERROR, params -> dispatchError(handler, params));
    }

    private static final Unit dispatchError(Function1<? super KCMPlayerOnErrorEventParams, Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "17");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // decode builds KCMPlayerOnErrorEventParams from the raw params before the handler runs;
        // if decode throws, the handler is not called.
        handler.invoke(KCMPlayerOnErrorEventParams.Companion.decode(params));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "17");
        return unit;
    }

    /**
     * 元素事件。
     * 暂停回调
     *
     * @param handler 事件回调
     */
    public final void onPause(@NotNull final Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Pause and start use separate keys, so subscribing to one does not deliver the other.
        register(ON_PAUSE, params -> dispatchPause(handler, params));
    }

    private static final Unit dispatchPause(Function0<Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "18");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // The raw params are dropped, so a pause handler learns only that the event happened.
        handler.invoke();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "18");
        return unit;
    }

    /**
     * 元素事件。
     * 开始回调
     *
     * @param handler 事件回调
     */
    public final void onStart(@NotNull final Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // The start handler is stored under "onStart", with index "5" for registration and "19"
        // for dispatch.
        register(ON_START, params -> dispatchStart(handler, params));
    }

    private static final Unit dispatchStart(Function0<Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "19");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        handler.invoke();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "19");
        return unit;
    }

    /**
     * 元素事件。
     * 播放完成回调
     *
     * @param handler 事件回调
     */
    public final void onCompletion(@NotNull final Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Registration index "6" pairs with dispatch index "20"; every event keeps this offset of
        // 14, from onProgress at "1" and "15" to onReleased at "14" and "28".
        register(ON_COMPLETION, params -> dispatchCompletion(handler, params));
    }

    private static final Unit dispatchCompletion(Function0<Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "20");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        handler.invoke();
        // Unit.INSTANCE is returned so the lambda passed to register yields Unit.
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "20");
        return unit;
    }

    /**
     * 元素事件。
     * 视频播放的渲染尺寸发生改变
     *
     * @param handler 事件回调
     */
    public final void onSizeChanged(@NotNull final Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "7")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Registered under "onSizeChanged"; the lambda forwards params so the new render size can
        // be decoded.
        register(ON_SIZE_CHANGE, params -> dispatchSizeChanged(handler, params));
    }

    private static final Unit dispatchSizeChanged(Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "21");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // KCMPlayerOnSizeChangedEventParams.Companion.decode converts the raw params, and the
        // handler receives only the decoded object.
        handler.invoke(KCMPlayerOnSizeChangedEventParams.Companion.decode(params));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "21");
        return unit;
    }

    /**
     * 元素事件。
     * 视频播放首帧渲染
     *
     * @param handler 事件回调
     */
    public final void onRenderFirstVideoFrame(@NotNull final Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // First video frame and first audio frame use separate keys, so a video-only subscriber
        // gets no call for audio.
        register(ON_RENDER_FIRST_VIDEO_FRAME, params -> dispatchRenderFirstVideoFrame(handler, params));
    }

    private static final Unit dispatchRenderFirstVideoFrame(Function0<Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "22");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        handler.invoke();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "22");
        return unit;
    }

    /**
     * 元素事件。
     * 音频播放首帧渲染
     *
     * @param handler 事件回调
     */
    public final void onRenderFirstAudioFrame(@NotNull final Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        register(ON_RENDER_FIRST_AUDIO_FRAME, params -> dispatchRenderFirstAudioFrame(handler, params));
    }

    private static final Unit dispatchRenderFirstAudioFrame(Function0<Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "23");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // The first audio frame has no payload either, and its params are dropped before the
        // handler runs.
        handler.invoke();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "23");
        return unit;
    }

    /**
     * 元素事件。
     * 视频信息改变回调
     *
     * @param handler 事件回调
     */
    public final void onInfoChanged(@NotNull final Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // The info handler takes decoded params, so the raw object is forwarded rather than
        // ignored.
        register(ON_INFO_CHANGED, params -> dispatchInfoChanged(handler, params));
    }

    private static final Unit dispatchInfoChanged(Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "24");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // decode is called on every dispatch, so each info event includes the cost of decoding its
        // raw params.
        handler.invoke(KCMPlayerOnInfoChangedEventParams.Companion.decode(params));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "24");
        return unit;
    }

    /**
     * 元素事件。
     * 准备完成回调
     *
     * @param handler 事件回调
     */
    public final void onPrepared(@NotNull final Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "11")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Prepared and preparing use separate keys, so a handler here runs for "onPrepared" only.
        register(ON_PREPARED, params -> dispatchPrepared(handler, params));
    }

    private static final Unit dispatchPrepared(Function0<Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "25");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        handler.invoke();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "25");
        return unit;
    }

    /**
     * 元素事件。
     * 播放器准备
     *
     * @param handler 事件回调
     */
    public final void onPreparing(@NotNull final Function0<Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "12")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // A preparing handler gets no payload, because dispatchPreparing discards its params.
        register(ON_PREPARING, params -> dispatchPreparing(handler, params));
    }

    private static final Unit dispatchPreparing(Function0<Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "26");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        handler.invoke();
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "26");
        return unit;
    }

    /**
     * 元素事件。
     * 播放加载时的回调
     *
     * @param handler 事件回调
     */
    public final void onLoadingStateChanged(@NotNull final Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "13")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Loading-state changes carry params, which are forwarded to dispatchLoadingStateChanged
        // for decoding.
        register(ON_LOADING_STATE_CHANGED, params -> dispatchLoadingStateChanged(handler, params));
    }

    private static final Unit dispatchLoadingStateChanged(Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "27");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // The handler receives KCMPlayerOnLoadingStateChangedEventParams, so no raw params reach
        // it undecoded.
        handler.invoke(KCMPlayerOnLoadingStateChangedEventParams.Companion.decode(params));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "27");
        return unit;
    }

    /**
     * 元素事件。
     * 播放器释放
     *
     * @param handler 事件回调
     */
    public final void onReleased(@NotNull final Function1<? super KCMPlayerOnReleasedEventParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "14")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Released events also carry params, which are decoded into KCMPlayerOnReleasedEventParams
        // before the handler runs.
        register(ON_RELEASED, params -> dispatchReleased(handler, params));
    }

    private static final Unit dispatchReleased(Function1<? super KCMPlayerOnReleasedEventParams, Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "28");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        handler.invoke(KCMPlayerOnReleasedEventParams.Companion.decode(params));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "28");
        return unit;
    }

    /**
     * 元素事件。
     * 视频播放进度
     *
     * @param handler 事件回调
     */
    public final void onProgress(@NotNull final Function1<? super KCMPlayerOnProgressEventParams, Unit> handler) {
        if (PatchProxy.applyVoidOneRefs(handler, this, PlayerEvent.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Progress uses the lowest indexes, "1" for registration and "15" for dispatch, even
        // though its method is declared last.
        register(ON_PROGRESS, params -> dispatchProgress(handler, params));
    }

    private static final Unit dispatchProgress(Function1<? super KCMPlayerOnProgressEventParams, Unit> handler, Object params) {
        Object applyTwoRefsWithListener = PatchProxy.applyTwoRefsWithListener(handler, params, null, PlayerEvent.class, "15");
        if (applyTwoRefsWithListener != PatchProxyResult.class) {
            return (Unit) applyTwoRefsWithListener;
        }
        // Each progress event is decoded into KCMPlayerOnProgressEventParams and passed to the
        // handler, and Unit is returned once the handler returns.
        handler.invoke(KCMPlayerOnProgressEventParams.Companion.decode(params));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerEvent.class, "15");
        return unit;
    }

    /**
     * Holds no members; the constructor taking a DefaultConstructorMarker only delegates to the
     * private one, so the static Companion field can be created with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
