/*
 * Server reply to an update request, holding a numeric result code (RESULT_SUCCESS is 1) and the
 * bundle response data.
 */
package com.kwai.kxb.network.model

import com.google.gson.annotations.SerializedName

class UpdateResponse(
    @SerializedName("result") val result: Int,
    @SerializedName("data") val data: BundleResponse
) {
    companion object {
        const val RESULT_SUCCESS = 1
    }
}
