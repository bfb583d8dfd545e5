/*
 * A Drawable that scales one bitmap to fill its bounds using anti-aliased, filtered paint.
 * setBitmap swaps in a new bitmap and asks for a redraw, and draw does nothing while the bitmap is
 * missing or recycled.
 */
package com.kwai.emotionsdk.core.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;

public class EmojiDrawable extends Drawable {

    private static final String TAG = "EmojiDrawable";

    private Bitmap mBitmap;
    private Paint mPaint;

    public EmojiDrawable() {
        if (PatchProxy.applyVoid(this, EmojiDrawable.class, "1")) {
            return;
        }
        mPaint = new Paint(android.graphics.Paint.ANTI_ALIAS_FLAG
                | android.graphics.Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, EmojiDrawable.class, "2")) {
            return;
        }
        Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            return;
        }

        // Drawing a recycled bitmap throws, so it is skipped instead.
        if (bitmap.isRecycled()) {
            return;
        }

        canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    /**
     * Null or recycled input is ignored and the current bitmap stays; a bitmap whose pixels match
     * the current one (sameAs) causes no swap and no invalidate.
     */
    public void setBitmap(@Nullable Bitmap bitmap) {
        if (PatchProxy.applyVoidOneRefs(bitmap, this, EmojiDrawable.class, "3")) {
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (mBitmap != null && !mBitmap.isRecycled()) {
            if (bitmap.sameAs(mBitmap)) {
                return;
            }
        }
        mBitmap = bitmap;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and color filters are ignored; the paint keeps its defaults.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

}
