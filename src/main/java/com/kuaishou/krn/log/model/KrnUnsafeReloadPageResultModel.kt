/*
 * Carries a bundle id, version code and error message for Gson serialization under the keys
 * BundleId, BundleVersionCode, result and error; result is derived from the error rather than
 * passed in.
 */
package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName

class KrnUnsafeReloadPageResultModel(mBundleId: String?,mBundleVersionCode: Int?, error: String?) {

    companion object {
        private const val RESULT_FAIL = 0
        private const val RESULT_SUCCESS = 1
    }
    @SerializedName("BundleId")
    private var mBundleId: String? = null

    @SerializedName("BundleVersionCode")
    private var mBundleVersionCode: Int? = null

    @SerializedName("result")
    private var mResult: Int = 0

    @SerializedName("error")
    private var error: String? = null


    init {
        this.mBundleId = mBundleId
        this.mBundleVersionCode = mBundleVersionCode
        this.error = error
        // A null error gives result 1, and any non-null error, such as "timeout", gives 0.
        mResult = if(error == null) RESULT_SUCCESS else RESULT_FAIL
    }

}
