/*
 * Handles the page's "registerViewForInteraction" call by telling the WelfareComponent that an
 * action-task ad is being shown. The call is tagged with the hash code passed in at construction.
 * The page gets a reply only when the component calls back onSuccess, and the reply always reports
 * success as true.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge

import com.ksad.json.annotation.KsJson
import com.kwad.sdk.core.webview.jsbridge.JsCallback
import com.kwad.sdk.core.webview.jsbridge.JsHandler
import com.kwai.theater.component.api.task.RegisterViewForInteractionCallback
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.json.BaseJsonParse

/**
 * loadInterfaceHashCode identifies the loading interface this show event belongs to.
 */
class JsHandlerRegisterViewForInteraction(private val loadInterfaceHashCode: Int) : JsHandler {

    override fun handleJsCall(action: String?, function: JsCallback) {
        Logger.i("action_task", "JsHandlerRegisterViewForInteraction handleJsCall, hashCode: ${hashCode()}")
        val welfareComponent: WelfareComponent =
            ComponentsManager.get(WelfareComponent::class.java)
        // No reply is sent unless the component calls onSuccess.
        welfareComponent.notifyActionTaskAdShow(
            loadInterfaceHashCode,
            object : RegisterViewForInteractionCallback {
                override fun onSuccess() {
                    val callbackData = CallbackData()
                    function.onSuccess(callbackData)
                }
            },
        )
    }

    override fun getKey(): String {
        return "registerViewForInteraction"
    }

    override fun onDestroy() {
    }

    /**
     * Serialized as the reply payload. success is never set to false in this code.
     */
    @KsJson
    class CallbackData : BaseJsonParse() {
        @JvmField
        var success: Boolean = true
    }
}
