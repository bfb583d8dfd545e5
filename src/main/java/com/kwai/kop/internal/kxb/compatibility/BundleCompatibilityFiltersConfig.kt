/*
 * Gson target for a bundle's filters JSON, holding its optional split list.
 */
package com.kwai.kop.internal.kxb.compatibility

import com.google.gson.annotations.SerializedName

internal class BundleCompatibilityFiltersConfig {
    @SerializedName("splits")
    var splits: List<SplitInfo>? = null
        private set
}
