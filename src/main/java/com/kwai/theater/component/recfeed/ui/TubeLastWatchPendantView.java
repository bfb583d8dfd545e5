/*
 * Floating pendant that hosts a last-watched view, built on PendantView with a fixed position
 * config. Each instance registers itself with PendantsPositionManager on construction. It creates
 * its TubeLastWatchView on the first getChildView call and allows dragging only for type 1, once
 * that view reports its big view has shown. The starting x comes from a static value that all
 * instances share and that Companion can change.
 */
package com.kwai.theater.component.recfeed.ui;

import android.content.Context;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.pendant.PendantView;
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig;
import com.kwai.theater.component.base.widget.pendant.PendantsPositionManager;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TubeLastWatchPendantView extends PendantView {
    public static final float X_RESTRICTION = 11.0f;
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Static and mutable: setX_INIT changes the value for every pendant constructed afterwards,
     * while pendants already built keep the config they were created with.
     */
    private static float X_INIT = 11.0f;
    @Nullable
    private TubeLastWatchView mTubeLastWatchView;
    private final int type;

    public static final class Companion {
        private Companion() {
        }

        public final float getX_INIT() {
            Object result = PatchProxy.apply(this, Companion.class, "1");
            return result != PatchProxyResult.class ? ((Number) result).floatValue() : TubeLastWatchPendantView.X_INIT;
        }

        public final void setX_INIT(float f5) {
            if (PatchProxy.applyVoidFloat(Companion.class, "2", this, f5)) {
                return;
            }
            TubeLastWatchPendantView.X_INIT = f5;
        }

        /**
         * Lets the static Companion field be created with a null argument while the no-argument
         * constructor stays private.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public TubeLastWatchPendantView(@NotNull Context context, int type) {
        // Both sizes are converted from px to dp before the subtraction; on an 800 dp screen with
        // a 24 dp status bar, the first config value is 800 - 247 = 553 and the last is 175 - 24 =
        // 151.
        super(context, new PendantViewConfig(ViewUtils.px2dip(context, SystemUtils.getScreenHeight(context)) - 247.0f, X_INIT, 11.0f, 11.0f, 58.0f, 175.0f - ViewUtils.px2dip(context, ViewUtils.getStatusBarHeight(context))), false);
        Intrinsics.checkNotNullParameter(context, "context");
        this.type = type;
        PendantsPositionManager.INSTANCE.setLastWatchPendant(this);
    }

    @Override
    @NotNull
    public View getChildView() {
        Object result = PatchProxy.apply(this, TubeLastWatchPendantView.class, "1");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // The child is created once and cached, so every later call returns the same
        // TubeLastWatchView.
        TubeLastWatchView tubeLastWatchView = this.mTubeLastWatchView;
        if (tubeLastWatchView == null) {
            TubeLastWatchView tubeLastWatchView2 = new TubeLastWatchView(getContext());
            this.mTubeLastWatchView = tubeLastWatchView2;
            return tubeLastWatchView2;
        }
        return tubeLastWatchView;
    }

    @Override
    public boolean isDraggable() {
        Object result = PatchProxy.apply(this, TubeLastWatchPendantView.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Returns false for any type other than 1, and also until getChildView has created the
        // child.
        if (this.type == 1) {
            TubeLastWatchView tubeLastWatchView = this.mTubeLastWatchView;
            return tubeLastWatchView != null ? tubeLastWatchView.isHasShowBigView() : false;
        }
        return false;
    }

    @Override
    public boolean needToCheckVerticalOverlapped() {
        return true;
    }
}
