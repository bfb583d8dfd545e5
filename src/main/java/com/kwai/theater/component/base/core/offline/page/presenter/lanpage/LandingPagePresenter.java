/*
 * Drives a landing-page web view for an ad: onBindView finds the KsAdWebView, onCreate copies the
 * page params and ad template from pageHelper, loads the URL through a WebViewHelper and registers
 * for activity lifecycle events, and onUnbind releases the helper and unregisters. The web view
 * listener tracks load state, reports load start, first success and failures through H5Reporter,
 * and registers the JS handlers for the header bar, close, ad template and extra data. Activity
 * pause hides the page and resume shows it again, but show only acts after a page has finished
 * loading. Jumps from inside the page stay disabled until a delay from the ad info passes or the
 * user touches the view.
 */
package com.kwai.theater.component.base.core.offline.page.presenter.lanpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwad.sdk.core.webview.client.KsAdWebViewClient;
import com.kwad.sdk.core.webview.jshandler.listener.WebCloseListener;
import com.kwai.theater.component.base.ad.convert.web.JsBridgeRegistry;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.component.base.core.webview.jshandler.JsHandlers;
import com.kwai.theater.component.base.core.webview.jshandler.CloseJsHandler;
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler;
import com.kwai.theater.component.base.core.webview.jshandler.SetHeaderBarHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.AdTemplateBridge;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.KsAdExtraDataBridge;
import com.kwai.theater.component.base.core.webview.zalnedex.data.KsAdExtraData;
import com.kwai.theater.component.base.core.offline.page.OfflinePageHelper;
import com.kwai.theater.framework.core.commercial.h5.H5Reporter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.lifecycle.LifecycleListener;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.ThreadUtils;

public class LandingPagePresenter extends LandingPageBasePresenter {
    /**
     * Copied from pageHelper in onCreate before loadPage runs, so every H5Reporter call below has
     * the page type and scene.
     */
    public OfflinePageHelper.OfflinePageParams presenterInfo;
    public KsAdWebView webView;
    /**
     * Set on each finished load and cleared on a load error; show() returns early while it is
     * false, so a resume after a failed load leaves the view as it is.
     */
    public boolean pageLoaded = false;
    /**
     * Guards the success report so it is sent once per presenter even when onPageFinished fires
     * again for later loads.
     */
    public boolean initialLoadDone = false;
    public AdTemplate adTemplate;
    /**
     * Supplied through onCardLifecycleHandlerReady; while it is null the visibility callbacks in
     * show and onPageHidden are skipped.
     */
    public CardLifecycleHandler jsBridge;
    public com.kwai.theater.component.base.core.webview.WebViewHelper webViewHelper;
    public CloseJsHandler pageCloseHandler;
    /**
     * Registered in onCreate and removed in onUnbind. Destroy events are matched against this
     * presenter's own activity, so another activity ending does not tear down this web view; once
     * webView is null the delayed jump task skips it.
     */
    public final LifecycleListener lifecycleListener = new LifecycleListenerAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (webView != null && getActivity() != null && getActivity().equals(activity)) {
                webView.onActivityDestroy();
                webView = null;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            onPageHidden();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            show();
        }
    };
    /**
     * Handed to pageHelper when the page asks to close; when the helper confirms, the confirmation
     * goes back to the close JS handler, which exists only after onRegisterJsHandlers has run.
     */
    public CloseJsHandler.CloseCallback pageEventListener = new CloseJsHandler.CloseCallback() {
        @Override
        public void onCloseConfirmed() {
            if (pageCloseHandler != null) {
                pageCloseHandler.notifyClose();
            }
        }
    };
    public com.kwai.theater.component.base.core.webview.WebViewListener webViewListener = new com.kwai.theater.component.base.core.webview.WebViewListener() {
        @Override
        public void onPageFinished() {
            pageLoaded = true;
            if (!initialLoadDone) {
                initialLoadDone = true;
                H5Reporter.reportLoadSuccess(adTemplate, presenterInfo.getPageType(), presenterInfo.getPageScene());
            }
            // Showing on load is up to pageHelper; otherwise the page becomes visible on the next
            // activity resume.
            if (pageHelper.shouldShowOnLoad()) {
                show();
            }
        }

        @Override
        public void onReceivedError(int errorCode, String description, String url) {
            pageLoaded = false;
            H5Reporter.reportLoadFail(adTemplate, presenterInfo.getPageType(), presenterInfo.getPageScene(), errorCode, description);
        }

        @Override
        public void onCardLifecycleHandlerReady(CardLifecycleHandler cardLifecycleHandler) {
            jsBridge = cardLifecycleHandler;
        }

        @Override
        public void onRegisterJsHandlers(JsBridgeRegistry jsBridge, JsBridgeContext jsBridgeContext) {
            // Only the title is forwarded, and only when both the listener and the params are
            // present.
            jsBridge.registerHandler(new SetHeaderBarHandler(new SetHeaderBarHandler.HeaderBarCallback() {
                @Override
                public void onSetHeaderBar(SetHeaderBarHandler.HeaderBarParams headerBarParams) {
                    LandingPageHeaderBar.HeaderBarListener callback = pageHelper.headerBarListener;
                    if (callback != null && headerBarParams != null) {
                        callback.onHeaderBarChanged(headerBarParams.title);
                    }
                }
            }));
            // A close request from the page only arms pageEventListener on the helper; notifyClose
            // happens later, when the helper calls onCloseConfirmed.
            pageCloseHandler = new CloseJsHandler(new CloseJsHandler.CloseListener() {
                @Override
                public void onCloseRequested() {
                    pageHelper.setCloseCallback(pageEventListener);
                }
            });
            jsBridge.registerHandler(pageCloseHandler);
            jsBridge.registerHandler(new AdTemplateBridge(jsBridgeContext, pageHelper.adTemplate));
            KsAdExtraData extraData = new KsAdExtraData();
            extraData.extraFlag = pageHelper.extraFlagEnabled ? 1 : 0;
            jsBridge.registerHandler(new KsAdExtraDataBridge(extraData));
        }

        @Override
        public void onWebClose(WebCloseStatus webCloseStatus) {
            WebCloseListener listener = pageHelper.webCloseListener;
            if (listener != null) {
                listener.onWebClose(webCloseStatus);
            }
        }

        @Override
        public void onJsResult(JsHandlers.JsResult jsResult) {
            pageHelper.jsResultValue = jsResult.getValue();
        }

        @Override
        public boolean isJsBridgeEnabled() {
            return true;
        }

        @Override
        public boolean isAutoShowEnabled() {
            return true;
        }
    };

    /**
     * Must run after onBindView has assigned webView, since the helper params, configureClient and
     * loadUrl all use it. The client is configured before loadUrl so the first navigation already
     * has reporting on and jumps off.
     */
    public final void loadPage() {
        webViewHelper = new com.kwai.theater.component.base.core.webview.WebViewHelper();
        com.kwai.theater.component.base.core.webview.WebViewHelper.Params builder = new com.kwai.theater.component.base.core.webview.WebViewHelper.Params()
                .setAdTemplate(pageHelper.adTemplate)
                .setUrl(pageHelper.url)
                .setWebView(webView)
                .setContainerView(pageHelper.containerView)
                .setWebViewListener(webViewListener)
                .setPageListener(pageHelper.pageListener);
        webViewHelper.init(builder);
        configureClient();
        H5Reporter.reportLoadStart(adTemplate, presenterInfo.getPageType(), presenterInfo.getPageScene());
        webView.loadUrl(pageHelper.url);
        webView.onActivityCreate();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void configureClient() {
        // Reporting is turned on and jumps off first; the branches below decide when jumps come
        // back. With a delay of 1500 a task enables them 1500 ms later, with 0 they are enabled at
        // once, and with a negative value only a touch enables them.
        KsAdWebViewClient.ClientConfig clientConfig = webView.getClientConfig()
                .setNeedReport(true)
                .setAdTemplate(pageHelper.adTemplate)
                .setJumpEnabled(false);
        webView.setClientConfig(clientConfig);
        // Jumps stay disabled until the configured delay passes or the user touches the page
        if (AdInfoHelper.getJumpDelay(AdTemplateHelper.getAdInfo(pageHelper.adTemplate)) > 0L) {
            ThreadUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                @SuppressLint("SetTextI18n")
                public void run() {
                    if (webView != null) {
                        webView.getClientConfig().setJumpEnabled(true);
                    }
                }
            }, AdInfoHelper.getJumpDelay(AdTemplateHelper.getAdInfo(pageHelper.adTemplate)));
        } else if (AdInfoHelper.getJumpDelay(AdTemplateHelper.getAdInfo(pageHelper.adTemplate)) == 0) {
            if (webView != null) {
                webView.getClientConfig().setJumpEnabled(true);
            }
        }
        // Any ACTION_DOWN enables jumps whatever delay remains; returning false lets the web view
        // still handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    webView.getClientConfig().setJumpEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * The visibility switch is bracketed by invisible start and end callbacks so the page script
     * sees the change begin and finish around it.
     */
    public void onPageHidden() {
        if (jsBridge != null) {
            jsBridge.onPageInvisibleStart();
        }
        if (pageHelper.pageWebView != null) {
            pageHelper.pageWebView.setVisibility(View.GONE);
        }
        if (jsBridge != null) {
            jsBridge.onPageInvisibleEnd();
        }
    }

    public void show() {
        if (!pageLoaded) {
            return;
        }
        if (jsBridge != null) {
            jsBridge.onPageVisibleStart();
        }
        // A failure while making the view visible is reported instead of thrown, and the
        // visible-end callback still runs.
        try {
            if (pageHelper.pageWebView != null) {
                pageHelper.pageWebView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            KsAdExceptionCollectorHelper.reportException(e);
        }
        if (jsBridge != null) {
            jsBridge.onPageVisibleEnd();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        presenterInfo = pageHelper.pageParams;
        adTemplate = pageHelper.adTemplate;
        // loadPage uses presenterInfo and adTemplate for its start report, so they are assigned
        // first.
        loadPage();
        com.kwai.theater.framework.core.lifecycle.LifecycleHolder.getInstance().registerLifecycleListener(lifecycleListener);
    }

    @Override
    public void onBindView() {
        super.onBindView();
        webView = (KsAdWebView) findViewById(com.kwai.theater.component.base.ViewIds.landingWebView);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Releases the helper created in loadPage and drops the lifecycle listener added in
        // onCreate.
        webViewHelper.release();
        com.kwai.theater.framework.core.lifecycle.LifecycleHolder.getInstance().unregisterLifecycleListener(lifecycleListener);
    }
}
