/*
 * Builds the debug text shown for a JavaScript exception and the detail flow behind it.
 * parseJavaScriptException returns a message whose trailing link, when tapped, calls
 * gotoJsExceptionDetails with the same error, context and bizType. That method shows a dialog
 * holding the exception message. Its copy button and its other action button each build a
 * JsStackContext from that message only when clicked. The second button hands that JsStackContext
 * to the method below, which opens a web page for it through an ACTION_VIEW intent.
 */
package com.kuaishou.krn.load

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.facebook.react.common.JavascriptException
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.copy
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.log.KrnEventLogger
import com.velbeno.utility.SystemUtil
import java.net.URLEncoder

object JsExceptionParser {

    fun parseJavaScriptException(
        error: JavascriptException,
        krnContext: KrnContext,
        bizType: String
    ): CharSequence {
        val clickableText = KrnInternalManager.getContext().getString(R.string.krn_debug_check_details)
        // The clickable text is appended last, after a full-width stop, so the span can be
        // measured back from the end of the string.
        val errorMsg = resToString(R.string.error_js) + "。" + clickableText

        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(errorMsg)
        // Only the trailing "check details" text is clickable
        val start = errorMsg.length - clickableText.length
        // For example, a 10-character error text plus the stop plus a 4-character clickable text
        // gives 15 characters, so the span covers indices 11 to 15.
        val end = errorMsg.length

        // EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either edge of the span out of the
        // link.
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The listener captures error, krnContext and bizType, so the dialog opens
                    // with the exception this text was built for.
                    gotoJsExceptionDetails(error, krnContext, bizType)
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    fun gotoJsExceptionDetails(e: JavascriptException, context: KrnContext, bizType: String) {
        val errorDetail = e.localizedMessage
        // Both the view and its activity must be present; if either is null, the !! throws a
        // NullPointerException before any dialog is built.
        val activity = context.krnView!!.activity!!
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.krn_debug_error_detail_dialog, null)
        val errorDetailView = dialogView.findViewById<TextView>(R.id.error_detail)
        errorDetailView.text = errorDetail
        val copyButton = dialogView.findViewById<Button>(R.id.krn_debug_copy_button)
        val gotoDecompileButton = dialogView.findViewById<Button>(R.id.krn_debug_decompile_button)
        val closeButton = dialogView.findViewById<Button>(R.id.krn_debug_close_button)
        // The dialog is created before the listeners are set, so each listener can dismiss it.
        val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
        copyButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Details are built at click time, so the bundle and framework values reflect the
                // context as it is then, not when the dialog opened.
                val details = JsStackContext.from(context, errorDetail).details
                activity.copy(details)
                dialog.dismiss()
            }
        })
        gotoDecompileButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val jsStackContext = JsStackContext.from(context, errorDetail)
                gotoDecompilePage(activity, jsStackContext)
                dialog.dismiss()
            }
        })
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        // The event is logged each time the dialog is shown, tagged with the bundle id and the
        // caller's bizType.
        dialog.show()
        KrnEventLogger.logCustomEvent(
            "KRN_DEBUG_ERROR_TIP_CLICK",
            ErrorDetailClickLogParams(context.bundleId, bizType)
        )
    }

    fun gotoDecompilePage(context: Context, stackContext: JsStackContext) {
        // jsStack was already URL-encoded by JsStackContext.from, so it goes into originError
        // without further encoding.
        val websiteUrl = "https://debug-platform.example/exception/manual?" +
                "platformSimple=${stackContext.os}&jsFramework=${stackContext.jsFramework}" +
                "&jsFrameworkVersion=${stackContext.platformBundleVersion}&pid=${stackContext.pid}" +
                "&bundleId=${stackContext.bundleId}&bundleVersionCode=${stackContext.bundleVersionCode}" +
                "&originError=${stackContext.jsStack}"

        // The whole URL is encoded once more so it can travel as the single url parameter of the
        // kim scheme; the plain branch ignores this value.
        val encodedUrl = URLEncoder.encode(websiteUrl, "utf-8")
        // Open inside the kim browser when that app is installed, otherwise in the default browser
        val decompileUrl = if (SystemUtil.isInstalled(context, "com.yiqixie.kem")) {
            "kim://browser?url=$encodedUrl"
        } else {
            websiteUrl
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(decompileUrl))
        context.startActivity(intent)
    }
}
