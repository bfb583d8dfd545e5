/*
 * Hit-tests touch events for a long-press speed gesture against two kinds of regions: a list of
 * registered views that veto the press, and one slide-area rectangle. Callers register or remove
 * views and set the rectangle, then query each MotionEvent; both checks truncate the event's x and
 * y to int before testing. The touch slop starts at the system's scaled value and can be
 * overridden.
 */
package com.kwai.theater.component.slide.detail.detail.photo;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoSpeedControlHelper {

    @NotNull
    private final String TAG = "PhotoSpeedControlHelper";

    @NotNull
    private List<View> mLongPressIgnoreViews = new ArrayList();

    @Nullable
    private Rect mSlideAreaRect;
    private int touchSlop;

    public PhotoSpeedControlHelper(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.touchSlop = scaledTouchSlop;
        Logger.d(this.TAG, "init: mTouchSlop: " + scaledTouchSlop);
    }

    public final void addLongPressIgnoreView(@NotNull View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, PhotoSpeedControlHelper.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        this.mLongPressIgnoreViews.add(view);
    }

    public final void clearLongPressIgnoreViews() {
        if (PatchProxy.applyVoid(this, PhotoSpeedControlHelper.class, "6")) {
            return;
        }
        this.mLongPressIgnoreViews.clear();
    }

    public final int getTouchSlop() {
        return this.touchSlop;
    }

    /**
     * Skips hidden views and views with no visible part, returns true on the first match, and
     * false for an empty list. Rect.contains excludes the right and bottom edges: for a rect
     * (0,0,100,50), x 99.7 becomes 99 and hits, while x 100 misses.
     */
    public final boolean isInLongPressIgnoreArea(@NotNull MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, PhotoSpeedControlHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        Rect rect = new Rect();
        for (View view : this.mLongPressIgnoreViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) event.getX(), (int) event.getY())) {
                Logger.d(this.TAG, "isInLongPressIgnoreArea: true, view: " + view.getId());
                return true;
            }
        }
        Logger.d(this.TAG, "isInLongPressIgnoreArea: false");
        return false;
    }

    public final boolean isInSlideArea(@NotNull MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, PhotoSpeedControlHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean inSlideArea;
        Intrinsics.checkNotNullParameter(event, "event");
        Rect rect = this.mSlideAreaRect;
        if (rect == null) {
            return false;
        }
        if (rect == null || !rect.contains((int) event.getX(), (int) event.getY())) {
            inSlideArea = false;
        } else {
            inSlideArea = true;
        }
        Logger.d(this.TAG, "isInSlideArea: " + inSlideArea);
        return inSlideArea;
    }

    public final void removeLongPressIgnoreView(@NotNull View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, PhotoSpeedControlHelper.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        this.mLongPressIgnoreViews.remove(view);
    }

    /**
     * Each call replaces the rectangle without reordering the edges; if left >= right or top >=
     * bottom, Rect.contains rejects every point, so isInSlideArea returns false.
     */
    public final void setSlideAreaRect(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(PhotoSpeedControlHelper.class)
                && PatchProxy.applyVoidFourRefs(left, top, right, bottom, this, PhotoSpeedControlHelper.class, "1")) {
            return;
        }
        this.mSlideAreaRect = new Rect(left, top, right, bottom);
        Logger.d(this.TAG, "setSlideAreaRect: " + this.mSlideAreaRect);
    }

    public final void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }
}
