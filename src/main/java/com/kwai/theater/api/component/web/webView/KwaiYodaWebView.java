package com.kwai.theater.api.component.web.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.component.web.service.DefaultWebViewServiceManager;
import com.kwai.theater.api.component.web.service.WebViewService;
import com.kwai.theater.api.component.web.service.WebViewServiceManager;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.kernel.cookie.YodaCookie;

/**
 * The host's web view: a Yoda container web view that also holds the web-view services that the
 * bridges register for it (WebViewServiceRegister), one per service class.
 */
public class KwaiYodaWebView extends YodaBaseWebView implements WebViewServiceManager {
    private final DefaultWebViewServiceManager mServiceManager = new DefaultWebViewServiceManager();

    public KwaiYodaWebView(Context context) {
        super(context);
    }

    public KwaiYodaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiYodaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens a page with JavaScript and DOM storage on, after the Yoda kernel has set the app's
     * cookies for its host.
     */
    public void loadPage(String url) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        YodaCookie.INSTANCE.setAcceptThirdPartyCookie(this);
        YodaCookie.INSTANCE.getCookieAndSetToUrl(url, false);
        loadUrl(url);
    }

    @Override
    public <T extends WebViewService> void addWebViewService(@NonNull Class<T> clazz, @NonNull T service) {
        mServiceManager.addWebViewService(clazz, service);
    }

    @Nullable
    @Override
    public <T extends WebViewService> T getWebViewService(@NonNull Class<T> clazz) {
        return mServiceManager.getWebViewService(clazz);
    }
}
