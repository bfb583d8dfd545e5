package com.kwai.theater.api.component.web.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;
import com.kwai.theater.api.host.yoda.ICommonWebView;

/**
 * A web page that the plug-in places in its own view (IHostYodaService.createWebView): attaching
 * it adds a web view showing the URL to the given container and reports the main page's start,
 * finish and failure to the caller's callback; detaching removes and destroys the view.
 */
public class CommonKwaiYodaWebView implements ICommonWebView {
    private final FragmentActivity mActivity;
    private final String mUrl;
    @Nullable
    private KwaiYodaWebView mWebView;

    public CommonKwaiYodaWebView(FragmentActivity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    @Override
    public boolean attachView(@NonNull ViewGroup viewGroup, @Nullable LoadingCallback loadingCallback) {
        if (mActivity == null || mActivity.isFinishing() || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        detachView();
        KwaiYodaWebView webView = new KwaiYodaWebView(mActivity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingCallback != null) {
                    loadingCallback.onLoadStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingCallback != null) {
                    loadingCallback.onLoadFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (loadingCallback != null && request.isForMainFrame()) {
                    loadingCallback.onLoadError(error.getErrorCode(), String.valueOf(error.getDescription()),
                            String.valueOf(request.getUrl()));
                }
            }
        });
        viewGroup.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView = webView;
        webView.loadPage(mUrl);
        return true;
    }

    @Override
    public void detachView() {
        KwaiYodaWebView webView = mWebView;
        mWebView = null;
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public void onPageVisible() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPageInvisible() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
