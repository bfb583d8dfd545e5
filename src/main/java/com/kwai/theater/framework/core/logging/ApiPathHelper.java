/*
 * Passes API paths through; replacePath returns its argument unchanged.
 */
package com.kwai.theater.framework.core.logging;

import androidx.annotation.NonNull;

public class ApiPathHelper {
    public static String replacePath(@NonNull String originApiPath) {
        return originApiPath;
    }
}
