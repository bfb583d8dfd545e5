package com.velbeno.utility;

/** Colour helpers of the utility library, as the bullet-comment text views call them. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its alpha replaced by the given one (0..255). */
    public static int setAlphaToColor(int alpha, int color) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
