package com.velbeno.utility.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.velbeno.utility.Log;

/**
 * Basically the same as BitmapDrawable, but advanced in the following features:<br>
 * 1. Implement RecyclableDrawable: {@link #isRecycled()} and {@link #recycle()}
 *    Indicating that this drawable is able and should call recycle() on bitmap.<br>
 * 2. Check bitmap.isRecycled() before drawing.<br>
 * @see RecyclableDrawable
 */
public class SafeBitmapDrawable extends BitmapDrawable implements RecyclableDrawable {
    public SafeBitmapDrawable(Bitmap bitmap) {
        // Dither and filtering are both enabled by default.
        this(bitmap, true, true);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        // A null or recycled bitmap is skipped rather than drawn, because drawing a recycled
        // bitmap throws; the drawable then shows nothing for this frame.
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e("@", "Bitmap recycled !");
        } else {
            super.draw(canvas);
        }
    }

    public SafeBitmapDrawable(Resources res, Bitmap bitmap)    {
        // Dither and filter keep BitmapDrawable's defaults here.
        super(res, bitmap);
    }

    public SafeBitmapDrawable(Bitmap bitmap, boolean dither, boolean filter)  {
        super(bitmap);
        setDither(dither);
        setFilterBitmap(filter);
    }

    public boolean isRecycled() {
        // Unlike draw() and recycle(), this does not check for a null bitmap.
        return getBitmap().isRecycled();
    }

    @Override
    public void recycle() {
        Bitmap bitmap = getBitmap();
        // Guarded so repeated recycle() calls and a null bitmap are no-ops.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
