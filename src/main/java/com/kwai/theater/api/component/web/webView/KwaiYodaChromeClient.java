/*
 * Adapts the Yoda web chrome client so that JavaScript dialogs, camera permission requests,
 * progress and titles are handled only while the hosting Activity is usable. Each JS dialog
 * callback first finds the Activity from the WebView context through XFKwaiWebApi and cancels the
 * JsResult when the Activity is missing or finishing. In that case it returns true so the WebView
 * shows no dialog of its own. Otherwise alerts use an app dialog, and the other dialogs defer to
 * the superclass. Permission requests run on the UI thread, progress goes to the web view's own
 * setProgress, and titles are filtered before they reach the superclass.
 */
package com.kwai.theater.api.component.web.webView;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.DialogBuilderFactory;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.framework.popup.toast.ToastUtil;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.core.util.Utils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaWebChromeClient;

import permissions.PermissionsHelper;

public class KwaiYodaChromeClient extends YodaWebChromeClient {

    /**
     * Kept for onPermissionRequest, which takes the Activity from this view's context because
     * PermissionRequest carries no view.
     */
    private YodaBaseWebView mWebView;

    public KwaiYodaChromeClient(YodaBaseWebView yodaWebView) {
        super(yodaWebView);
        mWebView = yodaWebView;
    }

    private boolean currentActivityInvalid(WebView webView) {
        Activity activity = XFKwaiWebApi.getActivityFromContext(webView.getContext());
        return activity == null || activity.isFinishing();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        final Activity activity = XFKwaiWebApi.getActivityFromContext(view.getContext());
        // Every path must end in confirm or cancel, because the page's alert() stays blocked until
        // the JsResult is settled.
        if (activity == null || activity.isFinishing()) {
            result.cancel();
            return true;
        }

        DialogBuilderFactory.applySimpleDialogStyle(new KSDialog.Builder(activity).setContentText(message))
                .setAddToWindow(true)
                .show(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onDiscard(@NonNull Popup popup) {
                        // Cancelling here means the page is not left waiting when the popup is
                        // discarded.
                        result.cancel();
                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int type) {
                        // 4: 用户点击确认关闭
                        if (type == 4) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
        // Returning true tells the WebView that this client handles the alert; the result is
        // settled later in the listener.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(final WebView view, String url, String message,
            final JsResult result) {
        if (currentActivityInvalid(view)) {
            result.cancel();
            return true;
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(final WebView view, String url, String message,
            final JsResult result) {
        if (currentActivityInvalid(view)) {
            result.cancel();
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message,
            final String defaultValue, final JsPromptResult result) {
        if (currentActivityInvalid(view)) {
            result.cancel();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // With no web view there is no context to find an Activity from, so the request is left
        // untouched.
        if (mWebView == null) {
            return;
        }
        // Moves the work to the UI thread, where the permission helper and the toasts run.
        Utils.runOnUiThread(new SafeRunnable() {
            @SuppressLint("CheckResult")
            @Override
            public void doTask() {
                Activity activity = XFKwaiWebApi.getActivityFromContext(mWebView.getContext());
                // Before Android M there are no runtime permissions, so the request is granted
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionsHelper permissionsHelper = new PermissionsHelper(activity);
                    if (permissionsHelper.isGranted(Manifest.permission.CAMERA)) {
                        // Grants every resource the page asked for once CAMERA is held.
                        request.grant(request.getResources());
                    } else {
                        // On denial or on an error in the permission stream, only a toast is
                        // shown.
                        permissionsHelper.request(Manifest.permission.CAMERA).subscribe(grant -> {
                            if (grant) {
                                request.grant(request.getResources());
                            } else {
                                ToastUtil.alert("权限授予失败，请重试");
                            }
                        }, e -> ToastUtil.alert("权限授予失败，请重试"));
                    }
                } else {
                    request.grant(request.getResources());
                }
            }
        });
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The superclass runs first, so its progress handling still happens after the Activity is
        // gone.
        super.onProgressChanged(view, newProgress);
        // Activity 已失效时不再更新进度
        if (currentActivityInvalid(view)) {
            return;
        }
        // KwaiYodaWebView is tested first. A plain YodaBaseWebView still gets the progress, but it
        // is also reported to handleCaughtException as a mismatch, and any other WebView type is
        // ignored.
        if (view instanceof KwaiYodaWebView) {
            ((KwaiYodaWebView) view).setProgress(newProgress);
        } else if (view instanceof YodaBaseWebView) {
            ((YodaBaseWebView) view).setProgress(newProgress);
            XFKwaiWebApi
                    .handleCaughtException(new IllegalArgumentException("YodaWebView mismatch with KwaiWebChromeClient!"));
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Titles that are http or https URLs, or that contain "eshop-app", never reach the
        // superclass, and neither do null titles: isNetworkUrl returns false for null, and the
        // null check that follows then excludes it.
        if (!URLUtil.isNetworkUrl(title) && title != null && !title.contains("eshop-app")) {
            super.onReceivedTitle(view, title);
        }
    }
}
