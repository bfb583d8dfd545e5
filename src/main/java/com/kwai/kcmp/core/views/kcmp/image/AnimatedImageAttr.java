/*
 * Chained setters for an animated image's attributes. Each one offers the call to a hot-patch hook
 * and, if no patch answers, null-checks reference arguments, passes a fixed key and the value to
 * the inherited with, then returns this. Unlike DialogAttr it extends Attr rather than
 * ContainerAttr. Values are strings, a list of strings, a boolean and three ints, and the hook
 * variant follows the parameter type.
 */
package com.kwai.kcmp.core.views.kcmp.image;

import com.kwai.kcmp.core.base.Attr;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AnimatedImageAttr extends Attr {
    /**
     * Private copies of the literal keys the setters pass to with; keep both in step when
     * renaming.
     */
    private static final String URI = "uri";

    private static final String CDN_URLS = "cdnUrls";

    private static final String PLACEHOLDER = "placeholder";

    private static final String FALLBACK_IMAGE = "fallbackImage";

    private static final String ANIMATION_IMAGES = "animationImages";

    private static final String AUTO_PLAY = "autoPlay";

    private static final String SCALE_TYPE = "scaleType";

    private static final String DURATION = "duration";

    private static final String STAY_FRAME_END = "stayFrameEnd";

    private static final String REPEAT_COUNT = "repeatCount";

    public static final AnimatedImageAttr.Companion Companion = new AnimatedImageAttr.Companion((DefaultConstructorMarker)null);

    public AnimatedImageAttr() {
        super();
    }

    @NotNull
    public final AnimatedImageAttr uri(@NotNull String uri) {
        // Hot-patch hook: a patched implementation hands back its own result.
        Object patched = PatchProxy.applyOneRefs(uri, this, AnimatedImageAttr.class, "1");
        // Any result other than the PatchProxyResult.class sentinel is returned as the builder,
        // and this call writes nothing.
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        // Checked after the hook, so a null uri throws here before with is reached.
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.with("uri", uri);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr cdnUrls(@NotNull String cdnUrls) {
        Object patched = PatchProxy.applyOneRefs(cdnUrls, this, AnimatedImageAttr.class, "2");
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        Intrinsics.checkNotNullParameter(cdnUrls, "cdnUrls");
        this.with("cdnUrls", cdnUrls);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr placeholder(@NotNull String placeholder) {
        Object patched = PatchProxy.applyOneRefs(placeholder, this, AnimatedImageAttr.class, "3");
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        Intrinsics.checkNotNullParameter(placeholder, "placeholder");
        this.with("placeholder", placeholder);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr fallbackImage(@NotNull String fallbackImage) {
        Object patched = PatchProxy.applyOneRefs(fallbackImage, this, AnimatedImageAttr.class, "4");
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        Intrinsics.checkNotNullParameter(fallbackImage, "fallbackImage");
        this.with("fallbackImage", fallbackImage);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr animationImages(@NotNull List<String> animationImages) {
        Object patched = PatchProxy.applyOneRefs(animationImages, this, AnimatedImageAttr.class, "5");
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        // Only null is rejected; an empty list passes the check and is handed to with.
        Intrinsics.checkNotNullParameter(animationImages, "animationImages");
        this.with("animationImages", animationImages);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr autoPlay(boolean autoPlay) {
        // Booleans go through applyBoolean and ints through applyInt, both taking (class, id,
        // this, value), the reverse of applyOneRefs's (value, this, class, id).
        Object patched = PatchProxy.applyBoolean(AnimatedImageAttr.class, "6", this, autoPlay);
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        this.with("autoPlay", autoPlay);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr scaleType(@NotNull String scaleType) {
        Object patched = PatchProxy.applyOneRefs(scaleType, this, AnimatedImageAttr.class, "7");
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        this.with("scaleType", scaleType);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr duration(int duration) {
        // No range check: zero, negative and very large ints are all handed to with as given. The
        // same holds for stayFrameEnd and repeatCount.
        Object patched = PatchProxy.applyInt(AnimatedImageAttr.class, "8", this, duration);
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        this.with("duration", duration);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr stayFrameEnd(int stayFrameEnd) {
        Object patched = PatchProxy.applyInt(AnimatedImageAttr.class, "9", this, stayFrameEnd);
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        this.with("stayFrameEnd", stayFrameEnd);
        return this;
    }

    @NotNull
    public final AnimatedImageAttr repeatCount(int repeatCount) {
        // Hook string "10" continues the per-method sequence that starts at "1" for uri.
        Object patched = PatchProxy.applyInt(AnimatedImageAttr.class, "10", this, repeatCount);
        if (patched != PatchProxyResult.class) {
            return (AnimatedImageAttr) patched;
        }
        this.with("repeatCount", repeatCount);
        return this;
    }

    /**
     * Stateless holder whose public constructor exists only to take a marker and forward to the
     * private one; the static field passes null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
