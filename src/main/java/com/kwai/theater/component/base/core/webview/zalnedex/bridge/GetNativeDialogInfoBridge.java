/*
 * Builds a fresh NativeDialogInfo snapshot of the shared HomePageState singleton on each
 * "getNativeDialogInfo" call and returns it through the callback. The request content is ignored,
 * so every reply reflects the page state at that moment.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.popup.HomePageState;
import com.kwai.theater.framework.core.model.NativeDialogInfo;

public class GetNativeDialogInfoBridge implements JsBridgeHandler {

    @Override
    public void handleJsCall(String content, @NonNull JsBridgeCallback jsBridgeCallback) {
        NativeDialogInfo dialogInfo = new NativeDialogInfo();
        final HomePageState pageState = HomePageState.INSTANCE;
        // Fields come from differently named getters: id from the page URL, data from the tag,
        // pageName from the page id, and taskToken from the source.
        dialogInfo.id = pageState.getPageUrl();
        dialogInfo.data = pageState.getPageTag();
        dialogInfo.pageName = pageState.getPageId();
        dialogInfo.atHomePage = pageState.isOnHomePage();

        // taskId is written only when a page code exists, so a null code leaves the field at the
        // NativeDialogInfo default.
        if (pageState.getPageCode() != null) {
            dialogInfo.taskId = pageState.getPageCode();
        }
        dialogInfo.taskToken = pageState.getPageSource();
        jsBridgeCallback.sendResult(dialogInfo);
    }

    @Override
    public void onDestroy() {
    }

    @NonNull
    @Override
    public String getKey() {
        return "getNativeDialogInfo";
    }
}
