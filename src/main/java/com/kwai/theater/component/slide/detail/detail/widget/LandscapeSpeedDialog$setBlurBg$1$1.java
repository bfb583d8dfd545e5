/*
 * Supplies the outline that rounds the background image of the landscape speed dialog; setBlurBg
 * installs it on mBlurImg together with clip-to-outline, so the image is cut to this shape.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LandscapeSpeedDialog$setBlurBg$1$1 extends ViewOutlineProvider {
    @Override
    public void getOutline(@NotNull View view, @NotNull Outline outline) {
        if (!PatchProxy.applyVoidTwoRefs(view, outline, this, LandscapeSpeedDialog$setBlurBg$1$1.class, "1")) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(outline, "outline");
            // The rounded rectangle spans the view's current width and height, with its corner
            // radius from ViewUtils.dip2px for 20.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) ViewUtils.dip2px(view.getContext(), 20.0f));
        }
    }
}
