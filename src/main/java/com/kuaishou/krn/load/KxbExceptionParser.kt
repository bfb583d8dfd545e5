/*
 * Turns a bundle fetch failure into a user-facing message picked from string resources by scanning
 * the exception message. For response errors, the first server mismatch hint for the bundle and
 * platform becomes the message. Its clickable tail opens a hint-list screen inside this app and
 * logs a click event.
 */
package com.kuaishou.krn.load

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.log.KrnEventLogger
import com.kwai.kxb.PlatformType
import com.kwai.kxb.network.model.MismatchInfo
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode

object KxbExceptionParser {

    fun parseKxbException(
        error: KxbException,
        bundleId: String,
        platformType: PlatformType
    ): CharSequence {
        with(error.message) {
            when {
                // Branches are tested top to bottom and the first substring match wins. A message
                // containing both UPDATE_API_ERROR and md5 gets the API error text, and a null
                // message gets the generic bundle error.
                this == null -> return resToString(R.string.error_get_bundle)
                contains(KxbExceptionCode.UPDATE_API_ERROR.name) -> return resToString(R.string.error_request_api)
                contains(KxbExceptionCode.RESPONSE_ERROR.name) -> return getMismatchHintOrDefault(
                    error, bundleId, platformType
                )
                contains("-4100") -> return resToString(R.string.error_download)
                contains("-4201") -> return resToString(R.string.error_system_time)
                contains("-4202") -> return resToString(R.string.error_ssl_proxy)
                contains("md5") -> return resToString(R.string.error_check_md5)
                contains(KxbExceptionCode.UNZIP_ERROR.name) -> return resToString(R.string.error_unzip)
                else -> return resToString(R.string.error_get_bundle)
            }
        }
    }

    private fun getMismatchHintOrDefault(
        error: KxbException,
        bundleId: String,
        platformType: PlatformType
    ): CharSequence {
        // Walks the raw response down to this platform and bundle and keeps only the first hint. A
        // null at any step gives the not-contained fallback.
        val hint =
            error.rawResponse?.data?.mismatchHints?.get(platformType)?.get(bundleId)?.hints?.firstOrNull()
        if (hint != null) {
            val details = KrnInternalManager.getContext().getString(R.string.krn_debug_check_details)
            val errorMsg = "${"未拉取到\"$bundleId\"，原因:${hint.reason} $details"}"
            return SpannableStringBuilder().apply {
                append(errorMsg)
                // The span covers exactly the trailing details text. With a 30-character message
                // and 4-character details, it runs from index 26 to 30.
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        gotoMismatchHintsDetails(bundleId, platformType, error)
                    }
                }, errorMsg.length - details.length, errorMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            return resToString(R.string.error_not_contained)
        }
    }

    private fun gotoMismatchHintsDetails(
        bundleId: String,
        platform: PlatformType,
        error: KxbException?
    ) {
        // A null or empty platform map shows a toast and opens nothing. A map without this bundle
        // still opens the screen, with an empty MismatchInfo.
        val mismatchHints = error?.rawResponse?.data?.mismatchHints?.get(platform)
        if (mismatchHints.isNullOrEmpty()) {
            Toast.makeText(KrnInternalManager.getContext(), "服务端未返回错误原因", Toast.LENGTH_SHORT).show()
            return
        }
        val context = KrnInternalManager.getContext()
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("kxb://mismatch.hint.list")
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The platform is sent as the enum ordinal, so the receiving screen must decode it
            // with the same PlatformType order.
            putExtra("platform", platform.ordinal)
            putExtra("bundleId", bundleId)
            putExtra(
                "mismatchHints",
                mismatchHints?.get(bundleId) ?: MismatchInfo(emptyList())
            )
            // 避免bundle被劫持，导致隐式跳转出去了
            `package` = context.packageName
        }
        context.startActivity(intent)
        KrnEventLogger.logCustomEvent(
            "KRN_DEBUG_ERROR_TIP_CLICK",
            ErrorDetailClickLogParams(
                bundleId,
                platform.logName
            )
        )
    }
}
