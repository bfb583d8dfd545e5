/*
 * Carries an error-detail click log's bundle id and business type for Gson serialization.
 */
package com.kuaishou.krn.load

import com.google.gson.annotations.SerializedName

/**
 * Gson writes bizType under the JSON key "platform".
 */
class ErrorDetailClickLogParams(@SerializedName("bundleId") val bundleId: String, @SerializedName(
    "platform"
) val bizType: String)
