/*
 * A WebView for ad pages that configures its settings on construction and records when the user
 * last lifted a finger. Every constructor sets the touch time to zero and then calls init, which
 * applies common settings, wide viewport, DOM storage and an extra user-agent token.
 * AdWebDownloadListener and AdWebViewClient call checkEnableDownloadOrDp before acting on
 * downloads and deep links, and it passes only within five seconds of the last release seen by
 * onTouchEvent. Each method first offers the call to PatchProxy and returns that result instead
 * when one is supplied.
 */
package com.kwai.theater.component.base.ad.convert.web.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.kwad.sdk.core.webview.BaseWebView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.WebSettingUtil;
import com.kwai.theater.utility.JavaCalls;

public class AdWebView extends BaseWebView {
    private static final String TAG = "AdWebView";
    private static final String sDeclaredMethodName = "setState";
    /**
     * Window in milliseconds after a touch release during which downloads and deep links are
     * allowed.
     */
    private static final long mAfterTouchMaxDuration = 5000;
    /**
     * Wall-clock time of the last touch release; 0 means no release yet, which makes
     * checkEnableDownloadOrDp return false.
     */
    private long mLastTouchUpTime;

    public AdWebView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, AdWebView.class, "1")) {
            return;
        }
        this.mLastTouchUpTime = 0L;
        init(context);
    }

    public AdWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, AdWebView.class, "2")) {
            return;
        }
        this.mLastTouchUpTime = 0L;
        init(context);
    }

    public AdWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(AdWebView.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        this.mLastTouchUpTime = 0L;
        init(context);
    }

    public AdWebView(
            Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
        if (PatchProxy.isSupport(AdWebView.class) && PatchProxy.applyVoidFourRefs(context, attributeSet, Integer.valueOf(defStyleAttr), Boolean.valueOf(privateBrowsing), this, AdWebView.class, "4")) {
            return;
        }
        this.mLastTouchUpTime = 0L;
        init(context);
    }

    /**
     * Builds the token appended to the user agent: a fixed prefix, the package name and a fixed
     * suffix, joined by underscores, so requests from this view carry the app's package name.
     */
    private String buildUA() {
        Object apply = PatchProxy.apply(this, AdWebView.class, "12");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return "XIFAN_V3.7.2.2_" + getContext().getPackageName() + "_" + "3.7.2.2";
    }

    private void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, AdWebView.class, "8")) {
            return;
        }
        Logger.i(TAG, "init");
        setAccessibilityStateDisable(context);
        setVerticalScrollBarEnabled(false);
        // Starts from the shared defaults in WebSettingUtil, then overrides only the settings ad
        // pages need here.
        WebSettings commonWebSetting = WebSettingUtil.setCommonWebSetting(this);
        commonWebSetting.setUseWideViewPort(true);
        commonWebSetting.setDomStorageEnabled(true);
        // Appends to the existing string instead of replacing it, so the system WebView user agent
        // stays in front of this app's token.
        commonWebSetting.setUserAgentString(commonWebSetting.getUserAgentString() + " " + buildUA());
    }

    /**
     * Acts only on API level 17 with accessibility enabled, calling the manager's setState with 0
     * through reflection. Any failure, including a missing method, is swallowed, so construction
     * does not fail because of this step.
     */
    private void setAccessibilityStateDisable(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, AdWebView.class, "9")) {
            return;
        }
        if (Build.VERSION.SDK_INT == 17 && context != null) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
                if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                    JavaCalls.callMethod(accessibilityManager, sDeclaredMethodName, 0);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * True only within five seconds of the last touch release. Example: a release at 10000 ms and
     * now at 14000 ms gives 4000 ≤ 5000, so true; at 15001 ms the gap is 5001, so false; with no
     * release yet the stored time is 0, so false.
     */
    public boolean checkEnableDownloadOrDp() {
        Object apply = PatchProxy.apply(this, AdWebView.class, "6");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastTouchUpTime = this.mLastTouchUpTime;
        return lastTouchUpTime > 0 && currentTimeMillis - lastTouchUpTime <= mAfterTouchMaxDuration;
    }

    /**
     * Pass-through override that adds only the PatchProxy hook; the same holds for the scroll and
     * client setters below.
     */
    @Override // android.webkit.WebView
    public void loadUrl(String url) {
        if (PatchProxy.applyVoidOneRefs(url, this, AdWebView.class, "7")) {
            return;
        }
        super.loadUrl(url);
    }

    @Override // android.webkit.WebView, android.view.View
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (PatchProxy.isSupport(AdWebView.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), this, AdWebView.class, "13")) {
            return;
        }
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    @Override // android.webkit.WebView, android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object applyOneRefs = PatchProxy.applyOneRefs(motionEvent, this, AdWebView.class, "5");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // Records the time only for action value 1 but passes every event to the base class, so
        // scrolling and clicks still work and the base class's result is returned.
        if (motionEvent.getAction() == 1) {
            this.mLastTouchUpTime = System.currentTimeMillis();
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.webkit.WebView
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if (PatchProxy.applyVoidOneRefs(webChromeClient, this, AdWebView.class, "11")) {
            return;
        }
        super.setWebChromeClient(webChromeClient);
    }

    @Override // android.webkit.WebView
    public void setWebViewClient(WebViewClient webViewClient) {
        if (PatchProxy.applyVoidOneRefs(webViewClient, this, AdWebView.class, "10")) {
            return;
        }
        super.setWebViewClient(webViewClient);
    }
}
