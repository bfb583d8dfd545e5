/*
 * Supplies an image span that draws its drawable centred vertically in the line. On API 29 and
 * later it uses the platform's centre alignment, and on older versions it uses this subclass's own
 * draw.
 */
package com.kwai.theater.component.base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        // Saving and restoring the canvas keeps the translation from shifting later drawing.
        canvas.save();

        // The offset is half the gap between line height and drawable height; with top 0, bottom
        // 40 and a drawable 20 high, transY is 10, so the drawable spans 10 to 30.
        int transY = (bottom - top) / 2 - b.getBounds().height() / 2;


        canvas.translate(x, top + transY);
        b.draw(canvas);
        canvas.restore();
    }

    public static ImageSpan create(Drawable d) {
        if (Build.VERSION.SDK_INT >= 29) {
            return new ImageSpan(d, ImageSpan.ALIGN_CENTER);
        }

        return new CenteredImageSpan(d);
    }

}
