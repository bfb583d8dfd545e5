package com.kwai.theater.framework.core.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The "magic colour" of a cover: its primary hue, and the colours of that hue that the detail
 * pages lay under white text (the page's background, and the two ends of its gradient).
 */
public final class MagicColorUtils {
    /** Hue bins of 10 degrees. */
    private static final int HUE_BINS = 36;
    /** About this many samples a side are read, whatever the bitmap's size. */
    private static final int SAMPLES_PER_SIDE = 64;
    /** Pixels less saturated or darker than this are greys: they carry no hue. */
    private static final float MIN_SATURATION = 0.15f;
    private static final float MIN_VALUE = 0.15f;

    private MagicColorUtils() {
    }

    /**
     * The hue (0 to 360) that covers most of the bitmap, each pixel counting by how colourful it
     * is (saturation times brightness); 0 (red) for a grey, empty or recycled bitmap.
     */
    public static float getPrimaryHue(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return 0f;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int stepX = Math.max(1, width / SAMPLES_PER_SIDE);
        int stepY = Math.max(1, height / SAMPLES_PER_SIDE);
        float[] weights = new float[HUE_BINS];
        float[] hueSums = new float[HUE_BINS];
        float[] hsv = new float[3];
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                Color.colorToHSV(pixel, hsv);
                if (hsv[1] < MIN_SATURATION || hsv[2] < MIN_VALUE) {
                    continue;
                }
                int bin = Math.min(HUE_BINS - 1, (int) (hsv[0] / (360f / HUE_BINS)));
                float weight = hsv[1] * hsv[2];
                weights[bin] += weight;
                hueSums[bin] += hsv[0] * weight;
            }
        }
        int best = -1;
        for (int i = 0; i < HUE_BINS; i++) {
            if (weights[i] > 0 && (best < 0 || weights[i] > weights[best])) {
                best = i;
            }
        }
        return best < 0 ? 0f : hueSums[best] / weights[best];
    }

    /** The page's background: the hue, muted and dark enough for white text. */
    public static float[] calculateHueRange(float hue) {
        return new float[]{normalize(hue), 0.45f, 0.30f};
    }

    /** The gradient's start: the same hue, a little lighter. */
    public static float[] calculateLightnessRange(float hue) {
        return new float[]{normalize(hue), 0.40f, 0.42f};
    }

    /** The gradient's end: the same hue, more saturated and darker. */
    public static float[] calculateSaturationRange(float hue) {
        return new float[]{normalize(hue), 0.60f, 0.22f};
    }

    private static float normalize(float hue) {
        float h = hue % 360f;
        return h < 0 ? h + 360f : h;
    }
}
