/*
 * Draws a bitmap that is made lazily off the main thread: a draw with no bitmap submits
 * createBitmap to a shared worker and draws nothing. Later draws paint the stored BitmapDrawable.
 * Alpha, color filter and bounds set before loading are remembered and copied onto the bitmap when
 * it is made, then forwarded directly. When a loaded bitmap is wider than one pixel, a redraw is
 * posted to the main looper.
 */
package com.kwai.theater.widget.comments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

abstract public class AsyncBitmapDrawable extends Drawable {
    /**
     * One worker thread serves every instance, so bitmap loads run one at a time in submission
     * order.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public BitmapDrawable bitmapDrawable;
    public Future future;
    public Handler handler = new Handler(Looper.getMainLooper());
    private Integer alpha;
    private ColorFilter colorFilter;

    /**
     * While a load is pending, each call returns without drawing, so at most one task per drawable
     * is in flight. If createBitmap returns null, the field stays null and the next draw submits a
     * new task.
     */
    @Override
    public void draw(Canvas canvas) {
        if (future != null && !future.isDone()) {
            return;
        }
        if (bitmapDrawable == null) {
            future = EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread. The field is assigned before the redraw is
                    // posted, so the draw that follows finds it set.
                    Bitmap bitmap = createBitmap();
                    if (bitmap != null) {
                        bitmapDrawable = new BitmapDrawable(bitmap);
                        // Bounds are copied as they stand when the load finishes; later changes go
                        // through the setBounds overrides.
                        bitmapDrawable.setBounds(getBounds());
                        if (alpha != null) {
                            bitmapDrawable.setAlpha(alpha);
                        }
                        if (colorFilter != null) {
                            bitmapDrawable.setColorFilter(colorFilter);
                        }
                        // loading emoji takes some time, notify View to redraw and display emoji
                        if (bitmap.getWidth() > 1) {
                            // A bitmap only one pixel wide, such as a placeholder, skips this
                            // redraw and appears only on a later draw.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    invalidateSelf();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            bitmapDrawable.draw(canvas);
        }
    }

    public abstract Bitmap createBitmap();

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Until the bitmap exists, all four sizes fall back to Drawable's own defaults.
     */
    @Override
    public int getIntrinsicHeight() {
        return bitmapDrawable != null ? bitmapDrawable.getIntrinsicHeight() : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapDrawable != null ? bitmapDrawable.getIntrinsicWidth() : super.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return bitmapDrawable != null ? bitmapDrawable.getMinimumHeight() : super.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return bitmapDrawable != null ? bitmapDrawable.getMinimumWidth() : super.getMinimumWidth();
    }

    /**
     * The value is kept even with no bitmap yet, so the worker can apply it when it builds the
     * BitmapDrawable.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (bitmapDrawable != null) {
            bitmapDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (bitmapDrawable != null) {
            bitmapDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        colorFilter = cf;
        if (bitmapDrawable != null) {
            bitmapDrawable.setColorFilter(cf);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (bitmapDrawable != null) {
            bitmapDrawable.setBounds(bounds);
        }
    }

}
