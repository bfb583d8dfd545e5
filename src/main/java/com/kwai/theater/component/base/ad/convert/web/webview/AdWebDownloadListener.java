/*
 * Gates and routes downloads started by pages in an AdWebView. A download goes ahead only when the
 * view passes ViewVisibleUtil's on-screen check with 100 and AdWebView reports a touch release
 * within the last five seconds. The shared AdWebViewClientConfig then decides whether the URL goes
 * to its WebViewClientListener or is opened with a VIEW intent.
 */
package com.kwai.theater.component.base.ad.convert.web.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.ViewVisibleUtil;

public class AdWebDownloadListener implements DownloadListener {
    private static final String TAG = "AdWebDownloadListener";

    private AdWebView mAdWebView;
    private AdWebViewClientConfig mClientConfig;

    public AdWebDownloadListener(AdWebView adWebView, AdWebViewClientConfig adWebViewClientConfig) {
        if (PatchProxy.applyVoidTwoRefs(adWebView, adWebViewClientConfig, this, AdWebDownloadListener.class, "1")) {
            return;
        }
        this.mAdWebView = adWebView;
        this.mClientConfig = adWebViewClientConfig;
    }

    @Override // android.webkit.DownloadListener
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (PatchProxy.isSupport(AdWebDownloadListener.class) && PatchProxy.applyVoid(new Object[]{url, userAgent, contentDisposition, mimeType, Long.valueOf(contentLength)}, this, AdWebDownloadListener.class, "2")) {
            return;
        }
        // Checked first, so a download started while the view fails the visibility check is
        // dropped with only a debug log.
        boolean isVisibleInScreen = ViewVisibleUtil.isVisibleInScreen(mAdWebView, 100);
        Logger.d(TAG, "onDownloadStart: currentVisible " + isVisibleInScreen);
        if (!isVisibleInScreen) {
            return;
        }
        // Requires a recent tap, so a page that starts a download without the user touching the
        // view is ignored.
        if (!mAdWebView.checkEnableDownloadOrDp()) {
            return;
        }
        AdWebViewClientConfig adWebViewClientConfig = this.mClientConfig;
        // Read on every download rather than cached, so later changes to the shared config apply
        // to later downloads.
        if (adWebViewClientConfig.mInsideDownloadEnable) {
            adWebViewClientConfig.mClientListener.onDownloadStart(url);
            return;
        }
        // Any failure, such as no installed app being able to view the URL, is logged and the
        // download is dropped.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(268435456);
            mAdWebView.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
