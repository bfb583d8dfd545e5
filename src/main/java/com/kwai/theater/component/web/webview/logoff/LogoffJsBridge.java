/*
 * Page JavaScript calls these methods. Each account or navigation call reads the page URL from the
 * UrlProvider at the moment of the call and checks it before acting. On a failed check, getters
 * return an empty string and actions do nothing. getStatusBarHeight answers without any URL check.
 */
package com.kwai.theater.component.web.webview.logoff;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.framework.core.AccountManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.velbeno.utility.ViewUtil;

import java.net.URL;

/**
 * A JavaScript bridge for the account logoff page. Calls that touch account data or navigation act
 * only while the current URL is https and its host ends in ".kuaishou.com".
 */
public class LogoffJsBridge {
    public Activity activity;
    /**
     * When this is null, every checked method fails its check.
     */
    public UrlProvider urlProvider;

    public LogoffJsBridge(Activity activity, UrlProvider urlProvider) {
        this.activity = activity;
        this.urlProvider = urlProvider;
    }

    /**
     * Empty, malformed and non-https URLs count as untrusted. The match requires a leading dot, so
     * the bare host "kuaishou.com" is rejected.
     */
    public final boolean isTrustedUrl(String urlString) {
        try {
            if (TextUtils.isEmpty(urlString)) {
                return false;
            }
            URL url = new URL(urlString);
            // The scheme is compared case-insensitively, so HTTPS passes. The host must end with
            // the suffix.
            return "https".equalsIgnoreCase(url.getProtocol()) && url.getHost().endsWith(".kuaishou.com");
        } catch (Throwable unused) {
            System.err.println("Invalid URL: " + urlString);
            return false;
        }
    }

    @JavascriptInterface
    public void closePage() {
        if (this.activity != null) {
            UrlProvider urlProvider2 = this.urlProvider;
            if (urlProvider2 != null && isTrustedUrl(urlProvider2.getUrl())) {
                this.activity.finish();
            }
        }
    }

    @JavascriptInterface
    public String getDeviceId() {
        UrlProvider urlProvider2 = this.urlProvider;
        // An empty string rather than null is returned, so the page always receives a string.
        return (urlProvider2 == null || !isTrustedUrl(urlProvider2.getUrl())) ? "" : SdkVersion.getDeviceId();
    }

    @JavascriptInterface
    public String getPassToken() {
        UrlProvider urlProvider2 = this.urlProvider;
        return (urlProvider2 == null || !isTrustedUrl(urlProvider2.getUrl())) ? "" : AppUtils.getPassToken();
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        // The height comes from the shared context, not from the held activity.
        return ViewUtil.getStatusBarHeight(ServiceProvider.getContext());
    }

    @JavascriptInterface
    public String getUserId() {
        UrlProvider urlProvider2 = this.urlProvider;
        return (urlProvider2 == null || !isTrustedUrl(urlProvider2.getUrl())) ? "" : AppUtils.getUserId();
    }

    @JavascriptInterface
    public void goLogin() {
        if (this.activity != null) {
            UrlProvider urlProvider2 = this.urlProvider;
            if (urlProvider2 != null && isTrustedUrl(urlProvider2.getUrl())) {
                // Both a held activity and a trusted URL are needed before the login page opens.
                ComponentsManager.get(LoginComponent.class).goLoginPage(this.activity);
            }
        }
    }

    @JavascriptInterface
    public void logout() {
        UrlProvider urlProvider2 = this.urlProvider;
        if (urlProvider2 != null && isTrustedUrl(urlProvider2.getUrl())) {
            // Signs the account out app-wide, not just inside this page.
            AccountManager.getInstance().logout();
        }
    }
}
