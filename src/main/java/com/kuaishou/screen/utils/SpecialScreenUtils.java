/*
 * Detects whether the screen has a notch or cutout and caches the answer in the static HAS_HOLES,
 * so later calls return at once. isSpecialScreen picks a check by ROM name: a framework resource
 * for Samsung and Lenovo, a reflected Flyme field for Meizu, and VendorUtils for all others. Each
 * vendor check writes HAS_HOLES itself and returns false when it is still null.
 */
package com.kuaishou.screen.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.velbeno.utility.RomUtils;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.VendorUtils;

import java.lang.reflect.Field;
import java.util.List;

public class SpecialScreenUtils {
    /**
     * Null means not yet determined. Once non-null, isSpecialScreen returns it without probing
     * again.
     */
    private static Boolean HAS_HOLES;

    private SpecialScreenUtils() {
    }

    @TargetApi(28)
    private static Boolean isHasNotchForAndroidP(Activity activity) {
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects != null && rects.size() > 0) {
                    HAS_HOLES = Boolean.TRUE;
                }
            }
        }
        return HAS_HOLES;
    }

    private static boolean isHasNotchForLENOVO(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the named bool resource does not exist, which leaves
        // HAS_HOLES unchanged.
        final int resourceId = resources.getIdentifier("config_screen_has_notch", "bool", "android");
        if (resourceId > 0) {
            HAS_HOLES = resources.getBoolean(resourceId);
        }
        return HAS_HOLES == null ? false : HAS_HOLES.booleanValue();
    }

    private static boolean isHasNotchForMEIZU(Context context) {
        try {
            Class cls = Class.forName("flyme.config.FlymeFeature");
            Field field = cls.getDeclaredField("IS_FRINGE_DEVICE");
            // The field is static, so get takes null as the instance. A missing class or field is
            // logged and HAS_HOLES keeps its earlier value.
            HAS_HOLES = (Boolean) field.get(null);
        } catch (Exception e) {
            Log.e("MeiZu", e.toString());
        }
        return HAS_HOLES == null ? false : HAS_HOLES.booleanValue();
    }

    private static boolean isHasNotchForSAMSUNG(Context context) {
        try {
            Resources resources = context.getResources();
            final int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String value = null;
            if (resourceId > 0) {
                value = resources.getString(resourceId);
            }
            // Any non-empty cutout spec string counts as a notch, and a missing resource gives
            // false.
            HAS_HOLES = value != null && !TextUtils.isEmpty(value);
        } catch (Exception e) {
            Log.e("SamSung", e.toString());
        }
        return HAS_HOLES == null ? false : HAS_HOLES.booleanValue();
    }

    public static boolean isSpecialScreen(Context context) {
        if (HAS_HOLES != null) {
            return HAS_HOLES.booleanValue();
        }
        // A null context returns false without caching, so a later call that has a context still
        // probes.
        if (context == null) {
            return false;
        }
        final String ROM_NAME = RomUtils.getName();
        if ("SAMSUNG".equalsIgnoreCase(ROM_NAME)) {
            HAS_HOLES = isHasNotchForSAMSUNG(context);
        } else if ("LENOVO".equalsIgnoreCase(ROM_NAME)) {
            HAS_HOLES = isHasNotchForLENOVO(context);
        } else if ("MEIZU".equalsIgnoreCase(ROM_NAME)) {
            // The result is not assigned here because the method sets HAS_HOLES itself. If
            // reflection fails, HAS_HOLES may stay null. The check below then returns false, and
            // the next call probes again.
            isHasNotchForMEIZU(context);
        } else {
            if (VendorUtils.hasHoles(context)) {
                HAS_HOLES = Boolean.TRUE;
            } else {
                HAS_HOLES = Boolean.FALSE;
            }
        }
        return HAS_HOLES == null ? false : HAS_HOLES.booleanValue();
    }
}
