/*
 * An ImageSpan for a bitmap that centres the image vertically in its line. getSize widens the font
 * metrics around the image's height. draw then places the image midway between the line's top and
 * bottom.
 */
package com.kwai.theater.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(@NonNull Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (!(PatchProxy.isSupport(VerticalImageSpan.class) && PatchProxy.applyVoid(new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, VerticalImageSpan.class, "2"))) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Offsets by half the spare height: top 0, bottom 40 and an image bottom of 30 give y
            // = 5. The canvas is saved and restored so the translation does not carry over to
            // later drawing.
            canvas.translate(x, (float) (((bottom - top) - drawable.getBounds().bottom) / 2 + top));
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (PatchProxy.isSupport(VerticalImageSpan.class)) {
            Object result = PatchProxy.apply(new Object[]{paint, text, Integer.valueOf(start), Integer.valueOf(end), fm}, this, VerticalImageSpan.class, "1");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontParticleHeight = fontHeight / 4;
            // Ascent and descent span the image height, shifted up by a quarter of the font
            // height: a 40 px image with a 20 px font gives ascent -25 and descent 15.
            fm.ascent = -(centerY + fontParticleHeight);
            fm.descent = centerY - fontParticleHeight;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width reported to the layout is the right edge of the drawable's bounds.
        return rect.right;
    }
}
