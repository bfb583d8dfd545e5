/*
 * Extension functions that forward toast, dialog, loading, error-page and transition-animation
 * requests from a YodaBaseWebView to its view component manager. The manager is looked up through
 * managerProvider on each call, so a missing provider or manager makes the call a no-op, and
 * value-returning calls yield null.
 */
package com.kwai.yoda

import android.webkit.ValueCallback
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.bridge.YodaException
import com.kwai.yoda.model.DialogParams
import com.kwai.yoda.model.DialogResult
import com.kwai.yoda.model.LoadingParams
import com.kwai.yoda.model.ToastParams

fun YodaBaseWebView.showToast(params: ToastParams?) {
  managerProvider?.viewComponentManager?.showToast(params)
}

fun YodaBaseWebView.showNormalPage() {
  managerProvider?.viewComponentManager?.showNormalPage()
}

fun YodaBaseWebView.showErrorPage() {
  managerProvider?.viewComponentManager?.showErrorPage()
}

/**
 * The Int comes straight from the manager; null here only means the provider or manager was
 * absent.
 */
fun YodaBaseWebView.hideLoadingPage(): Int? {
  return managerProvider?.viewComponentManager?.hideLoadingPage()
}

fun YodaBaseWebView.hideLoadingPageFallback(): Int? {
  return managerProvider?.viewComponentManager?.hideLoadingPageFallback()
}

fun YodaBaseWebView.showErrorPage(errorCode: Int) {
  managerProvider?.viewComponentManager?.showErrorPage(errorCode)
}

fun YodaBaseWebView.showErrorPage(urlUniqueId: String?, errorCode: Int) {
  managerProvider?.viewComponentManager?.showErrorPage(urlUniqueId, errorCode)
}

fun YodaBaseWebView.showLoading(params: LoadingParams?) {
  managerProvider?.viewComponentManager?.showLoading(params)
}

fun YodaBaseWebView.hideLoading() {
  managerProvider?.viewComponentManager?.hideLoading()
}

/**
 * If no manager is reached, the callback is never invoked, so a caller waiting on a DialogResult
 * gets nothing back.
 */
fun YodaBaseWebView.showDialog(params: DialogParams?,
    callback: ValueCallback<DialogResult>) {
  managerProvider?.viewComponentManager?.showDialog(params, callback)
}

@Throws(YodaException::class)
fun YodaBaseWebView.showTransitionAnimation(url: String, filePath: String,
    isDebug: Boolean) {
  managerProvider?.viewComponentManager?.showTransitionAnimation(url, filePath, isDebug)
}

@Throws(YodaException::class)
fun YodaBaseWebView.hideTransitionAnimation(url: String, filePath: String,
    hideReason: String) {
  managerProvider?.viewComponentManager?.hideTransitionAnimation(url, filePath, hideReason)
}
