/*
 * Hosts a game's web page in a WebView for one slot of a sliding detail feed. onBind finds the
 * container and loading view, builds a WebView for the game's index URL, loads it, and registers
 * listeners for page selection, fragment visibility and two tab notifiers; onUnbind undoes each
 * registration, destroys the WebView and resets the state fields. The listeners share
 * mIsPageSelected and mIsPageVisible, and updateWebViewActiveState resumes the WebView only while
 * both are true, pausing it otherwise. The WebViewClient reports load start, finish and errors to
 * GameWebViewMonitor, using mLoadStartTime and mHasMainFrameError to time loads and to drop the
 * finish report after a failure, while showLoadError offers a retry that reloads the same URL.
 */
package com.kwai.theater.component.game.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwad.sdk.core.webview.KSApiWebView;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.game.R;
import com.kwai.theater.component.game.monitor.GameWebViewMonitor;
import com.kwai.theater.component.game.monitor.GameWebViewReportMsg;
import com.kwai.theater.component.model.response.model.GameInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description: 游戏WebView
 */
public final class GameWebViewNativePresenter extends DetailBasePresenter {

    /**
     * Log tag; every log line also carries the "[position]" prefix from getPos.
     */
    private static final String TAG = "GameWebViewNativePresenter";

    /**
     * Shows the error tip with its retry button; looked up in onBind, and when absent errors are
     * only logged.
     */
    @Nullable
    private KSPageLoadingView mLoadingView;

    /**
     * Parent that the WebView is added to at full size and removed from in destroyWebView.
     */
    @Nullable
    private ViewGroup mContainer;
    /**
     * Non-null only between a successful createAndAttachWebView and destroyWebView, so every user
     * reads it into a local and checks for null first.
     */
    @Nullable
    private WebView mWebView;

    /**
     * 页面是否被选中
     * 对应: becomesAttachedOnPageSelected / becomesDetachedOnPageSelected
     */
    private boolean mIsPageSelected;
    /**
     * 页面是否可见
     * 对应: PageVisibleListener.onPageVisible / onPageInvisible
     */
    private boolean mIsPageVisible;
    /**
     * 主页面加载是否出错
     */
    private boolean mHasMainFrameError;
    /**
     * 页面加载开始时间
     */
    private long mLoadStartTime;

    /**
     * Leaving for any home tab other than "HOME_TAB_REC" hides the keyboard; every change
     * re-applies pause or resume, though the result depends only on the two page flags.
     */
    private final HomeTabChangeNotifier.Listener mHomeTabChangeListener = (int index, String tabName) -> {
        if (!"HOME_TAB_REC".equals(tabName)) {
            hideSoftInput();
        }
        updateWebViewActiveState();
    };
    /**
     * Same pattern for the inner tab bar: any tab other than "REC_SLIDE_GAME" hides the keyboard.
     */
    private final RecTabChangeNotifier.Listener mTabChangeListener = new RecTabChangeNotifier.Listener() {
        // Scroll progress has no effect on the WebView.
        @Override
        public void onRecTabScrolled(int index, float percent) {
        }

        @Override
        public void onRecTabChange(int index, @NotNull String tabName) {
            if (!"REC_SLIDE_GAME".equals(tabName)) {
                hideSoftInput();
            }
            updateWebViewActiveState();
        }
    };
    /**
     * Delivered through mCallerContext.mAttachChangedListeners, added in onBind and removed in
     * onUnbind.
     */
    private final AttachChangedListenerAdapter mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            Logger.d(TAG, getPos() + "_becomesAttachedOnPageSelected gameId=" + getGid());
            mIsPageSelected = true;
            // The keyboard is hidden before resuming, so a newly selected page starts with no soft
            // keyboard open.
            hideSoftInput();
            updateWebViewActiveState();
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            Logger.d(TAG, getPos() + "_becomesDetachedOnPageSelected gameId=" + getGid());
            mIsPageSelected = false;
            updateWebViewActiveState();
        }
    };
    /**
     * Visibility of the hosting fragment; this is the only place mIsPageVisible becomes true.
     */
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            Logger.d(TAG, getPos() + "_onPageVisible");
            mIsPageVisible = true;
            hideSoftInput();
            updateWebViewActiveState();
        }

        @Override
        public void onPageInvisible() {
            Logger.d(TAG, getPos() + "_onPageInvisible");
            mIsPageVisible = false;
            updateWebViewActiveState();
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void createAndAttachWebView() {

        // With no URL no WebView is built, so mWebView stays null and later pause, resume and
        // retry calls do nothing to a WebView.
        String url = getGameUrl();
        if (url == null || url.isEmpty()) {
            Logger.w(TAG, getPos() + "_createAndAttachWebView: game url is empty gameId=" + getGid());
            showLoadError("游戏地址为空");
            return;
        }

        ViewGroup container = mContainer;
        // A missing container returns without an error tip or a report.
        if (container == null) {
            return;
        }

        WebView webView;
        // Any Throwable from construction is caught; error code -1 marks a creation failure in the
        // report.
        try {
            webView = new KSApiWebView(getContext());
        } catch (Throwable e) {
            Logger.e(TAG, getPos() + "_createAndAttachWebView: KSApiWebView create failed gameId=" + getGid() + " error=" + e.getMessage());
            GameWebViewReportMsg msg = buildReportMsg().setUrl(url).setWebViewErrorCode(-1).setWebViewErrorDescription("WebView create failed: " + e.getMessage());
            GameWebViewMonitor.reportLoadError(msg);
            showLoadError("WebView 创建失败");
            return;
        }
        mWebView = webView;

        // Colour 0 is fully transparent, so the container shows through until the page paints.
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are on for the game, while file and content URLs are blocked and
        // http resources on an https page are never loaded.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Lets game audio and video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Each callback wraps its work in try/catch, so a logging or reporting failure never
        // escapes into the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(@NotNull WebView view, @NotNull String url, @Nullable Bitmap favicon) {
                try {
                    Logger.d(TAG, getPos() + "_onPageStarted gameId=" + getGid() + " url=" + url);
                    // Restarts the timer and clears the error flag, so each navigation is judged
                    // on its own.
                    mLoadStartTime = System.currentTimeMillis();
                    mHasMainFrameError = false;
                    GameWebViewReportMsg msg = buildReportMsg().setUrl(url);
                    GameWebViewMonitor.reportLoadStart(msg);
                } catch (Throwable e) {
                    Logger.e(TAG, getPos() + "_onPageStarted error gameId=" + getGid() + " e=" + e.getMessage());
                }
            }

            @Override
            public void onPageFinished(@NotNull WebView view, @NotNull String url) {
                try {
                    Logger.d(TAG, getPos() + "_onPageFinished gameId=" + getGid() + " url=" + url + " hasError=" + mHasMainFrameError);
                    // A load that already failed is reported only as an error, not also as a
                    // finish.
                    if (mHasMainFrameError) {
                        Logger.w(TAG, getPos() + "_onPageFinished skipped due to main frame error gameId=" + getGid());
                        return;
                    }
                    // Example: start 1000 ms and now 3500 ms give 2500 ms; if an error reset the
                    // start to 0, the duration is reported as 0.
                    long duration = mLoadStartTime > 0 ? (System.currentTimeMillis() - mLoadStartTime) : 0;
                    GameWebViewReportMsg msg = buildReportMsg().setUrl(url).setLoadDuration(duration);
                    GameWebViewMonitor.reportLoadFinish(msg);
                    // Reset so a later finish without a fresh start reports 0 instead of an
                    // inflated time.
                    mLoadStartTime = 0;

                } catch (Throwable e) {
                    Logger.e(TAG, getPos() + "_onPageFinished error gameId=" + getGid() + " e=" + e.getMessage());
                }
            }

            @Override
            public void onReceivedError(@NotNull WebView view, @NotNull WebResourceRequest request, @NotNull WebResourceError error) {
                try {
                    // Only main-frame failures set the error flag, report and show the tip;
                    // sub-resource failures are only logged.
                    if (request.isForMainFrame()) {
                        // The legacy overload below acts only below M, so one failure is never
                        // handled by both overloads.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Logger.e(TAG, getPos() + "_onReceivedError gameId=" + getGid() + " errorCode=" + error.getErrorCode() + " description=" + error.getDescription() + " url=" + request.getUrl());
                            mHasMainFrameError = true;
                            mLoadStartTime = 0;
                            GameWebViewReportMsg msg = buildReportMsg().setUrl(request.getUrl().toString()).setWebViewErrorCode(error.getErrorCode()).setWebViewErrorDescription(error.getDescription() == null ? null : error.getDescription().toString());
                            GameWebViewMonitor.reportLoadError(msg);
                            // A null description falls back to a generic failure text for the tip.
                            showLoadError(error.getDescription() == null ? "加载失败" : error.getDescription().toString());
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Logger.d(TAG, getPos() + "_onReceivedError subResource gameId=" + getGid() + " errorCode=" + error.getErrorCode() + " description=" + error.getDescription() + " url=" + request.getUrl());
                        }
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, getPos() + "_onReceivedError error gameId=" + getGid() + " e=" + e.getMessage());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    // On M and above this overload does nothing; failures there are handled by the
                    // request-based overload.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Logger.e(TAG, getPos() + "_onReceivedError(legacy) gameId=" + getGid() + " errorCode=" + errorCode + " description=" + description + " url=" + failingUrl);
                        mHasMainFrameError = true;
                        mLoadStartTime = 0;
                        GameWebViewReportMsg msg = buildReportMsg().setUrl(failingUrl).setWebViewErrorCode(errorCode).setWebViewErrorDescription(description);
                        GameWebViewMonitor.reportLoadError(msg);
                        showLoadError(description);
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, getPos() + "_onReceivedError(legacy) error gameId=" + getGid() + " e=" + e.getMessage());
                }
            }

            @Override
            public void onReceivedSslError(@NotNull WebView view, @NotNull SslErrorHandler handler, @NotNull SslError error) {
                try {
                    // Decides whether the SSL failure belongs to the game page by prefix match
                    // against the game URL without its query and fragment.
                    String errUrl = error.getUrl() == null ? "" : error.getUrl();
                    String raw = getGameUrl();
                    if (raw == null) raw = "";
                    // 游戏地址去掉 query 和 fragment 后作为主帧前缀
                    String noQuery = StringsKt.substringBefore(raw, "?", raw);
                    // An empty game URL gives an empty prefix, and isMain then requires a
                    // non-empty URL, because every string starts with "".
                    String host = raw.isEmpty() ? "" : StringsKt.substringBefore(noQuery, "#", noQuery);
                    boolean isMain = !raw.isEmpty() && StringsKt.startsWith(errUrl, host, false);
                    if (isMain) {
                        Logger.e(TAG, getPos() + "_onReceivedSslError mainFrame gameId=" + getGid() + " url=" + errUrl + " primaryError=" + error.getPrimaryError());
                        mHasMainFrameError = true;
                        mLoadStartTime = 0;
                        // Error code -2 marks SSL failures in the report; unlike the other error
                        // paths no tip is shown here.
                        GameWebViewReportMsg msg = buildReportMsg().setUrl(errUrl).setWebViewErrorCode(-2).setWebViewErrorDescription("SSL error: " + error.getPrimaryError());
                        GameWebViewMonitor.reportLoadError(msg);
                    } else {
                        Logger.d(TAG, getPos() + "_onReceivedSslError subResource gameId=" + getGid() + " url=" + errUrl + " primaryError=" + error.getPrimaryError());
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, getPos() + "_onReceivedSslError error gameId=" + getGid() + " e=" + e.getMessage());
                } finally {
                    // In finally, so every SSL error cancels the request even if logging or
                    // reporting throws; the load never proceeds past a bad certificate.
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(@NotNull WebView view, @NotNull WebResourceRequest request) {
                try {
                    Logger.d(TAG, getPos() + "_shouldOverrideUrlLoading gameId=" + getGid() + " url=" + request.getUrl());
                } catch (Throwable e) {
                    Logger.e(TAG, getPos() + "_shouldOverrideUrlLoading error gameId=" + getGid() + " e=" + e.getMessage());
                }
                // Returning false lets the WebView load every navigation itself; the method only
                // logs.
                return false;
            }
        });

        // A plain WebChromeClient, so no custom handling of dialogs or progress.
        webView.setWebChromeClient(new WebChromeClient());

        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String finalUrl = url;
        // The timer starts at loadUrl; onPageStarted restarts it once the navigation begins.
        mLoadStartTime = System.currentTimeMillis();
        GameWebViewReportMsg msg = buildReportMsg().setUrl(finalUrl);
        GameWebViewMonitor.reportLoadUrl(msg);
        webView.loadUrl(finalUrl);
        Logger.d(TAG, getPos() + "_createAndAttachWebView: done, url=" + finalUrl + " gameId=" + getGid());
    }

    private void destroyWebView() {
        // The container is detached before destroy, and the field is cleared so later updates and
        // retries skip the dead view.
        WebView webView = mWebView;
        if (webView != null) {
            ViewGroup container = mContainer;
            if (container != null) {
                container.removeView(webView);
            }
            webView.destroy();
            mWebView = null;
        }
        Logger.d(TAG, getPos() + "_destroyWebView gameId=" + getGid());
    }

    /**
     * Returns 0 when the template has no game info; used for the report's game id.
     */
    private long getGameId() {
        GameInfo gameInfo = mCallerContext.mAdTemplate.gameInfo;
        return gameInfo != null ? gameInfo.gameId : 0L;
    }

    @NotNull
    private String getPos() {
        // Feed position wrapped in brackets, used to tell slots apart in logs.
        return "[" + mCallerContext.mPosition + "]";
    }

    @Nullable
    private String getGameUrl() {
        GameInfo gameInfo = mCallerContext.mAdTemplate.gameInfo;
        // The game's index URL, or null when there is no game info.
        return gameInfo != null ? gameInfo.indexUrl : null;
    }

    /**
     * Clears focus from the WebView and the root view, then asks the input method to hide using
     * the root's window token; it returns early when the service or token is missing, as when the
     * view is not attached, and swallows any exception.
     */
    private void hideSoftInput() {
        try {
            if (mWebView != null) {
                mWebView.clearFocus();
            }
            View root = getRootView();
            if (root != null) {
                root.clearFocus();
            }
            // The service is taken from the application context supplied by ServiceProvider.
            Object obj = ServiceProvider.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager imm = obj instanceof InputMethodManager ? (InputMethodManager) obj : null;
            if (imm == null) {
                return;
            }
            View tokenView = getRootView();
            IBinder token = (tokenView != null) ? tokenView.getWindowToken() : null;
            if (token == null) {
                return;
            }
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            Logger.d(TAG, getPos() + "_hideSoftInput");
        } catch (Throwable e) {
            Logger.e(TAG, getPos() + "_hideSoftInput error: " + e.getMessage());
        }
    }

    private void showLoadError(@Nullable String msg) {
        // The URL is captured when the tip is shown, so the retry reloads that URL.
        String url = getGameUrl();
        if (mLoadingView != null) {
            // The back button is hidden; the retry hides the tip and reloads in the existing
            // WebView, marking the report as a retry, and if creation had failed it only hides the
            // tip and reports.
            mLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setShowBackBtn(false).setBtnClickListener((view -> {
                KSPageLoadingView loadingView = mLoadingView;
                if (loadingView != null) {
                    loadingView.hide();
                }
                if (url != null && !url.isEmpty()) {
                    // Restarts the timer so the retried load's duration is measured from the tap.
                    mLoadStartTime = System.currentTimeMillis();
                    GameWebViewReportMsg retryMsg = buildReportMsg().setUrl(url).setIsRetry(true);
                    GameWebViewMonitor.reportLoadUrl(retryMsg);
                    WebView webview = mWebView;
                    if (webview != null) {
                        webview.loadUrl(url);
                    }
                    Logger.d(TAG, getPos() + "_showLoadError: retry load url=" + url);
                }
            })));
        }
        Logger.e(TAG, getPos() + "_showLoadError gameId=" + getGid() + " errorMsg=" + msg);
    }

    /**
     * 根据 mIsPageSelected 和 mIsPageVisible 控制 WebView 生命周期
     * isActive = isPageSelected && isPageVisible
     * <p>
     * becomesAttachedOnPageSelected → mIsPageSelected = true
     * becomesDetachedOnPageSelected → mIsPageSelected = false
     * PageVisibleListener.onPageVisible   → mIsPageVisible = true
     * PageVisibleListener.onPageInvisible → mIsPageVisible = false
     */
    private void updateWebViewActiveState() {
        WebView webView = mWebView;
        // Before creation or after destroy there is nothing to pause or resume.
        if (webView == null) {
            Logger.d(TAG, getPos() + "_updateWebViewActiveState: mWebView is null, skip");
            return;
        }
        // Selected and visible resume; any other combination, including the initial false/false,
        // pauses.
        boolean isActive = mIsPageSelected && mIsPageVisible;
        Logger.d(TAG, getPos() + "_updateWebViewActiveState isActive=" + isActive);
        if (isActive) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        Logger.d(TAG, getPos() + "_onBind gameId=" + getGid());

        // Views come from the item layout each time the presenter binds.
        mContainer = (ViewGroup) findViewById(R.id.game_video_container);
        mLoadingView = (KSPageLoadingView) findViewById(R.id.game_loading_view);

        // Create first so the state update that follows finds the WebView; both flags are false at
        // bind, so it is paused right after loadUrl until the page is selected and visible.
        createAndAttachWebView();
        updateWebViewActiveState();

        // Without a fragment visibility helper mIsPageVisible never becomes true, so the WebView
        // stays paused.
        BaseVisibleHelper fragmentHelper = mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        if (fragmentHelper != null) {
            fragmentHelper.registerListener(mPageVisibleListener);
        }
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        RecTabChangeNotifier.getInstance().register(mTabChangeListener);
        HomeTabChangeNotifier.getInstance().register(mHomeTabChangeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        Logger.d(TAG, getPos() + "_onUnbind gameId=" + getGid());

        // Listeners are removed before destruction, so no later callback reaches this presenter's
        // WebView.
        BaseVisibleHelper fragmentHelper = mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        if (fragmentHelper != null) {
            fragmentHelper.unRegisterListener(mPageVisibleListener);
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        RecTabChangeNotifier.getInstance().unregister(mTabChangeListener);
        HomeTabChangeNotifier.getInstance().unregister(mHomeTabChangeListener);
        destroyWebView();

        KSPageLoadingView loadingView = mLoadingView;
        if (loadingView != null) {
            loadingView.hide();
        }
        // Flags reset so a rebind starts paused and timing starts fresh.
        mLoadStartTime = 0;
        mIsPageSelected = false;
        mIsPageVisible = false;
        mHasMainFrameError = false;
    }

    /**
     * Same lookup as getGameId; used in log lines, returning 0 when there is no game info.
     */
    private long getGid() {
        GameInfo gameInfo = mCallerContext.mAdTemplate.gameInfo;
        return gameInfo != null ? gameInfo.gameId : 0L;
    }

    @NotNull
    private GameWebViewReportMsg buildReportMsg() {
        // The play source is the slide scene code, or null when the template or its local scene is
        // absent.
        String sceneCode = (mCallerContext != null && mCallerContext.mAdTemplate != null && mCallerContext.mAdTemplate.mSlideLocalScene != null) ? mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene : null;
        GameInfo gameInfo = mCallerContext.mAdTemplate.gameInfo;
        return GameWebViewReportMsg.obtain().setPosition(mCallerContext.mPosition).setGameId(getGameId()).setGameTitle(gameInfo != null ? gameInfo.gameTitle : null).setPlaySource(sceneCode);
    }
}
