/*
 * Shows an H5 page in a plain WebView and connects it to the app. onCreate looks up the title bar,
 * back button, WebView and switch container. onBind then picks a JavaScript bridge, applies
 * restrictive settings, installs key and client callbacks, sets login cookies for the URL's host
 * and loads the page. The client records the current URL, reveals the customization switch on one
 * page, fills in a missing title, and reports load and SSL failures. It also sends auth-code, tel,
 * sms and non-HTTP links through handleH5Link instead of loading them. onUnbind drops the bridge
 * references.
 */
package com.kwai.theater.component.web.webview.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.web.KSAdJSBridge;
import com.kwai.theater.component.base.auth.TubeAuthTipsDialog;
import com.kwai.theater.component.base.bindkwai.BindKwaiStatusCallback;
import com.kwai.theater.component.base.bindkwai.BindKwaiStatusReporter;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.GetUserInfoBridge;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.OpenSchemePageHandler;
import com.kwai.theater.component.web.R;
import com.kwai.theater.component.web.webview.FeedbackBridge;
import com.kwai.theater.component.web.webview.bridge.GetDataHandler;
import com.kwai.theater.component.web.webview.logoff.LogoffJsBridge;
import com.kwai.theater.component.web.webview.mvp.WebViewCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.model.WebViewIssueMsg;
import com.kwai.theater.framework.core.download.helper.DeepLinkUtil;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;

public class WebViewPresenter extends Presenter {

    public static final String TAG = "WebViewPresenter";

    private WebViewCallerContext mCallerContext;
    private RelativeLayout mTitleBar;
    private TextView mTitle;
    private ImageView mBack;
    private WebView mWebview;

    private static String customServiceConfigUrl = "https://service-config.example/rest/csc/center/home/config";
    private FeedbackBridge mFeedbackBridge;
    private LogoffJsBridge mJsInterface;
    private KSAdJSBridge mKSAdJSBridge;
    /**
     * Updated in onPageStarted. LogoffJsBridge reads it through a supplier, so it sees the latest
     * page and not the URL at bind time.
     */
    private String mCurrentUrl;

    /**
     * Made visible only for the PERSONAL_RECO page, 300 ms after a load finishes; nothing here
     * hides it again.
     */
    private ViewGroup mCustomizationSwitchContainer;

    /**
     * Reads the URL from the caller context, so it can only be called after onBind has set
     * mCallerContext.
     */
    public String getUrl() {
        return this.mCallerContext.url;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, WebViewPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mTitleBar = (RelativeLayout) this.findViewById(R.id.theater_settings_title_bar);
        mTitle = (TextView) this.findViewById(R.id.theater_settings_title_text);
        mBack = (ImageView) this.findViewById(R.id.theater_settings_back);
        mWebview = (WebView) this.findViewById(R.id.theater_h5_container);
        mCustomizationSwitchContainer = (ViewGroup) this.findViewById(R.id.theater_customization_switch_container);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, WebViewPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCallerContext = (WebViewCallerContext) this.getCallerContext();
        // A null or empty page name takes the first branch, as does any name other than
        // HELP_AND_FEEDBACK. That one page hides the whole title bar instead of setting its text
        // and back action.
        if (TextUtils.isEmpty(mCallerContext.pageName) || !TextUtils.equals(mCallerContext.pageName, "HELP_AND_FEEDBACK")) {
            mTitle.setText(mCallerContext.title);
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                        return;
                    }
                    // The back button closes the whole activity. Walking back through page history
                    // is handled separately by the key listener.
                    getActivity().finish();
                }
            });
        } else {
            mTitleBar.setVisibility(View.GONE);
        }

        // addJavascriptInterface only affects pages loaded afterwards, so the bridge must be
        // registered before any loadUrl below.
        this.setUpJsBridge();
        WebSettings setting = setCommonWebSetting(mWebview);
        // Every load skips the HTTP cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setMediaPlaybackRequiresUserGesture(false);

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Clears cookies left by earlier pages before the login cookies are set below. The
            // result of the clear is ignored.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            // The hardware back key on ACTION_DOWN first walks back through WebView history. Only
            // when there is no history, or for any other key or action, does it return false so
            // the activity handles the event.
            mWebview.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Object result = PatchProxy.applyObjectIntObject(getClass(), "1", this, v, keyCode, event);
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (mWebview.canGoBack()) {
                                    mWebview.goBack();// 返回前一个页面
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                }

            });

            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.applyVoidThreeRefs(view, url, favicon, this, getClass(), "1")) {
                        return;
                    }
                    super.onPageStarted(view, url, favicon);
                    // Keeps the last started URL for the supplier given to LogoffJsBridge.
                    mCurrentUrl = url;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (PatchProxy.applyVoidTwoRefs(view, url, this, getClass(), "5")) {
                        return;
                    }
                    super.onPageFinished(view, url);
                    if (!TextUtils.isEmpty(mCallerContext.pageName)
                            && TextUtils.equals(mCallerContext.pageName, "PERSONAL_RECO")) {
                        // Runs on every finished load of a PERSONAL_RECO page, including in-page
                        // navigations.
                        Utils.runOnUiThreadDelay(() -> mCustomizationSwitchContainer.setVisibility(View.VISIBLE), 300);
                    }
                    // Falls back to the document title only when the caller gave none, so a
                    // caller-supplied title always wins.
                    if (TextUtils.isEmpty(mCallerContext.title) && !TextUtils.isEmpty(view.getTitle())) {
                        mTitle.setText(view.getTitle());
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Object result = PatchProxy.applyTwoRefs(view, url, this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    Logger.w(TAG, "shouldOverrideUrlLoading url=" + url);
                    // True means the app took over the URL (auth code, tel or sms, or deep link),
                    // so the WebView must not load it. Otherwise the default behaviour loads it in
                    // place.
                    if (handleH5Link(url)) return true;
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(view, errorCode, description, failingUrl, this, getClass(), "4")) {
                        return;
                    }
                    // The report carries the caller's title, page name and data. Any exception
                    // from reporting is only logged, so the callback itself never throws.
                    try {
                        KCLogReporter.reportWebViewIssue(WebViewIssueMsg.obtain()
                                .setUrl(failingUrl)
                                .setTitle(mCallerContext.title)
                                .setUseYodaWebView(false)
                                .setPageName(mCallerContext.pageName)
                                .setH5Data(mCallerContext.h5Data)
                                .setStatus(3)
                                .setErrorCode(errorCode)
                                .setErrorMsg(description)
                        );
                    } catch (Throwable th) {
                        Logger.printStackTraceOnly(th);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (PatchProxy.applyVoidThreeRefs(view, handler, error, this, getClass(), "3")) {
                        return;
                    }
                    try {
                        KCLogReporter.reportWebViewIssue(WebViewIssueMsg.obtain()
                                .setUrl(error.getUrl())
                                .setTitle(mCallerContext.title)
                                .setUseYodaWebView(false)
                                .setPageName(mCallerContext.pageName)
                                .setH5Data(mCallerContext.h5Data)
                                .setStatus(2)
                                .setErrorCode(error.getPrimaryError())
                        );
                    } catch (Throwable th) {
                        Logger.printStackTraceOnly(th);
                    }
                    // Always cancels after reporting, so a page with a certificate error is never
                    // shown.
                    handler.cancel();
                }
            });

            // DOM storage is enabled for every page, including the BEI_AN path that returns before
            // any cookies are set.
            setting.setDomStorageEnabled(true);
            // BEI_AN loads with no login cookies at all, because the cookies were cleared above
            // and none are added on this path.
            if (!TextUtils.isEmpty(mCallerContext.pageName)
                    && TextUtils.equals(mCallerContext.pageName, "BEI_AN")) {
                mWebview.loadUrl(getUrl());
                return;
            }
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
            // All five cookies go to the host parsed from the caller URL only. For example, a URL
            // with host h gets userId, kpn, app_source, playlet.api_st and did set for h, and
            // other hosts receive none of them.
            String loginServiceToken = "playlet.api_st=" + KvUtils.readLoginServiceToken();
            String loginId = LoginManager.getInstance().getUserID();
            String src = getUrl();
            String host = Uri.parse(src).getHost();
            Logger.d(TAG, "host:" + host);
            cookieManager.setCookie(host, "userId=" + loginId);
            cookieManager.setCookie(host, "kpn=XIFAN");
            cookieManager.setCookie(host, "app_source=tube");
            cookieManager.setCookie(host, loginServiceToken);
            cookieManager.setCookie(host, "did=" + AppEnv.getDeviceId());
            mWebview.loadUrl(src);
        } catch (Exception ex) {
            Logger.e(TAG, Log.getStackTraceString(ex));
            mWebview.loadUrl(getUrl());
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, WebViewPresenter.class, "6")) {
            return;
        }
        super.onUnbind();
        // Releases the bridges so this presenter no longer holds them after unbind.
        clearJsInterfaceRegister();
    }

    /**
     * Enables JavaScript and turns off file access, password saving and view state saving. Text
     * zoom is fixed at 100 so system font scaling does not resize page text. Returns null for a
     * null view, otherwise the settings object for further per-page changes.
     */
    private static WebSettings setCommonWebSetting(WebView webView) {
        Object result = PatchProxy.applyOneRefs(webView, null, WebViewPresenter.class, "7");
        if (result != PatchProxyResult.class) {
            return (WebSettings) result;
        }

        if (webView == null) {
            return null;
        }
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSavePassword(false);
        setting.setTextZoom(100);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setAllowFileAccess(false);
        // Compatibility mode, available from API 21, lets some insecure subresources load inside
        // HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // On API levels below 19 the WebView exposes these built-in interfaces to page script, and
        // removing them takes them out of reach.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setSaveEnabled(false);
        return setting;
    }

    /**
     * If either showKwaiPrivacy or useCommonJsBridge is set, a KSAdJSBridge is exposed as KwaiAd
     * with data, scheme-page and user-info handlers. Otherwise a LogoffJsBridge reading
     * mCurrentUrl and a FeedbackBridge exposed as Feedback are created.
     */
    private void setUpJsBridge() {
        if (PatchProxy.applyVoid(this, WebViewPresenter.class, "8")) {
            return;
        }
        // Clears any earlier bridges first, so a rebind does not keep references to the previous
        // ones.
        clearJsInterfaceRegister();
        if (mCallerContext.showKwaiPrivacy || mCallerContext.useCommonJsBridge) {
            mKSAdJSBridge = new KSAdJSBridge(mWebview);
            // Gives the page access to the caller-supplied h5Data.
            mKSAdJSBridge.registerHandler(new GetDataHandler(mCallerContext.h5Data));
            mKSAdJSBridge.registerHandler(new OpenSchemePageHandler());
            mKSAdJSBridge.registerHandler(new GetUserInfoBridge());
            mWebview.addJavascriptInterface(mKSAdJSBridge, "KwaiAd");
        } else {
            mJsInterface = new LogoffJsBridge(getActivity(), () -> mCurrentUrl);
            mFeedbackBridge = new FeedbackBridge(getActivity());
            mWebview.addJavascriptInterface(mFeedbackBridge, "Feedback");
        }
    }

    /**
     * Only the feedback bridge needs destroy(); the other two are simply dereferenced. It is safe
     * to call repeatedly because each field is checked for null.
     */
    private void clearJsInterfaceRegister() {
        if (PatchProxy.applyVoid(this, WebViewPresenter.class, "9")) {
            return;
        }
        if (mJsInterface != null) {
            mJsInterface = null;
        }
        if (mKSAdJSBridge != null) {
            mKSAdJSBridge = null;
        }
        if (mFeedbackBridge != null) {
            mFeedbackBridge.destroy();
            mFeedbackBridge = null;
        }
    }

    /**
     * Returns true as soon as the URL has a non-empty code query parameter, before the bind
     * finishes; the outcome arrives later through the listener. For example, a URL with ?code=abc
     * starts doKwaiCodeBind with abc and returns true. A URL without code returns false, and the
     * WebView loads it normally.
     */
    private boolean handleKwaiH5CodeAuth(String uriStr) {
        Object result = PatchProxy.applyOneRefs(uriStr, this, WebViewPresenter.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Uri uri = Uri.parse(uriStr);
        if (uri == null) {
            return false;
        }
        String code = uri.getQueryParameter("code");
        if (!TextUtils.isEmpty(code)) {
            Logger.d(TAG, "获取到code参数");
            LoginManager.getInstance().doKwaiCodeBind(code, new LoginManager.OnLoginBindListener() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                        return;
                    }
                    // The extra error report is only sent for task-started flows. One specific
                    // error code shows a tips dialog, and every other code shows a retry toast.
                    if (mCallerContext.fromTask) {
                        KCLogReporter.reportBindKwaiError(6, errorCode, errorMsg, 1);
                    }
                    if (errorCode == 100220006) {
                        new TubeAuthTipsDialog().showDialog(getActivity());
                    } else {
                        AppToastUtil.showToast("授权失败，请重试");
                    }
                }

                @Override
                public void onSuccess() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // For a task flow, success is reported and the bind status is confirmed
                    // through BindKwaiStatusReporter. handleBindSuccess runs only if that also
                    // succeeds, and a failure reports, shows a toast and closes the page. Outside
                    // a task the page closes right away.
                    if (mCallerContext.fromTask) {
                        KCLogReporter.reportBindKwaiStatus(3, 1);
                        BindKwaiStatusReporter.INSTANCE.reportBindKwaiFromTask(new BindKwaiStatusCallback() {
                            @Override
                            public void onBindKwaiFailed(int errorCode, String errorMsg) {
                                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                                    return;
                                }
                                KCLogReporter.reportBindKwaiError(7, errorCode, errorMsg, 1);
                                AppToastUtil.showToast("绑定失败，请重试");
                                getActivity().finish();
                            }

                            @Override
                            public void onBindKwaiSuccess() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                KCLogReporter.reportBindKwaiStatus(4, 1);
                                handleBindSuccess();
                            }
                        });
                    } else {
                        handleBindSuccess();
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void handleBindSuccess() {
        if (PatchProxy.applyVoid(this, WebViewPresenter.class, "5")) {
            return;
        }

        // Closes the page and shows the success toast with its icon.
        getActivity().finish();
        AppToastUtil.showToastWithTopIcon(R.drawable.auth_success, "绑定成功");
    }

    /**
     * Checks run in order: the auth link with a code, then non-HTTP schemes. For example, tel:123
     * opens via ACTION_VIEW and returns true. A custom-scheme URL goes to DeepLinkUtil and returns
     * true. An https URL returns false so the WebView loads it. Any exception is logged and false
     * is returned.
     */
    private boolean handleH5Link(String url) {
        Object result = PatchProxy.applyOneRefs(url, this, WebViewPresenter.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        try {
            // An auth link without a code parameter falls through to the checks below. Because it
            // is http or https, it then returns false and loads normally.
            if (url.contains("tube.auth.example/?code=") &&
                    handleKwaiH5CodeAuth(url)) {
                return true;
            }
            // startsWith("http") also matches https, so every http or https URL is left for the
            // WebView.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app can handle the intent, the exception is caught below and the
                    // method returns false.
                    getActivity().startActivity(intent);
                    return true;
                }
                DeepLinkUtil.handleDeepLink(getContext(), url);
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }
}
