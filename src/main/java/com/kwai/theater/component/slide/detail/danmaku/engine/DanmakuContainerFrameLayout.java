/*
 * A FrameLayout that hosts danmaku views and tells each registered DanmakuOrientationListener
 * whether the screen turned landscape (true) or portrait (false) whenever the view receives a
 * configuration change. The listeners live in one set that callers reach through the getter and
 * setter. The three-argument constructor creates that set, and the shorter constructors all funnel
 * into it. Each overridden method first offers the call to PatchProxy and skips its own body when
 * PatchProxy reports that it handled the call.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.common.collect.Sets;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuContainerFrameLayout extends FrameLayout {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final String TAG = "DanmakuContainerFrameLayout";
    private static final int MAX_CATCH_MEASURE_EXCEPTION_COUNT = 3;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Starts as a concurrent hash set, so iterating it in onConfigurationChanged does not throw
     * ConcurrentModificationException while listeners are added or removed. A set passed to the
     * setter replaces it and must be non-null, because onConfigurationChanged iterates it without
     * a check.
     */
    private Set<DanmakuOrientationListener> danmakuOrientationListeners;
    private int catchMeasureExceptionCount;

    // Bit 2 of the mask drops the attribute set, bit 4 drops the style attribute.
    public DanmakuContainerFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final Set<DanmakuOrientationListener> getDanmakuOrientationListeners() {
        return this.danmakuOrientationListeners;
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration configuration) {
        if (PatchProxy.applyVoidOneRefs(configuration, this, DanmakuContainerFrameLayout.class, "1")) {
            return;
        }
        super.onConfigurationChanged(configuration);
        // The flag is reused for both checks and needs no reset, since the portrait check only
        // runs when the landscape check left it false.
        boolean matched = false;
        // A null configuration matches neither branch and notifies nobody.
        if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            matched = true;
        }
        if (matched) {
            Iterator it = this.danmakuOrientationListeners.iterator();
            while (it.hasNext()) {
                ((DanmakuOrientationListener) it.next()).onOrientationChange(true);
            }
        } else {
            // Any other orientation, such as undefined, leaves listeners untouched.
            if (configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                matched = true;
            }
            if (matched) {
                Iterator it2 = this.danmakuOrientationListeners.iterator();
                while (it2.hasNext()) {
                    ((DanmakuOrientationListener) it2.next()).onOrientationChange(false);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(DanmakuContainerFrameLayout.class, "2", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setDanmakuOrientationListeners(Set<DanmakuOrientationListener> set) {
        this.danmakuOrientationListeners = set;
    }

    @JvmOverloads
    public DanmakuContainerFrameLayout(@NotNull Context context) {
        // Mask 6 has both bit 2 and bit 4 set, so this becomes this(context, null, 0): no
        // attribute set and no default style attribute.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public DanmakuContainerFrameLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @JvmOverloads
    public DanmakuContainerFrameLayout(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Because this is a concurrent set, listeners can register or unregister from other
        // threads without locking against the notification loop.
        Set<DanmakuOrientationListener> listeners = Sets.newConcurrentHashSet();
        this.danmakuOrientationListeners = listeners;
    }
}
