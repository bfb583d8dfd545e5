/*
 * Gson-mapped sticky settings: a view id read from the JSON key "viewNativeId", plus the target
 * position and sticky offset as doubles.
 */
package com.kwai.theater.api.component.krn.multitab.config;

import com.google.gson.annotations.SerializedName;

public class KrnMultiTabStickyConfig {
    @SerializedName("viewNativeId")
    public String nativeId;

    @SerializedName("targetPosition")
    public double targetPosition;

    @SerializedName("stickyOffset")
    public double stickyOffset;
}
