/*
 * Clips a view to a rounded rectangle the size of the view, using the radius passed to
 * applyRoundCorners. A radius of zero or less instead removes the provider and turns clipping off.
 */
package com.kwai.theater.component.base.widget;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RoundedOutlineProvider extends ViewOutlineProvider {
    public float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    //  给view设置圆角
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void applyRoundCorners(View view, float radius) {
        if (radius <= 0) {
            view.setOutlineProvider(null);  //  clean ViewOutlineProvider
            view.setClipToOutline(false);   //  set default clipToOutline

        } else {
            view.setOutlineProvider(new RoundedOutlineProvider(radius));
            view.setClipToOutline(true);    //  set use outline to clip view
        }
    }


    @Override
    public void getOutline(View view, Outline outline) {
        // Built from the view's current width and height each time the outline is asked for, so
        // the rounded shape follows size changes.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
