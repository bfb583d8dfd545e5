package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName

/**
 * The result of one sub bundle load that a page asked for (ScriptManager.loadScript), sent as the
 * custom event krn_sub_page_load_result: the bundle, its version, the sub bundle and script, and
 * the error when it failed (result 0) or none (result 1).
 */
class KrnMainSubLoadResultModel(
    @SerializedName("BundleId") private val mBundleId: String?,
    @SerializedName("BundleVersionCode") private val mBundleVersionCode: Int,
    @SerializedName("SubName") private val mSubName: String?,
    @SerializedName("ScriptId") private val mScriptId: String?,
    throwable: Throwable? = null
) {
    @SerializedName("error")
    private val mError: String? = throwable?.let { it.message ?: it.toString() }

    @SerializedName("result")
    private val mResult: Int = if (throwable == null) 1 else 0
}
