/*
 * Holds one static hook taking a density config and context; its body is empty, so calls change
 * nothing.
 */
package com.kwai.theater.framework.core.density;

import android.content.Context;

public final class DensityConfigHelper {
    public static void handleBeforeAdapt(IDensityConfig densityConfig, Context context) {
    }
}
