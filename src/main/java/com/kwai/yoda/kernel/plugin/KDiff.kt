/*
 * Contract for a component that applies a diff file to a source file, writes a destination file,
 * and reports one of the RESULT codes.
 */
package com.kwai.yoda.kernel.plugin

interface KDiff {
    fun patch(
        algorithm: String, srcPath: String,
        diffPath: String, dstPath: String
    ): Int

    fun hasInstalled(): Boolean

    var initSt: Long?
    var initEt: Long?
    var errorMsg: String?
    var errorEt: Long?

    companion object {
        const val RESULT_KDIFF_INSTALL_FAILED = -1
        const val RESULT_KDIFF_PATCH_FAILED = 0
        const val RESULT_OK = 1
        const val ALG_BS_DIFF = "bsdiff"
    }
}
