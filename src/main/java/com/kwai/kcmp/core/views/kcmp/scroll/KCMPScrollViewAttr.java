/*
 * Collects scroll view attributes by writing key/value pairs through the inherited with call,
 * mostly as chainable setters that return this. Each method first asks PatchProxy. Any result
 * other than the PatchProxyResult.class sentinel is returned, or for the void method ends the
 * call, and the normal body is skipped. nestedScroll differs from the rest: it packs two modes
 * into one JSON string and returns nothing.
 */
package com.kwai.kcmp.core.views.kcmp.scroll;

import com.kwai.kcmp.core.base.ContainerAttr;
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KCMPScrollViewAttr extends ContainerAttr {
    /**
     * Attribute keys. The setters below write the same text as literals, so a renamed constant
     * must also be changed in its setter.
     */
    @NotNull
    public static final String BOUNCES = "bounces";
    @NotNull
    public static final String IS_VERTICAL = "isVertical";
    @NotNull
    public static final String NESTED_SCROLL = "nestedScroll";
    @NotNull
    public static final String PAGING_ENABLED = "pagingEnabled";
    @NotNull
    public static final String SCROLL_ENABLED = "scrollEnabled";
    @NotNull
    public static final String SCROLL_EVENT_THROTTLE = "scrollEventThrottle";
    @NotNull
    public static final String SHOW_SCROLL_INDICATOR = "showScrollIndicator";
    @NotNull
    public static final String SOFT_INPUT_MODE = "softInputMode";

    /**
     * Holds no state; it only mirrors the Kotlin companion object.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public final KCMPScrollViewAttr bounces(boolean z) {
        Object applyPatch = PatchProxy.applyBoolean(KCMPScrollViewAttr.class, "7", this, z);
        // Sentinel check: a patch result stands in for the whole method, including the with call.
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPScrollViewAttr) applyPatch;
        }
        // Writes the flag under the bounces key and returns this so calls can chain.
        with("bounces", z);
        return this;
    }

    @NotNull
    public final KCMPScrollViewAttr isVertical(boolean z) {
        Object applyPatch = PatchProxy.applyBoolean(KCMPScrollViewAttr.class, "1", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPScrollViewAttr) applyPatch;
        }
        with("isVertical", z);
        return this;
    }

    /**
     * Returns void, so it cannot be followed by further chained setter calls.
     */
    public final void nestedScroll(@NotNull KCMPNestedScrollMode forward, @NotNull KCMPNestedScrollMode backward) {
        if (PatchProxy.applyVoidTwoRefs(forward, backward, this, KCMPScrollViewAttr.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(forward, "forward");
        Intrinsics.checkNotNullParameter(backward, "backward");
        // Both mode values go into one JSON object that is serialised to a string, so the
        // attribute carries a single text value rather than two separate entries.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("forward", forward.getValue());
        jSONObject.put("backward", backward.getValue());
        with("nestedScroll", jSONObject.toString());
    }

    @NotNull
    public final KCMPScrollViewAttr pagingEnabled(boolean z) {
        Object applyPatch = PatchProxy.applyBoolean(KCMPScrollViewAttr.class, "3", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPScrollViewAttr) applyPatch;
        }
        with("pagingEnabled", z);
        return this;
    }

    @NotNull
    public final KCMPScrollViewAttr scrollEnabled(boolean z) {
        Object applyPatch = PatchProxy.applyBoolean(KCMPScrollViewAttr.class, "2", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPScrollViewAttr) applyPatch;
        }
        with("scrollEnabled", z);
        return this;
    }

    @NotNull
    public final KCMPScrollViewAttr scrollEventThrottle(@NotNull Number scrollEventThrottle) {
        Object applyPatch = PatchProxy.applyOneRefs(scrollEventThrottle, this, KCMPScrollViewAttr.class, "5");
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPScrollViewAttr) applyPatch;
        }
        // The null check runs after the patch check, so a patched call skips it.
        Intrinsics.checkNotNullParameter(scrollEventThrottle, "scrollEventThrottle");
        with("scrollEventThrottle", scrollEventThrottle);
        return this;
    }

    @NotNull
    public final KCMPScrollViewAttr showScrollIndicator(boolean z) {
        Object applyPatch = PatchProxy.applyBoolean(KCMPScrollViewAttr.class, "4", this, z);
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPScrollViewAttr) applyPatch;
        }
        with("showScrollIndicator", z);
        return this;
    }

    @NotNull
    public final KCMPScrollViewAttr softInputMode(@NotNull String softInputMode) {
        Object applyPatch = PatchProxy.applyOneRefs(softInputMode, this, KCMPScrollViewAttr.class, "6");
        if (applyPatch != PatchProxyResult.class) {
            return (KCMPScrollViewAttr) applyPatch;
        }
        Intrinsics.checkNotNullParameter(softInputMode, "softInputMode");
        with("softInputMode", softInputMode);
        return this;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
