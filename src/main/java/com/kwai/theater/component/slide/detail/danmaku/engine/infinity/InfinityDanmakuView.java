/*
 * A DanmakuView that drops layout and redraw requests made off the main thread. Each guarded
 * override runs the superclass method only when checkThread finds that the calling thread's Looper
 * is the main Looper. Off the main thread, void calls do nothing, boolean queries answer false and
 * invalidateChildInParent returns null. Touch dispatch is gated separately on isEnabled. In the
 * methods that open with a PatchProxy check, a returned result skips the thread guard entirely.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.kwai.library.infinity.DanmakuView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InfinityDanmakuView extends DanmakuView
{
    private static final String TAG = "InfinityDanmakuView";

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion
    {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Default-argument constructor: bits in mask mark which trailing arguments take their defaults
    public InfinityDanmakuView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public InfinityDanmakuView(@NotNull final Context context) {
        // Mask 6 sets bits 2 and 4, so the marker constructor substitutes null attrs and
        // defStyleAttr 0. The two-argument form passes mask 4, which keeps attrs and defaults only
        // defStyleAttr.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public InfinityDanmakuView(@NotNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public InfinityDanmakuView(@NotNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean checkThread() {
        final Object result = PatchProxy.apply((Object)this, InfinityDanmakuView.class, "2");
        if (result != PatchProxyResult.class) {
            return (boolean)result;
        }
        // A thread without a Looper gets null from myLooper, which areEqual compares without
        // failing, so such threads count as off the main thread.
        return Intrinsics.areEqual((Object)Looper.getMainLooper(), (Object)Looper.myLooper());
    }

    public boolean canResolveLayoutDirection() {
        final Object result = PatchProxy.apply((Object)this, InfinityDanmakuView.class, "11");
        if (result != PatchProxyResult.class) {
            return (boolean)result;
        }
        // The thread test comes first and && short-circuits, so off the main thread the superclass
        // is never asked and the answer is false; the same pattern holds for the other boolean
        // queries.
        return this.checkThread() && super.canResolveLayoutDirection();
    }

    public boolean canResolveTextAlignment() {
        final Object result = PatchProxy.apply((Object)this, InfinityDanmakuView.class, "12");
        if (result != PatchProxyResult.class) {
            return (boolean)result;
        }
        return this.checkThread() && super.canResolveTextAlignment();
    }

    public void childDrawableStateChanged(@NotNull final View view) {
        if (PatchProxy.applyVoidOneRefs((Object)view, (Object)this, InfinityDanmakuView.class, "10")) {
            return;
        }
        // The null check runs before the thread test, so a null child fails even off the main
        // thread.
        Intrinsics.checkNotNullParameter((Object)view, "child");
        if (this.checkThread()) {
            super.childDrawableStateChanged(view);
        }
    }

    public boolean dispatchTouchEvent(@Nullable final MotionEvent motionEvent) {
        final Object result = PatchProxy.applyOneRefs((Object)motionEvent, (Object)this, InfinityDanmakuView.class, "1");
        if (result != PatchProxyResult.class) {
            return (boolean)result;
        }
        // A disabled view reports the event as unhandled without dispatching it to its children,
        // so the parent may offer it to other views.
        return this.isEnabled() && super.dispatchTouchEvent(motionEvent);
    }

    @kotlin.Deprecated(message = "Deprecated in Java")
    @Nullable
    @Override
    public ViewParent invalidateChildInParent(@Nullable final int[] location, @Nullable final Rect rect) {
        // Returning null ends the upward walk of the invalidation through the parent chain when
        // the call comes from another thread.
        return this.checkThread() ? super.invalidateChildInParent(location, rect) : null;
    }

    public boolean getChildVisibleRect(@Nullable final View view, @Nullable final Rect rect, @Nullable final Point point) {
        final Object result = PatchProxy.applyThreeRefs((Object)view, (Object)rect, (Object)point, (Object)this, InfinityDanmakuView.class, "9");
        if (result != PatchProxyResult.class) {
            return (boolean)result;
        }
        return this.checkThread() && super.getChildVisibleRect(view, rect, point);
    }

    public void invalidate() {
        if (PatchProxy.applyVoid((Object)this, InfinityDanmakuView.class, "5")) {
            return;
        }
        if (this.checkThread()) {
            super.invalidate();
        }
    }

    @kotlin.Deprecated(message = "Deprecated in Java")
    public void invalidate(@Nullable final Rect rect) {
        // Unlike the no-argument invalidate, these overloads have no PatchProxy check and go
        // straight to the thread test.
        if (this.checkThread()) {
            super.invalidate(rect);
        }
    }

    @kotlin.Deprecated(message = "Deprecated in Java")
    public void invalidate(final int l, final int t, final int r, final int b) {
        if (this.checkThread()) {
            super.invalidate(l, t, r, b);
        }
    }

    public void invalidateDrawable(@NotNull final Drawable drawable) {
        if (PatchProxy.applyVoidOneRefs((Object)drawable, (Object)this, InfinityDanmakuView.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter((Object)drawable, "drawable");
        if (this.checkThread()) {
            super.invalidateDrawable(drawable);
        }
    }

    public void invalidateOutline() {
        if (PatchProxy.applyVoid((Object)this, InfinityDanmakuView.class, "7")) {
            return;
        }
        if (this.checkThread()) {
            super.invalidateOutline();
        }
    }

    public void onDescendantInvalidated(@NotNull final View view, @NotNull final View target) {
        if (PatchProxy.applyVoidTwoRefs((Object)view, (Object)target, (Object)this, InfinityDanmakuView.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter((Object)view, "child");
        Intrinsics.checkNotNullParameter((Object)target, "target");
        if (this.checkThread()) {
            super.onDescendantInvalidated(view, target);
        }
    }

    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt((Class)InfinityDanmakuView.class, "3", (Object)this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        // The thread test result is discarded: once PatchProxy declines, measurement always
        // reaches the superclass, so unlike layout requests it is never dropped.
        this.checkThread();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @kotlin.Deprecated(message = "Deprecated in Java")
    public void requestFitSystemWindows() {
        if (this.checkThread()) {
            super.requestFitSystemWindows();
        }
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.applyVoid((Object)this, InfinityDanmakuView.class, "4")) {
            return;
        }
        // Off the main thread the layout request is dropped rather than posted, and nothing in
        // this class retries it later.
        if (this.checkThread()) {
            super.requestLayout();
        }
    }
}
