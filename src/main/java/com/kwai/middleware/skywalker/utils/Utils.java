package com.kwai.middleware.skywalker.utils;

import java.util.Random;

/**
 * Sampling helper.
 */
public final class Utils {
    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /**
     * True for a share of the calls given by ratio (0 never, 1 always).
     */
    public static boolean randomSelectByRatio(float ratio) {
        return ratio > 0f && RANDOM.nextFloat() < ratio;
    }
}
