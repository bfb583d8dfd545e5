/*
 * Provides chainable setters for a Lottie animation view's source uri, loop flag and playback
 * progress. Each setter stores its value with the inherited with under the key held in the
 * matching constant and returns this. That allows chains such as uri(u).loop(true).progress(0.5).
 * A patched call returns PatchProxy's value and stores nothing.
 */
package com.kwai.kcmp.core.views.kcmp.lottie;

import com.kwai.kcmp.core.base.Attr;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LottieAttr extends Attr {

    /**
     * These are the key names the setters below write; the setters use the same strings as
     * literals.
     */
    @NotNull
    public static final String URI = "uri";
    @NotNull
    public static final String LOOP = "loop";
    @NotNull
    public static final String PROGRESS = "progress";
    @NotNull
    public static final Companion Companion = new Companion(null);


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @NotNull
    public final LottieAttr uri(@NotNull String value) {
        Object applyOneRefs = PatchProxy.applyOneRefs(value, this, LottieAttr.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (LottieAttr) applyOneRefs;
        }
        // Only null is rejected; an empty or malformed uri is stored as given.
        Intrinsics.checkNotNullParameter(value, "value");
        with("uri", value);
        return this;
    }

    @NotNull
    public final LottieAttr loop(boolean value) {
        Object applyBoolean = PatchProxy.applyBoolean(LottieAttr.class, "2", this, value);
        if (applyBoolean != PatchProxyResult.class) {
            return (LottieAttr) applyBoolean;
        }
        with("loop", value);
        return this;
    }

    @NotNull
    public final LottieAttr progress(double value) {
        Object applyDouble = PatchProxy.applyDouble(LottieAttr.class, "3", this, value);
        if (applyDouble != PatchProxyResult.class) {
            return (LottieAttr) applyDouble;
        }
        // Progress is stored without clamping, so any double, including negative values or NaN, is
        // passed to with.
        with("progress", value);
        return this;
    }
}
