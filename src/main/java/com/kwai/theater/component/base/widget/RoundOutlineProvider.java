/*
 * Clips a view to a rounded rectangle that covers its full current size. A radius at or below zero
 * removes the outline provider and turns clipping off instead.
 */
package com.kwai.theater.component.base.widget;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RoundOutlineProvider extends ViewOutlineProvider {
    public float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setRoundRadius(View view, float radius) {
        // Zero or a negative radius also clears any provider set by an earlier call.
        if (radius <= 0) {
            view.setOutlineProvider(null);
            view.setClipToOutline(false);
        } else {
            view.setOutlineProvider(new RoundOutlineProvider(radius));
            view.setClipToOutline(true);
        }
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The size is read on each outline query, so the shape follows the view's size after
        // layout.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
