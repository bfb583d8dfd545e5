/*
 * Sets up a general in-app web page from the WebViewModel passed as caller context. onCreate only
 * looks up the views. onBind sets up the title bar according to pageName and injects either a
 * KwaiAd JsBridgeManager or a Feedback WebPageCloser. It then applies settings, clears cookies,
 * and installs a back-key handler and a WebViewClient, and finally writes session cookies for the
 * URL's host and loads sourceUrl. The client copies each starting URL into currentUrl for the
 * LogoffJsBridge supplier, reports load and SSL failures, and passes each link to
 * handleUrlOverride, which also turns a URL carrying an authorization code into an account bind.
 * onUnbind drops the bridge references.
 */
package com.kwai.theater.component.web.webview.presenter;

import android.content.Intent;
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

import com.kwai.theater.component.base.ad.convert.web.JsBridgeManager;
import com.kwai.theater.component.base.auth.AuthManager;
import com.kwai.theater.component.base.bindkwai.BindKwaiManager;
import com.kwai.theater.component.base.bindkwai.BindKwaiResultCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.GetUserInfoBridge;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.OpenSchemePageHandler;
import com.kwai.theater.component.web.WebCommon;
import com.kwai.theater.component.web.WebResIds;
import com.kwai.theater.component.web.webview.WebPageCloser;
import com.kwai.theater.component.web.webview.bridge.GetDataHandler;
import com.kwai.theater.component.web.webview.logoff.LogoffJsBridge;
import com.kwai.theater.component.web.webview.mvp.WebViewModel;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.model.CommercialModel;
import com.kwai.theater.framework.core.download.helper.DownloadHelper;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ThreadUtils;

/**
 * WebView的Presenter
 * 负责初始化WebView、设置JavascriptInterface、处理WebView生命周期
 */
public class WebPresenter extends Presenter {

    public WebView webView;
    public TextView titleView;
    public ImageView backButton;
    public RelativeLayout titleBar;
    public ViewGroup container;
    public WebViewModel viewModel;
    /**
     * Set only when adDisabled or hideFeedback is true; page scripts see it as KwaiAd.
     */
    public JsBridgeManager adWebBridge;
    /**
     * Set only on the Feedback path; its URL supplier reads currentUrl through getCurrentUrl.
     */
    public LogoffJsBridge logoffPresenter;
    /**
     * Page scripts see it as Feedback; releaseBridges calls releaseActivity on it before dropping
     * it.
     */
    public WebPageCloser feedbackBridge;
    /**
     * Updated in onPageStarted on every navigation; null before the first page starts.
     */
    public String currentUrl; // 保存当前URL

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are found once per creation, and onBind relies on these fields being set.
        initViews();
    }

    private void initViews() {
        // 初始化View引用
        titleBar = (RelativeLayout) findViewById(WebResIds.titleBar);
        titleView = (TextView) findViewById(WebResIds.titleText);
        backButton = (ImageView) findViewById(WebResIds.backButton);
        webView = (WebView) findViewById(WebResIds.webView);
        container = (ViewGroup) findViewById(WebResIds.container);
    }

    @Override
    public void onBind() {
        super.onBind();
        // The caller context must be a WebViewModel, otherwise this cast throws.
        viewModel = (WebViewModel) getCallerContext();

        // Any pageName other than HELP_AND_FEEDBACK, including null or empty, gets the title and a
        // back button; the feedback page hides the whole bar instead.
        if (TextUtils.isEmpty(viewModel.pageName) ||
                !TextUtils.equals(viewModel.pageName, "HELP_AND_FEEDBACK")) {
            // 设置标题
            titleView.setText(viewModel.pageTitle);

            // 设置返回按钮点击事件
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button closes the activity directly and skips the WebView history,
                    // unlike the hardware back key below.
                    getActivity().finish();
                }
            });
        } else {
            // 如果是反馈页面，隐藏标题栏
            titleBar.setVisibility(View.GONE);
        }

        // 设置JsBridgeManager和JavascriptInterface
        setupJsBridges();

        // 设置WebSettings
        WebSettings webSettings = initWebSettings(webView);
        // With no settings, onBind stops here, so no client or cookies are set and nothing is
        // loaded.
        if (webSettings == null) {
            return;
        }
        // Always fetches from the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets media start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // 设置Cookie
        try {
            CookieManager cookieManager = CookieManager.getInstance();

            // Clears every stored cookie on each bind so earlier values are not sent; the empty
            // callback ignores whether any were removed.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });

            // On key down, the back key first walks the WebView history; returning false when
            // there is no history lets the activity handle back as usual.
            webView.setOnKeyListener((view, i, keyEvent) -> {
                // 返回键处理
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();//后退
                        return true;
                    }
                }

                return false;
            });
            // 设置WebViewClient
            webView.setWebViewClient(new WebViewClient() {

                // Only PERSONAL_RECO pages call this, and the container stays in whatever state it
                // already had on other pages.
                private void showContainer() {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!TextUtils.isEmpty(viewModel.pageName) &&
                            TextUtils.equals(viewModel.pageName, "PERSONAL_RECO")) {
                        // Runs 300 ms after each finished load on the UI thread, since the delayed
                        // task touches a view.
                        ThreadUtils.runOnUiThreadDelay(() -> showContainer(), 300L);
                    }
                    // 更新标题
                    if (TextUtils.isEmpty(viewModel.pageTitle)
                            && !TextUtils.isEmpty(view.getTitle())) {
                        // Falls back to the document title only when the model gave none, so an
                        // explicit pageTitle is never overwritten.
                        titleView.setText(view.getTitle());
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // 保存当前URL，供LogoffJsBridge使用
                    currentUrl = url;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Reports status 3 with the WebView error code and description; any Throwable
                    // from reporting is logged so the callback never fails.
                    try {
                        CommercialReporter.reportWebLoad(CommercialModel.obtain()
                                .setUrl(failingUrl)
                                .setTitle(viewModel.pageTitle)
                                .setSuccess(false)
                                .setPageName(viewModel.pageName)
                                .setSourceId(viewModel.sourceId)
                                .setStatus(3)
                                .setErrorCode(errorCode)
                                .setErrorMsg(description));
                    } catch (Throwable e) {
                        Logger2.logThrowable(e);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    try {
                        // Reports status 2 with the primary SSL error as the code, in the same way
                        // as load errors.
                        CommercialReporter.reportWebLoad(CommercialModel.obtain()
                                .setUrl(error.getUrl())
                                .setTitle(viewModel.pageTitle)
                                .setSuccess(false)
                                .setPageName(viewModel.pageName)
                                .setSourceId(viewModel.sourceId)
                                .setStatus(2)
                                .setErrorCode(error.getPrimaryError()));
                    } catch (Throwable e) {
                        Logger2.logThrowable(e);
                    }
                    // Runs even if the report threw, so a page with a certificate problem is never
                    // shown.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger2.info("WebViewPresenter", "shouldOverrideUrlLoading url=" + url);
                    // 处理控制类url
                    if (handleUrlOverride(url)) {
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // DOM storage is enabled on both load paths below, including BEI_AN.
            webSettings.setDomStorageEnabled(true);

            // 备案信息页面直接加载URL
            if (!TextUtils.isEmpty(viewModel.pageName) &&
                    TextUtils.equals(viewModel.pageName, "BEI_AN")) {
                // BEI_AN pages load at once, skipping cookie acceptance and the session cookies,
                // after the cookies were cleared above.
                String directUrl = getWebUrl();
                webView.loadUrl(directUrl);
                return;
            }

            // 设置Cookie
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            // 构建cookie字符串
            String apiCookie = "playlet.api_st=" + AppUtils.getApiServiceToken();
            String userId = LoginManager.getInstance().getUnionId();
            String url = getWebUrl();
            String host = Uri.parse(url).getHost();
            Logger2.debug("WebViewPresenter", "host:" + host);
            // Each call sets one cookie on the host: userId from the union id, then kpn,
            // app_source, the token and did from the device id.
            cookieManager.setCookie(host, "userId=" + userId);
            cookieManager.setCookie(host, "kpn=XIFAN");
            cookieManager.setCookie(host, "app_source=tube");
            cookieManager.setCookie(host, apiCookie);
            cookieManager.setCookie(host, "did=" + SdkVersion.getDeviceId());

            // 加载URL
            webView.loadUrl(url);

        } catch (Exception e) {
            // Any exception during cookie or client setup is logged, and the page is still loaded
            // so it opens even if that setup stopped part-way.
            Logger2.error("WebViewPresenter", Log.getStackTraceString(e));
            // 即使Cookie设置失败，也要加载URL
            webView.loadUrl(getWebUrl());
        }
    }

    /**
     * 初始化WebView设置
     */
    public static WebSettings initWebSettings(WebView webView) {
        if (webView == null) {
            return null;
        }
        android.webkit.WebSettings settings = webView.getSettings();

        // Both the KwaiAd and the Feedback interfaces need JavaScript to be callable.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setTextZoom(100);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // With these three switches off, pages cannot read local files.
        settings.setAllowFileAccess(false);

        // 混合内容使用兼容模式（HTTPS页面仅加载被动HTTP资源）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 禁用不必要的JavaScript接口
        if (android.os.Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // 禁止保存视图状态
        webView.setSaveEnabled(false);

        return settings;
    }

    @Override
    public void onUnbind() {
        // Drops the bridge references so nothing created for this bind is kept past it.
        super.onUnbind();
        // 释放bridges
        releaseBridges();
    }

    /**
     * 释放Bridge引用
     */
    public final void releaseBridges() {
        // Clears all three references, but only the WebPageCloser gets releaseActivity; the
        // interfaces stay registered on the WebView.
        if (logoffPresenter != null) {
            logoffPresenter = null;
        }
        if (adWebBridge != null) {
            adWebBridge = null;
        }
        if (feedbackBridge != null) {
            feedbackBridge.releaseActivity();
            feedbackBridge = null;
        }
    }


    /**
     * 获取WebView URL
     */
    public String getWebUrl() {
        // Reads the model on every call, so it works only after onBind has set viewModel.
        return viewModel.sourceUrl;
    }

    /**
     * 绑定成功后关闭页面
     */
    public final void onBindSuccess() {
        // Finishes the page first, then shows the toast through the app context, which outlives
        // the activity.
        getActivity().finish();
        ToastUtils.showContextToast(WebCommon.appContext, "绑定成功");
    }

    /**
     * 处理URL覆盖
     *
     * @param url URL
     * @return 是否已处理
     */
    public final boolean handleUrlOverride(String url) {
        // The auth-code check comes before the http test because a code URL is itself http and
        // would otherwise load normally.
        try {
            // 处理授权码
            if (url.contains("auth.example/?code=")) {
                if (handleAuthCode(url)) {
                    return true;
                }
            }

            // HTTP/HTTPS链接，正常加载
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            }

            // 电话/SMS
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                // tel: and sms: links open the system handler through ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(intent);
                return true;
            }
            // 其他协议交给DownloadHelper处理
            DownloadHelper.openDeepLink(getContext(), url);
            return true;
        } catch (Exception e) {
            // A null url throws at contains and lands here, returning false so the WebView's
            // default handling applies.
            Logger2.printStackTrace(e);
        }
        return false;
    }


    /**
     * 处理授权码
     *
     * @param url URL
     * @return 是否已处理
     */
    public final boolean handleAuthCode(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        // For ...?code=abc the code is abc; a missing or empty code returns false so the URL loads
        // normally.
        String code = uri.getQueryParameter("code");
        if (!TextUtils.isEmpty(code)) {
            Logger2.debug("WebViewPresenter", "获取到code参数");
            // The bind runs asynchronously, and true is returned at once so the WebView never
            // loads the code URL.
            LoginManager.getInstance().bindKwaiByH5Code(code, new LoginManager.KwaiBindCallback() {
                @Override
                public void onSuccess() {
                    // With reportBind, the H5 code step is reported and a second bind through
                    // BindKwaiManager must succeed before the page closes; without reportBind the
                    // page closes at once.
                    if (viewModel.reportBind) {
                        CommercialReporter.reportBindSuccess(3, 1);

                        BindKwaiResultCallback callback = new BindKwaiResultCallback() {
                            @Override
                            public void onBindKwaiSuccess() {
                                CommercialReporter.reportBindSuccess(4, 1);
                                onBindSuccess();
                            }

                            @Override
                            public void onBindKwaiFailed(int errorCode, String errorMsg) {
                                // A failed second step is reported and shown as a toast, and the
                                // page closes anyway.
                                CommercialReporter.reportBindFailed(7, errorCode, errorMsg, 1);
                                ToastUtils.showToastText("绑定失败，请重试");
                                getActivity().finish();
                            }
                        };
                        BindKwaiManager.INSTANCE.bindKwai(callback);
                    } else {
                        onBindSuccess();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // The failure is reported only with reportBind; error 100220006 restarts
                    // authorization in the activity, and any other error shows a toast.
                    if (viewModel.reportBind) {
                        CommercialReporter.reportBindFailed(6, errorCode, errorMsg, 1);
                    }
                    if (errorCode == 100220006) {
                        AuthManager authManager = new AuthManager();
                        authManager.startAuth(getActivity());
                    } else {
                        ToastUtils.showToastText("授权失败，请重试");
                    }
                }
            });

            return true;
        }
        return false;
    }

    /**
     * 设置JsBridge和JavascriptInterface
     */
    public final void setupJsBridges() {
        // 释放旧的bridges
        releaseBridges();

        // 根据adDisabled和hideFeedback决定创建哪种Bridge
        if (viewModel.adDisabled || viewModel.hideFeedback) {
            // 创建JsBridgeManager并注入KwaiAd
            adWebBridge = new JsBridgeManager(webView);
            // GetDataHandler receives sourceId; all three handlers can be reached from page
            // scripts through the KwaiAd object.
            adWebBridge.registerHandler(new GetDataHandler(viewModel.sourceId));
            adWebBridge.registerHandler(new OpenSchemePageHandler());
            adWebBridge.registerHandler(new GetUserInfoBridge());
            // Added before loadUrl in onBind, so the first page can already see it.
            webView.addJavascriptInterface(adWebBridge, "KwaiAd");
        } else {
            // 创建LogoffJsBridge，并注入Feedback
            logoffPresenter = new LogoffJsBridge(getActivity(), () -> getCurrentUrl());
            // The WebPageCloser holds the activity until releaseBridges calls releaseActivity.
            feedbackBridge = new WebPageCloser(getActivity());
            // Only Feedback is injected on this path; the LogoffJsBridge above is just kept in a
            // field.
            webView.addJavascriptInterface(feedbackBridge, "Feedback");
        }
    }

    /**
     * 获取当前URL（供LogoffJsBridge使用）
     */
    private String getCurrentUrl() {
        // Returns null until a page has started loading.
        return currentUrl;
    }
}
