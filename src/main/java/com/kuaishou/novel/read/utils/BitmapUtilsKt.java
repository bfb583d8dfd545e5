/*
 * Static bitmap helpers: one scales a bitmap with the RenderScript Toolkit and frees the source,
 * and the other estimates a colour from the lower part of an image. Both methods first consult
 * PatchProxy and return its value whenever it is anything other than the PatchProxyResult.class
 * sentinel.
 */
package com.kuaishou.novel.read.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.renderscript.Toolkit;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import numeric.d_2;

import org.jetbrains.annotations.NotNull;

public final class BitmapUtilsKt {
    @NotNull
    public static final Bitmap resizeAndRecycle(@NotNull Bitmap bitmap, int w, int h) {
        Object result = PatchProxy.applyObjectIntInt(BitmapUtilsKt.class, "1", null, bitmap, w, h);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        Bitmap kBitmap = Toolkit.INSTANCE.resize(bitmap, w, h, null);
        // The source is recycled right after the resize, so callers must keep only the returned
        // bitmap; pixel access on the recycled argument throws.
        bitmap.recycle();
        return kBitmap;
    }

    // Average colour of the bottom 30% of the bitmap, sampled on a 100x30 grid, slightly brightened.
    public static final int getMeanColor(@NotNull Bitmap bitmap) {
        Object applyOneRefs = PatchProxy.applyOneRefs(bitmap, null, BitmapUtilsKt.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Number) applyOneRefs).intValue();
        }
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rSum = 0;
        int gSum = 0;
        int bSum = 0;
        int xPercent = 0;
        while (xPercent < 100) {
            int yPercent = 70;
            while (yPercent < 100) {
                int pixel = bitmap.getPixel(d_2.L0((xPercent * width) / 100.0f), d_2.L0((yPercent * height) / 100.0f));
                rSum += Color.red(pixel);
                gSum += Color.green(pixel);
                bSum += Color.blue(pixel);
                yPercent++;
            }
            xPercent++;
        }
        // 3000 is the sample count, 100 columns times 30 rows. The sums stay far below int
        // overflow, since the maximum is 3000 * 255 = 765000. Alpha is ignored and Color.rgb
        // yields an opaque colour; for example, a region that is all (200,100,50) gives
        // (203,103,53).
        int rMean = rSum / 3000;
        int gMean = gSum / 3000;
        int bMean = bSum / 3000;
        return Color.rgb(Math.min(rMean + 3, 255), Math.min(gMean + 3, 255), Math.min(bMean + 3, 255));
    }
}
