/*
 * Draws a shadow behind whichever characters this span covers, using the offset, blur radius and
 * color given to the constructor. The values are stored once and then applied to the paint each
 * time the text is drawn.
 */
package com.kwai.kcmp.core.render.android.expand.component;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextShadowSpan extends CharacterStyle {
   private float dx;
   private float dy;
   private float radius;
   private int color;

   public TextShadowSpan(float dx, float dy, float radius, int color) {
      // When PatchProxy reports that it handled construction, the fields keep their Java defaults:
      // zero offsets, zero radius and color 0.
      if (PatchProxy.isSupport(TextShadowSpan.class) && PatchProxy.applyVoidFourRefs(dx, dy, radius, color, this, TextShadowSpan.class, "1")) {
         return;
      }
      this.dx = dx;
      this.dy = dy;
      this.radius = radius;
      this.color = color;
   }

   @Override
   public void updateDrawState(@NotNull TextPaint textPaint) {
      if (PatchProxy.applyVoidOneRefs(textPaint, this, TextShadowSpan.class, "2")) {
         return;
      }
      Intrinsics.checkNotNullParameter(textPaint, "textPaint");
      // setShadowLayer takes the radius first and then the x and y offsets, so the order differs
      // from the constructor; a radius of 0 removes the shadow layer.
      textPaint.setShadowLayer(this.radius, this.dx, this.dy, this.color);
   }
}
