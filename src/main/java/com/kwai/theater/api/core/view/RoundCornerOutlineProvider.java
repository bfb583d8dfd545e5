/*
 * Supplies a view outline as a single rounded rectangle whose bounds and radius are set at
 * construction in view-local pixels, whatever the view's real size.
 */
package com.kwai.theater.api.core.view;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RoundCornerOutlineProvider extends ViewOutlineProvider {

    public float radius;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public RoundCornerOutlineProvider(float radius, int left, int top, int right, int bottom) {
        this.radius = radius;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The public fields are read on every call, so changes to them take effect at the next
        // outline query.
        outline.setRoundRect(new Rect(left, top, right, bottom), radius);
    }
}
