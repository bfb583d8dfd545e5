/*
 * Sets up and loads the landing page web view for an ad, sends its page, deep link and download
 * events to conversion handling and H5 logging, and exposes native handlers to page scripts under
 * the name KwaiAd. The constructor only builds listener objects; they read mAd, mPageLogHelper and
 * mClientConfig when fired, and onBind fills these in before initWebView attaches the listeners.
 * onDestroy releases the web view and logs the close. Page scripts can also take over the back
 * key: a registered back click handler makes the caller context send back presses here, and they
 * are passed on to the page.
 */
package com.kwai.theater.component.base.ad.convert.web.view.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwad.sdk.core.webview.client.b_2;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.web.KSAdJSBridge;
import com.kwai.theater.component.base.ad.convert.web.bridge.OpenWXSmallAppHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.CheckAppInstalledHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.ExitWebViewHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.HandleAdUrlHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.OnExitWebViewListener;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.OpenWechatQRScanHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.RegisterApkStatusHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.SaveImageHandler;
import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.SetClipBoardHandler;
import com.kwai.theater.component.base.ad.convert.web.log.AdH5PageLogHelper;
import com.kwai.theater.component.base.ad.convert.web.view.AdPageConfig;
import com.kwai.theater.component.base.ad.convert.web.view.mvp.AdLandPageBasePresenter;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebDownloadListener;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebViewClient;
import com.kwai.theater.component.base.ad.convert.web.webview.AdWebViewClientConfig;
import com.kwai.theater.component.base.ad.convert.web.webview.WebViewClientListener;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterBackClickHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterDeepLinkListenerHandler;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;

/**
 * AdWebView 加载的 presenter
 */
public class AdLandPageWebViewLoadPresenter extends AdLandPageBasePresenter {

    private AdWebView mAdWebView;
    private WebCardRegisterDeepLinkListenerHandler mDeepLinkListenerHandler;
    private WebCardRegisterBackClickHandler mWebCardRegisterBackClickHandler;
    private AdWebViewClientConfig mClientConfig;
    private WebViewClientListener mWebViewClientListener;
    public AdPageConfig mPageConfig;
    private KwaiAdInfo mAd;
    private AdH5PageLogHelper mPageLogHelper;
    /**
     * Set when the first page finishes and never cleared, so the loaded event is logged at most
     * once per presenter even if the page navigates or reloads.
     */
    private boolean mHasReportPageFinish = false;
    private KSAdJSBridge mJsInterface;
    private WebCardRegisterBackClickHandler.BackClickListener mBackClickListener;
    private OnExitWebViewListener mExitWebViewListener;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, AdLandPageWebViewLoadPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mAdWebView = mCallerContext.mAdWebView;
        mPageConfig = mCallerContext.mPageConfig;
        mAd = mPageConfig.mAd;
        // A fresh log helper is made here rather than taken from the caller context; the listeners
        // and onDestroy all log through this instance.
        mPageLogHelper = new AdH5PageLogHelper();
        // Must come after mAd and mPageConfig are set, since the client config ids and the URL to
        // load are read from them.
        initWebView();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, AdLandPageWebViewLoadPresenter.class, "2")) {
            return;
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, AdLandPageWebViewLoadPresenter.class, "5")) {
            return;
        }
        super.onDestroy();
        // The web view is released and the field cleared before the close is logged; the log call
        // needs only mAd, not the view.
        mAdWebView.release();
        mAdWebView = null;
        mPageLogHelper.reportWebViewClose(mAd);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, AdLandPageWebViewLoadPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        clearJsInterfaceRegister();
    }

    public AdLandPageWebViewLoadPresenter() {
        if (PatchProxy.applyVoid(this, AdLandPageWebViewLoadPresenter.class, "1")) {
            return;
        }
        mWebViewClientListener = new WebViewClientListener() {
            @Override
            public void onPageStart() {
            }

            @Override
            public void onPageFinished() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                if (!mHasReportPageFinish) {
                    mHasReportPageFinish = true;
                    mPageLogHelper.reportWebViewLoaded(mAd);
                }
            }

            @Override
            public void onReceivedHttpError(int i, String s, String s1) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, i, s, s1)) {
                    return;
                }
                // Every call logs a failure; unlike page finish there is no once-only flag, so
                // several failing requests give several reports.
                mPageLogHelper.reportWebViewFail(mAd);
            }

            @Override
            public void handleDeeplink(String s) {
                if (PatchProxy.applyVoidOneRefs(s, this, getClass(), "3")) {
                    return;
                }
                // Runs the deep link as an ad click with local convert type 6 and deep link type
                // 2; the helper's integer result decides which listener callback fires.
                int result = AdConvertHelper.handlerAdClick(
                        AdConvertConfig.obtain(getContext())
                                .setAdInfo(mAd)
                                .setLocalConvertType(6)
                                .setDeeplinkUrl(s)
                                .setDeeplinkType(2)
                );

                // Only a result of 13 counts as success; any other value is passed on as onFailed.
                // Both paths go through the listener built by buildDeepLinkListener and on to the
                // page's registered handler.
                if (result == 13) {
                    if (mClientConfig.getDeepLinkListener() != null) {
                        mClientConfig.getDeepLinkListener().onSuccess();
                    }
                } else {
                    if (mClientConfig.getDeepLinkListener() != null) {
                        mClientConfig.getDeepLinkListener().onFailed();
                    }
                }
            }

            @Override
            public void onDownloadStart(String url) {
                if (PatchProxy.applyVoidOneRefs(url, this, getClass(), "4")) {
                    return;
                }
                // The URL the web view wants to download is stored on the ad before the click is
                // handled with convert type 3.
                AdInfo2Helper.setDownloadUrlByWebView(mAd, url);
                AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(getContext())
                        .setLocalConvertType(3)
                        .setAdInfo(mAd));
            }
        };
        // Installed on the caller context only after the page asks for back monitoring; each back
        // press then reaches notifyBackCLick, which passes it to the page's handler, and does
        // nothing here while that handler is null.
        mBackClickListener = new WebCardRegisterBackClickHandler.BackClickListener() {
            @Override
            public void notifyBackCLick() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (mWebCardRegisterBackClickHandler != null) {
                    mWebCardRegisterBackClickHandler.onBackClick();
                }
            }
        };
        // Runs when the page asks to exit; it finishes the host activity only if one is attached
        // and not already finishing, so a second exit request does nothing.
        mExitWebViewListener = () -> {
            if ((getActivity() != null) && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        };
    }

    /**
     * Forwards the web client's deep link outcome, success or failure, to
     * mDeepLinkListenerHandler. That handler is created later, in registerKSAdJSBridge, so each
     * callback checks for null and drops the event if the bridge was never set up.
     */
    @NonNull
    private KsAdWebView.c_2 buildDeepLinkListener() {
        Object result = PatchProxy.apply(this, AdLandPageWebViewLoadPresenter.class, "7");
        if (result != PatchProxyResult.class) {
            return (KsAdWebView.c_2) result;
        }
        return new KsAdWebView.c_2() {
            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (mDeepLinkListenerHandler != null) {
                    mDeepLinkListenerHandler.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                if (mDeepLinkListenerHandler != null) {
                    mDeepLinkListenerHandler.onFailed();
                }
            }
        };
    }

    private void initWebView() {
        if (PatchProxy.applyVoid(this, AdLandPageWebViewLoadPresenter.class, "6")) {
            return;
        }
        // The config carries the ad's llsid, position and creative ids along with both listeners,
        // and the same instance is shared by the web view client and the download listener below.
        mClientConfig = AdWebViewClientConfig.obtain()
                .setContext(getContext())
                .setLlsid(AdInfo2Helper.getLlsid(mAd))
                .setPosId(AdInfo2Helper.getPosId(mAd))
                .setCreativeId(AdInfo2Helper.getCreativeId(mAd))
                .setClientListener(mWebViewClientListener)
                .setDeepLinkListener(buildDeepLinkListener());
        mAdWebView.setWebViewClient(new AdWebViewClient(mAdWebView, mClientConfig));
        mAdWebView.setWebChromeClient(new b_2());
        mAdWebView.setDownloadListener(new AdWebDownloadListener(mAdWebView, mClientConfig));
        if (AdInfo2Helper.isSupportThirdDownload()) {
            setupDownloadForThirdBridge();
        }
        // The JS bridge is attached before loadUrl so the first page can call KwaiAd; the entered
        // event is logged right after loadUrl is issued.
        setupJsBridge(mAdWebView);
        mAdWebView.setVisibility(View.VISIBLE);
        mAdWebView.loadUrl(mPageConfig.mPageUrl);
        mPageLogHelper.reportWebViewEntered(mAd);
    }

    private void registerKSAdJSBridge(KSAdJSBridge ksAdJSBridge) {
        if (PatchProxy.applyVoidOneRefs(ksAdJSBridge, this, AdLandPageWebViewLoadPresenter.class, "9")) {
            return;
        }
        // Several handlers are built with mAd, so the bridge must be set up after onBind has
        // assigned it.
        ksAdJSBridge.registerHandler(new OpenWXSmallAppHandler(mAd, getContext()));
        ksAdJSBridge.registerHandler(new SetClipBoardHandler(getContext()));
        ksAdJSBridge.registerHandler(new SaveImageHandler(getContext()));
        ksAdJSBridge.registerHandler(new OpenWechatQRScanHandler(getContext()));
        ksAdJSBridge.registerHandler(new ExitWebViewHandler(mExitWebViewListener));
        ksAdJSBridge.registerHandler(new CheckAppInstalledHandler());
        ksAdJSBridge.registerHandler(new RegisterApkStatusHandler(mAd));
        ksAdJSBridge.registerHandler(new HandleAdUrlHandler(mAd, getContext()));
        // Kept in a field because the callbacks from buildDeepLinkListener report deep link
        // results through it.
        mDeepLinkListenerHandler = new WebCardRegisterDeepLinkListenerHandler();
        ksAdJSBridge.registerHandler(mDeepLinkListenerHandler);

        // 配置点击返回按钮拦截的h5交互类
        mWebCardRegisterBackClickHandler = new WebCardRegisterBackClickHandler(new WebCardRegisterBackClickHandler.BackClickStartListener() {
            @Override
            public void startBackCLickMonitor() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // back键事件回调的替换监听
                mCallerContext.setBackClickListener(mBackClickListener);
            }
        });
        // Kept in a field so that mBackClickListener can forward back presses to it.
        ksAdJSBridge.registerHandler(mWebCardRegisterBackClickHandler);
    }

    private void clearJsInterfaceRegister() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void setupJsBridge(AdWebView adWebView) {
        if (PatchProxy.applyVoidOneRefs(adWebView, this, AdLandPageWebViewLoadPresenter.class, "8")) {
            return;
        }
        clearJsInterfaceRegister();
        // Each call builds a new bridge, keeps it in mJsInterface and registers it under the name
        // KwaiAd.
        mJsInterface = new KSAdJSBridge(adWebView);
        registerKSAdJSBridge(mJsInterface);
        adWebView.addJavascriptInterface(mJsInterface, "KwaiAd");
    }

    private void setupDownloadForThirdBridge() {
    }
}
