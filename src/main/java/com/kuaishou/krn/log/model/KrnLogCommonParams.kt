package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.context.KrnContext

/**
 * The fields every KRN log event carries (KrnEventLogger serializes it with Gson): the page
 * (bundle and component of [currentKrnContext], none without a context) and the error, if any,
 * as a stack-trace string. Events add what they know: whether the page shares its engine, whether
 * its first screen completed, the web page it degraded to.
 */
open class KrnLogCommonParams @JvmOverloads constructor(
    currentKrnContext: KrnContext?,
    exception: String? = null
) {
    @SerializedName("bundle_id")
    var bundleId: String? = currentKrnContext?.bundleId

    @SerializedName("component_name")
    var componentName: String? = currentKrnContext?.componentName

    @SerializedName("error")
    var error: String? = exception

    @SerializedName("is_sharing_engine")
    var isSharingEngine: Boolean? = null

    @SerializedName("t1_completed")
    var t1Completed: Boolean? = null

    @SerializedName("degrade_url")
    var degradeUrl: String? = null
}
