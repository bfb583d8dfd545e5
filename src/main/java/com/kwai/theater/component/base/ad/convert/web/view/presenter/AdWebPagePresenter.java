/*
 * Drives the ad page inside the shared WebView. On bind it wires a WebViewClient, a chrome client
 * and a download listener around an AdWebViewBuilder, registers the JS handlers on a
 * JsBridgeManager exposed to page scripts, loads the URL and logs page entry. Load events arrive
 * at webViewListener and become impression logs, error logs or AdConvertHandler calls, and the
 * outcome of those calls reaches the page through resultHandler. When page script registers for
 * page state, pageStateListener is handed to the model so that container back presses reach the
 * page. Unbind releases the WebView and logs the leave.
 */
package com.kwai.theater.component.base.ad.convert.web.view.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwad.sdk.core.webview.client.b_2;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHandler;
import com.kwai.theater.component.base.ad.convert.core.ConvertBuilder;
import com.kwai.theater.component.base.ad.convert.web.JsBridgeManager;
import com.kwai.theater.component.base.ad.convert.web.bridge.ReportJsHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.AdActionJsHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.AdInfoJsHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.ClientInfoJsHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.FinishCallback;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.FinishJsHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.ScreenInfoJsHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.SystemInfoJsHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.ToastJsHandler;
import com.kwai.theater.component.base.ad.convert.web.log.WebAdLogger;
import com.kwai.theater.component.base.ad.convert.web.view.AdWebParams;
import com.kwai.theater.component.base.ad.convert.web.view.mvp.AdWebBasePresenter;
import com.kwai.theater.component.base.ad.convert.web.webview.AdDownloadListener;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebViewBuilder;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebViewClient;
import com.kwai.theater.component.base.ad.convert.web.webview.WebViewLoadListener;
import com.kwai.theater.component.base.core.webview.jshandler.PageStateJsHandler;
import com.kwai.theater.component.base.core.webview.jshandler.ResultJsHandler;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;

/**
 * 广告Web 浏览器主体
 */
public class AdWebPagePresenter extends AdWebBasePresenter {

    public KwaiAdInfo adInfo;

    public AdWebView webView;
    public AdWebParams params;
    public AdWebViewBuilder webViewHelper;

    public WebAdLogger logger;
    public JsBridgeManager jsBridge;

    /**
     * Lets only the first onPageFinished report the impression; the logger keeps its own once-flag
     * as well.
     */
    public boolean pageLoaded = false;
    public PageStateJsHandler pageStateHandler;
    public ResultJsHandler resultHandler;

    public final WebViewLoadListener webViewListener = new WebViewLoadListener() {
        @Override
        public void onPageStarted() {
        }

        @Override
        public void onPageFinished() {
            if (!pageLoaded) {
                pageLoaded = true;
                logger.reportFirstImpression(adInfo);
            }
        }

        @Override
        public void onReceivedError(int code, String desc, String url) {
            // Every load error is logged with the same event code, and the error code, description
            // and URL are not included.
            logger.reportPageEvent(adInfo);
        }

        @Override
        public void onDownloadStart(String downloadUrl) {
            // 记录下载链接后发起下载转化
            AdInfoHelper.setDownloadUrl(adInfo, downloadUrl);
            // The URL is stored on adInfo first, so the ad passed to the conversion already
            // carries it.
            AdConvertHandler.convert(
                    ConvertBuilder.create(getContext())
                            .setOffsetX(3)
                            .setAdInfo(adInfo)
            );
        }

        @Override
        public void onAppConvert(String appName) {
            int convertState = AdConvertHandler.convert(ConvertBuilder
                    .create(getContext())
                    .setAdInfo(adInfo)
                    .setOffsetX(6)
                    .setAppName(appName)
                    .setConvertMode(2));

            // A result of 13 counts as success and any other value as failure. Either way the
            // outcome goes to the builder's load callback, which createLoadCallback forwards to
            // resultHandler.
            if (convertState == 13) {
                if (webViewHelper.getLoadCallback() != null) {
                    webViewHelper.getLoadCallback().onSuccess();
                }
            } else {
                if (webViewHelper.getLoadCallback() != null) {
                    webViewHelper.getLoadCallback().onFailed();
                }
            }
        }
    };

    public PageStateJsHandler.PageStateListener pageStateListener = new PageStateJsHandler.PageStateListener() {
        @Override
        public void onPageBack() {
            // pageStateHandler stays null until registerJsHandlers runs, and until then a back
            // event is dropped.
            if (pageStateHandler != null) {
                pageStateHandler.dispatchPageBack();
            }
        }
    };

    /**
     * Handed to FinishJsHandler; when invoked, it finishes the hosting activity.
     */
    public final FinishCallback finishAction = () -> finishPage();

    @Override
    public void onBind() {
        super.onBind();
        webView = model.webView;
        params = model.params;
        adInfo = params.adInfo;
        // This presenter logs through its own new instance rather than model.logger, so the entry
        // time and the impression state live here and start over on every bind.
        logger = new WebAdLogger();

        // 初始化H5页面
        initWebView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // The leave duration is measured from reportPageEnter in initWebView to this unbind.
        webView.release();
        webView = null;

        logger.reportPageLeave(adInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        onPrepare();
    }

    @NonNull
    public final KsAdWebView.c_2 createLoadCallback() {
        return new KsAdWebView.c_2() {

            @Override
            public void onSuccess() {
                if (resultHandler != null) {
                    resultHandler.notifySuccess();
                }
            }

            @Override
            public void onFailed() {
                if (resultHandler != null) {
                    resultHandler.notifyFailed();
                }
            }
        };
    }

    /**
     * The clients and the bridge are set before loadUrl so that the first page already has them,
     * and the entry time is stamped right after loading starts.
     */
    public final void initWebView() {
        // 构造 AdWebViewClient AdDownloadListener 控制webview行为
        webViewHelper = AdWebViewBuilder.create()
                .setContext(getContext())
                .setLoadListener(webViewListener)
                .setLoadCallback(createLoadCallback());
        // The client and the download listener both receive webViewHelper, which holds
        // webViewListener and the load callback.
        webView.setWebViewClient(new AdWebViewClient(webView, webViewHelper));
        webView.setWebChromeClient(new b_2());
        webView.setDownloadListener(new AdDownloadListener(webView, webViewHelper));

        // 初始化JS环境
        AdInfoHelper.isDisabled();
        injectJsBridge(webView);

        // 加载URL
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(params.url);
        logger.reportPageEnter(adInfo);
    }

    public final void registerJsHandlers(JsBridgeManager bridgeManager) {
        bridgeManager.registerHandler(new ReportJsHandler(adInfo, getContext()));
        bridgeManager.registerHandler(new ScreenInfoJsHandler(getContext()));
        bridgeManager.registerHandler(new SystemInfoJsHandler(getContext()));
        bridgeManager.registerHandler(new ClientInfoJsHandler(getContext()));
        bridgeManager.registerHandler(new FinishJsHandler(finishAction));
        bridgeManager.registerHandler(new ToastJsHandler());
        bridgeManager.registerHandler(new AdInfoJsHandler(adInfo));
        bridgeManager.registerHandler(new AdActionJsHandler(adInfo, getContext()));
        // The assignments inside these calls keep the result handler and the page-state handler,
        // which the load callback and pageStateListener later use.
        bridgeManager.registerHandler(resultHandler = new ResultJsHandler());
        bridgeManager.registerHandler(pageStateHandler = new PageStateJsHandler(new PageStateJsHandler.PageStateCallback() {
            @Override
            public void onRegister() {
                // Once the page registers, the model holds pageStateListener and allows back
                // interception, so a container back press reaches
                // pageStateHandler.dispatchPageBack.
                model.setPageCallback(pageStateListener);
            }
        }));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public final void injectJsBridge(AdWebView webView) {
        onPrepare();
        jsBridge = new JsBridgeManager(webView);
        registerJsHandlers(jsBridge);
        // Handlers are registered before this line, so the object that page scripts see under this
        // name is already complete.
        webView.addJavascriptInterface(jsBridge, "KwaiAd");
    }

    public final void onPrepare() {
    }

    private void finishPage() {
        // Finishes only a live activity and leaves a null or already finishing one alone, so
        // repeated finish requests do nothing extra.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
