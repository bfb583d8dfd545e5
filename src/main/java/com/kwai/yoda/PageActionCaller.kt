/*
 * Extension functions that let code holding a YodaBaseWebView trigger page-level actions by
 * forwarding each call to the view's page action manager. These actions are closing or opening a
 * page, choosing files, setting slide and pull-down behavior, and handling SSL errors. Each call
 * goes through two safe calls, so when the provider or its manager is null the call does nothing.
 */
package com.kwai.yoda

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.ButtonParams
import com.kwai.yoda.model.LaunchModel
import com.kwai.yoda.model.PullDownTypeParams

fun YodaBaseWebView.setSlideBehavior(slideBehavior: String?) {
  managerProvider?.pageActionManager?.setSlideBehavior(slideBehavior)
}

fun YodaBaseWebView.closePage(pageAction: String) {
  managerProvider?.pageActionManager?.closePage(pageAction)
}

fun YodaBaseWebView.openFileChooser(
    acceptType: String,
    capture: Boolean,
    filePathCallback: ValueCallback<Array<Uri>>?,
    uriValueCallback: ValueCallback<Uri>?
) {
  managerProvider?.pageActionManager?.openFileChooser(acceptType, capture, filePathCallback,
      uriValueCallback)
}

fun YodaBaseWebView.openPage(launchModel: LaunchModel?) {
  managerProvider?.pageActionManager?.openPage(launchModel)
}

fun YodaBaseWebView.titleBarClicked(buttonParams: ButtonParams?) {
  managerProvider?.pageActionManager?.titleBarClicked(buttonParams)
}

fun YodaBaseWebView.setPullDownBehavior(behavior: PullDownTypeParams?) {
  managerProvider?.pageActionManager?.setPullDownBehavior(behavior)
}

/**
 * Unlike the other forwarders, this passes the view itself to the manager. A null result means no
 * manager was reached, which is distinct from a false returned by the manager.
 */
fun YodaBaseWebView.handleReceivedSslAction(
    handler: SslErrorHandler?,
    error: SslError?
): Boolean? {
  return managerProvider?.pageActionManager?.handleReceivedSslAction(this, handler, error)
}
