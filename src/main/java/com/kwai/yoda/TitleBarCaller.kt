/*
 * Extension functions that forward status bar and title bar requests from a YodaBaseWebView to its
 * status bar or title bar manager, looked up through managerProvider on every call. Params pass
 * through unchanged, nulls included, and a missing provider or manager turns the call into a
 * no-op.
 */
package com.kwai.yoda

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.ButtonParams
import com.kwai.yoda.model.PageStyleParams
import com.kwai.yoda.model.StatusBarParams

fun YodaBaseWebView.setStatusBar(params: StatusBarParams?) {
  managerProvider?.statusBarManager?.setStatusBar(params)
}

fun YodaBaseWebView.setTitleBar(params: PageStyleParams?) {
  managerProvider?.titleBarManager?.setTitleBar(params)
}

fun YodaBaseWebView.setTitle(params: ButtonParams?) {
  managerProvider?.titleBarManager?.setTitle(params)
}

fun YodaBaseWebView.addTitleButton(params: ButtonParams?) {
  managerProvider?.titleBarManager?.addTitleButton(params)
}

fun YodaBaseWebView.removeTitleButton(params: ButtonParams?) {
  managerProvider?.titleBarManager?.removeTitleButton(params)
}

fun YodaBaseWebView.setTopBarStyle(params: PageStyleParams?) {
  managerProvider?.titleBarManager?.setTopBarStyle(params)
}
