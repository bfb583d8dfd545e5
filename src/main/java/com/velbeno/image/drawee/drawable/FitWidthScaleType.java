/*
 * Scale type that scales the child uniformly by its horizontal factor and pins it to the parent's
 * top-left corner, so the width fills the parent while the height may be taller or shorter.
 */
package com.velbeno.image.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;
import com.kwai.robust.PatchProxy;

public class FitWidthScaleType extends ScalingUtils.AbstractScaleType {
    @Override // ScalingUtils.AbstractScaleType
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        if (PatchProxy.isSupport(FitWidthScaleType.class) && PatchProxy.applyVoid(new Object[]{outTransform, parentRect, Integer.valueOf(childWidth), Integer.valueOf(childHeight), Float.valueOf(focusX), Float.valueOf(focusY), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, FitWidthScaleType.class, "1")) {
            return;
        }
        float left = parentRect.left;
        float top = parentRect.top;
        // scaleX, the parent-to-child width ratio, is used on both axes to keep the aspect ratio;
        // for example, a 100 by 50 child in a 300-wide parent becomes 300 by 150. The focus values
        // and scaleY are ignored.
        outTransform.setScale(scaleX, scaleX);
        // Moves the scaled child to the parent's left and top edges.
        outTransform.postTranslate((int) (left + 0.5f), (int) (top + 0.5f));
    }
}
