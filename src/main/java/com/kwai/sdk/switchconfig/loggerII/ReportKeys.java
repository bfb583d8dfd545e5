/*
 * Builds report keys by prefixing a switch key, so key "x" becomes "affect_x" or "valid_x".
 */
package com.kwai.sdk.switchconfig.loggerII;

import androidx.annotation.NonNull;

public final class ReportKeys {

    @NonNull
    public static String affectKey(IReportHelper helper, @NonNull String key) {
        return "affect_" + key;
    }

    @NonNull
    public static String validKey(IReportHelper helper, @NonNull String key) {
        return "valid_" + key;
    }
}
