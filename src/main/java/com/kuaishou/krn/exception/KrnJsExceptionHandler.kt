/*
 * Turns a JavaScript error reported through the React Native bridge into a JavascriptException,
 * logs it and records a "krn_page_error" custom event. dispatchException finds the KrnContext for
 * the given ReactContext and passes the wrapped exception to handleJavascriptExceptionInternal.
 * That method writes two warnings, then sends the event with the context and its engine-sharing
 * and page-load flags.
 */
package com.kuaishou.krn.exception

import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.JavascriptException
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.utils.buildErrorForKeep
import com.kwai.robust.PatchProxy
import exceptionhandler.JsExceptionHandler

class KrnJsExceptionHandler : JsExceptionHandler {
    override fun dispatchException(
        context: ReactContext?,
        isFatal: Boolean,
        msg: String?,
        extraDataAsJson: String?,
    ) {
        // When PatchProxy supports this class and applyVoidFourRefs returns true, the call counts
        // as handled and nothing below runs.
        if (PatchProxy.isSupport(KrnJsExceptionHandler::class.java) && PatchProxy.applyVoidFourRefs(
                context,
                isFatal,
                msg,
                extraDataAsJson,
                this,
                KrnJsExceptionHandler::class.java,
                "1",
            )
        ) {
            return
        }
        // The result may be null, and the code after this accepts a null context.
        val krnContext = KrnContextUtils.getCurrentKrnContext(context)

        // The JSON extra data is attached to the exception itself, so it stays with it through
        // logging.
        val exception =
            JavascriptException(msg).setExtraDataAsJson(
                extraDataAsJson,
            )
        handleJavascriptExceptionInternal(krnContext, exception)
    }

    private fun handleJavascriptExceptionInternal(
        krnContext: KrnContext?,
        e: JavascriptException,
    ) {
        // Unlike dispatchException, this check does not call isSupport first; a true result skips
        // all logging.
        if (PatchProxy.applyVoidTwoRefs(
                krnContext,
                e,
                this,
                KrnJsExceptionHandler::class.java,
                "2",
            )
        ) {
            return
        }

        KrnLog.w("JavascriptException has reported !", e)
        val errorForKeep = buildErrorForKeep(e.localizedMessage)
        // A null context counts as not destroyed, so hasDestroyed is false, never null.
        val hasDestroyed = krnContext?.isDestroyed == true
        KrnLog.w("krn page destroy status:$hasDestroyed, krnContext:$krnContext")
        KrnEventLogger.logCustomEvent(
            "krn_page_error",
            KrnLogCommonParams(krnContext, errorForKeep).apply {
                // As with hasDestroyed, a missing context gives false here rather than null.
                isSharingEngine = krnContext?.isShareEngineEnabled == true
                // Left null when there is no context
                t1Completed = krnContext?.isPageLoadCompleted
            },
        )
    }
}
