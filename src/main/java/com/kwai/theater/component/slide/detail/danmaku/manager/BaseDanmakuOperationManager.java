/*
 * Base for managers that react to taps on danmaku. On bind it records the fragment's activity and
 * installs a single click listener on the engine's callback controller. Each click is posted
 * through Utils.runOnUiThread and forwarded to onDanmakuClicked only when it carries data. Unbind
 * removes the listener and clears the activity. The copy, delete, like and report handlers
 * delegate to IDanmakuOperationService defaults, and performDanmakuClick stores the event only
 * while bound.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnClickListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDanmakuOperationManager extends BaseDanmakuManager implements IDanmakuOperationService {
    @Nullable
    private Activity mActivity;
    /**
     * Holds the last event passed to performDanmakuClick while the manager was valid.
     */
    @Nullable
    private MotionEvent mOuterMotionEvent;
    /**
     * Created once in the constructor, so every bind installs the same listener instance on the
     * engine.
     */
    @NotNull
    private DanmakuOnClickListener onDanmakuClickListener;

    public BaseDanmakuOperationManager() {
        if (PatchProxy.applyVoid(this, BaseDanmakuOperationManager.class, "1")) {
            return;
        }
        this.onDanmakuClickListener = new DanmakuOnClickListener() {
            @Override // com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnClickListener
            public void onDanmakuClick(@Nullable final DanmakuData danmakuData, @NotNull final Rect rect, @Nullable final View view) {
                if (PatchProxy.applyVoidThreeRefs(danmakuData, rect, view, this, getClass(), "1")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(rect, "rect");
                final BaseDanmakuOperationManager baseDanmakuOperationManager = BaseDanmakuOperationManager.this;
                // The forwarding is wrapped in a Runnable and handed to Utils.runOnUiThread, so
                // onDanmakuClicked runs from that Runnable rather than directly inside the
                // engine's callback.
                Utils.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        onDanmakuClick$lambda$1(danmakuData, baseDanmakuOperationManager, view, rect);
                    }
                });
            }

            private final void onDanmakuClick$lambda$1(DanmakuData danmakuData, BaseDanmakuOperationManager this$0, View view, Rect rect) {
                if (PatchProxy.applyVoidFourRefsWithListener(danmakuData, this$0, view, rect, null, getClass(), "2")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(rect, "$rect");
                // Clicks with no data are dropped; the view and rect are passed on as received.
                if (danmakuData != null) {
                    this$0.onDanmakuClicked(danmakuData, view, rect);
                }
                PatchProxy.onMethodExit(getClass(), "2");
            }
        };
    }

    /**
     * Empty hook that subclasses override to act on a tapped danmaku. The listener calls it only
     * with non-null data.
     */
    public void onDanmakuClicked(@Nullable DanmakuData danmakuData, @Nullable View view, @Nullable Rect rect) {
    }

    @Nullable
    public final Activity getMActivity() {
        return this.mActivity;
    }

    @Override // com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
    public void onBind(@NotNull DanmakuManagerContext context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseDanmakuOperationManager.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        // getFragment throws IllegalStateException when the context had no fragment, so binding
        // this manager fails here in that case.
        this.mActivity = getFragment().getActivity();
        // Replaces any click listener the engine held before.
        getEngine().getCallbackController().setClickListener(this.onDanmakuClickListener);
    }

    /**
     * The copy, delete, like and report handlers add only the PatchProxy check before the
     * interface defaults; subclasses override them to change the behavior.
     */
    @Override
    public void onCopyClicked(@NotNull DanmakuData danmakuData, @NotNull String text) {
        if (PatchProxy.applyVoidTwoRefs(danmakuData, text, this, BaseDanmakuOperationManager.class, "8")) {
            return;
        }
        IDanmakuOperationService.DefaultImpls.onCopyClicked(this, danmakuData, text);
    }

    @Override
    public void onDeleteClicked(@NotNull DanmakuData danmakuData, @NotNull String text) {
        if (PatchProxy.applyVoidTwoRefs(danmakuData, text, this, BaseDanmakuOperationManager.class, "7")) {
            return;
        }
        IDanmakuOperationService.DefaultImpls.onDeleteClicked(this, danmakuData, text);
    }

    @Override
    public void onLikeClicked(@NotNull DanmakuData danmakuData, boolean isLike, @NotNull String text) {
        if (PatchProxy.applyVoidObjectBooleanObject(BaseDanmakuOperationManager.class, "5", this, danmakuData, isLike, text)) {
            return;
        }
        IDanmakuOperationService.DefaultImpls.onLikeClicked(this, danmakuData, isLike, text);
    }

    @Override
    public void onReportClicked(@NotNull DanmakuData danmakuData, @NotNull String text) {
        if (PatchProxy.applyVoidTwoRefs(danmakuData, text, this, BaseDanmakuOperationManager.class, "6")) {
            return;
        }
        IDanmakuOperationService.DefaultImpls.onReportClicked(this, danmakuData, text);
    }

    @Override // com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, BaseDanmakuOperationManager.class, "3")) {
            return;
        }
        // Clearing the listener stops clicks from reaching a manager that is no longer bound.
        getEngine().getCallbackController().setClickListener(null);
        this.mActivity = null;
    }

    public final void setMActivity(@Nullable Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Ignored while the manager is unbound. Otherwise the event is stored in mOuterMotionEvent,
     * replacing any earlier one.
     */
    @Override
    public void performDanmakuClick(@NotNull MotionEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, BaseDanmakuOperationManager.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        if (checkInvalid()) {
            return;
        }
        this.mOuterMotionEvent = event;
    }
}
