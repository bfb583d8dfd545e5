package com.kwai.performance.fluency.page.monitor.hybrid.model

import com.google.gson.annotations.SerializedName

// 混合页面
class HybridConfig {
    /**
     * A null or missing list in the JSON means the page has no KRN configuration.
     */
    @SerializedName("krnConfig")
    var krnConfig: List<KrnConfig>? = null

    /** The H5 pages' configs; null when the JSON has none. */
    @SerializedName("h5Config")
    var h5Config: List<H5Config>? = null

    /** The in-app pages' configs; null when the JSON has none. */
    @SerializedName("kwAppConfig")
    var kwAppConfig: List<KwConfig>? = null
}
