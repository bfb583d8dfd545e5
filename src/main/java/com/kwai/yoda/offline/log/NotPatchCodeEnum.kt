/*
 * Lists the outcomes of trying a patch update, each with a readable message.
 */
package com.kwai.yoda.offline.log

enum class NotPatchCodeEnum(val errMsg: String?) {
    /**
     * PatchFailError uses the ordinals as codes, so reordering or inserting entries changes the
     * logged codes. IS_PATCH, ordinal 0, has no message.
     */
    IS_PATCH(null),
    NOT_PATCH("package type is full"),
    NO_KDIFF("KDiff not initialized"),
    NO_ZIP("no zip"),
    NO_DIFF("no diff"),
    NO_URL("no url"),
    NO_DOWNLOADER("downloader not initialized"),
    PATCH_MD5_FAIL("patch md5 failed"),
    KDIFF_FAIL("KDiff failed"),
    RESULT_MD5_FAIL("res md5 failed"),
    DOWNLOAD_PATCH_FAIL("download patch failed"),
    NO_PATCH_ZIP("there is no patch zip"),
    V2_PATCH_FAIL("V2 incremental error "),
    V2_NO_PKG("v2 no pkg")
}
