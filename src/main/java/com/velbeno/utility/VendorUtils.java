package com.velbeno.utility;

import android.content.Context;
import android.content.res.Resources;

/**
 * Device traits that differ between makers.
 */
public class VendorUtils {

    /**
     * Whether the screen has a cutout (a notch or a hole for the camera): the system then sets a
     * cutout path for the default display.
     */
    public static boolean hasHoles(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        if (id <= 0) {
            return false;
        }
        try {
            String cutout = res.getString(id);
            return cutout != null && !cutout.trim().isEmpty();
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
