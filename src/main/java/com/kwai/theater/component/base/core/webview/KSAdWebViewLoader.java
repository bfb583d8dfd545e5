/*
 * Hooks for a web view that shows ad pages. Every method has a default, so a subclass overrides
 * only the events it handles. The three boolean queries return false by default, which keeps
 * conversion reporting off, leaves the download dialog enabled and denies file access. The void
 * methods receive page start, finish and HTTP errors, ad click and show events, JS handler results
 * and the close status, and do nothing unless overridden.
 */
package com.kwai.theater.component.base.core.webview;

import com.kwad.sdk.core.webview.WebCardContext;
import com.kwad.sdk.core.webview.jshandler.model.AdClickInfo;
import com.kwai.theater.component.base.ad.convert.web.KSAdJSBridge;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardInitKsAdFrameHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardPageStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;

public abstract class KSAdWebViewLoader {
    public boolean convertNeedReport() {
        return false;
    }

    public boolean disableShowDownloadDialog() {
        return false;
    }

    public boolean isAllowFileAccess() {
        return false;
    }

    public void onAdClicked(AdClickInfo adClickInfo) {
    }

    public void onAdFrameValid(WebCardInitKsAdFrameHandler.AdFrameParam adFrameParam) {
    }

    public void onAdShow() {
    }

    public void onGetContainerLimitJsCall(WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
    }

    public void onPageFinished() {
    }

    public void onPageStart() {
    }

    public void onReceivedHttpError(int errorCode, String description, String failingUrl) {
    }

    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
    }

    /**
     * Receives the bridge and context so a subclass can register extra web card handlers; the
     * default registers none.
     */
    public void onRegisterWebCardHandler(KSAdJSBridge kSAdJSBridge, WebCardContext webCardContext) {
    }

    public void pageClose(WebCloseStatus webCloseStatus) {
    }

    public void updatePageStatus(WebCardPageStatusHandler.PageStatus pageStatus) {
    }
}
