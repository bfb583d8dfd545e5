/*
 * Adjusts an Android Window so content can draw behind the status bar and the window fills its
 * area, with each step gated on the running API level. Both methods live on the Companion
 * singleton, reached as StatusBarUtil.Companion, and each rejects a null window before touching
 * it.
 */
package com.kwai.theater.api.core.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class StatusBarUtil {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        @SuppressLint({"ObsoleteSdkInt"})
        public final void hideStatusBar(@NotNull Window window) {
            if (PatchProxy.applyVoidOneRefs(window, this, Companion.class, "1")) {
                return;
            }
            Intrinsics.checkNotNullParameter(window, "window");
            // Trace by level: on API 20 only the unchanged attributes are set again; on API 22 the
            // window flag and the status bar color are applied but the decor view flags are not,
            // since i > 23 needs 24 or higher; from 28 on every step runs.
            int i = Build.VERSION.SDK_INT;
            if (i < 19) {
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (i >= 28) {
                attributes.layoutInDisplayCutoutMode = 1;
            }
            window.setAttributes(attributes);
            if (i > 23) {
                View decorView = window.getDecorView();
                Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
                decorView.setSystemUiVisibility(1280);
            }
            if (i >= 21) {
                window.addFlags(Integer.MIN_VALUE);
                // A color of 0 is fully transparent in ARGB.
                window.setStatusBarColor(0);
            }
        }

        public final void setLayoutFullScreen(@NotNull Window window) {
            if (PatchProxy.applyVoidOneRefs(window, this, Companion.class, "2")) {
                return;
            }
            Intrinsics.checkNotNullParameter(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.getDecorView()");
            // Clears the decor view's padding and background so no inset or default fill shows
            // around the content before the window's layout size is set.
            decorView.setPadding(0, 0, 0, 0);
            decorView.setBackgroundColor(0);
            window.setLayout(-1, -1);
        }

        /**
         * Synthetic constructor that only creates the Companion field; the marker argument is
         * ignored.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
