/*
 * Writes a string into a Bundle only when the bundle is non-null and both key and value are
 * non-empty; otherwise it silently skips, leaving any existing entry untouched.
 */
package com.kwai.theater.component.base.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;

public class BundleUtils {
    public static void putString(Bundle bundle, String key, String value) {
        if (PatchProxy.applyVoidThreeRefs(bundle, key, value, null, BundleUtils.class, "1")) {
            return;
        }
        if (bundle != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }
}
