package com.kwai.yoda.bridge;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.kuaishou.webkit.extension.KsWebView;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.interfaces.ManagerProvider;
import com.kwai.yoda.kernel.container.YodaWebView;
import com.kwai.yoda.kernel.dev.BaseWebInfoView;
import com.kwai.yoda.model.LaunchModelInternal;
import com.kwai.yoda.recorder.YodaWebMediaRecorder;
import com.kwai.yoda.session.ContainerSession;
import com.kwai.yoda.session.logger.SessionLogger;
import com.kwai.yoda.session.logger.webviewload.EnvironmentInfo;

import java.util.List;
import java.util.Map;

/**
 * The container's web view: the kernel web view plus what the container and its bridges read from
 * it, such as the URL that was last asked to load, the launch model of its page and the
 * {@code __yodaBridge__} object that its pages call.
 */
public class YodaBaseWebView extends YodaWebView {

  @Nullable
  private String mCurrentUrl;
  @Nullable
  private LaunchModelInternal mLaunchModel;
  private final YodaJavascriptBridge mJavascriptBridge = new YodaJavascriptBridge(this);
  private final RunTimeState mRunTimeState = new RunTimeState();
  private boolean mForeground;
  @Nullable
  private YodaWebMediaRecorder mMediaRecorder;
  @Nullable
  private BaseWebInfoView mDebugKit;
  @Nullable
  private Boolean[] mBlankCheckResult;
  @Nullable
  private EnvironmentInfo mEnvironmentInfo;
  @Nullable
  private Boolean mBridgeAsync;
  @Nullable
  private ContainerSession mContainerSession;
  @Nullable
  private ManagerProvider mManagerProvider;
  public YodaBaseWebView(Context context) {
    super(context);
    Yoda.get().onWebViewCreated();
    addJavascriptInterface(mJavascriptBridge, YodaJavascriptBridge.NAME);
  }

  public YodaBaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Yoda.get().onWebViewCreated();
    addJavascriptInterface(mJavascriptBridge, YodaJavascriptBridge.NAME);
  }

  public YodaBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Yoda.get().onWebViewCreated();
    addJavascriptInterface(mJavascriptBridge, YodaJavascriptBridge.NAME);
  }

  public YodaJavascriptBridge getJavascriptBridge() {
    return mJavascriptBridge;
  }

  /** The dev tool's panel over this view, when the dev tool shows one. */
  @Nullable
  public BaseWebInfoView getDebugKit() {
    return mDebugKit;
  }

  public void setDebugKit(@Nullable BaseWebInfoView debugKit) {
    mDebugKit = debugKit;
  }

  /**
   * The native kernel's own view of the page, when the native kernel runs it; pages here run in
   * the system WebView, so there is none.
   */
  @Nullable
  public KsWebView getYodaKsWebView() {
    return null;
  }

  /** Whether the page looked blank 1, 2 and 3 seconds after it began to load, when checked. */
  @Nullable
  public Boolean[] getBlankCheckResult() {
    return mBlankCheckResult;
  }

  public void setBlankCheckResult(@Nullable Boolean[] blankCheckResult) {
    mBlankCheckResult = blankCheckResult;
  }

  /** Where the page is shown: the activity, fragment and the source that opened it. */
  @Nullable
  public EnvironmentInfo getEnvironmentInfo() {
    return mEnvironmentInfo;
  }

  public void setEnvironmentInfo(@Nullable EnvironmentInfo environmentInfo) {
    mEnvironmentInfo = environmentInfo;
  }

  /** Whether the page's bridge calls are answered asynchronously, when the page said so. */
  @Nullable
  public Boolean getBridgeAsync() {
    return mBridgeAsync;
  }

  public void setBridgeAsync(@Nullable Boolean bridgeAsync) {
    mBridgeAsync = bridgeAsync;
  }

  /** The page's container is in the foreground (between its onResume and onPause). */
  public boolean isForeground() {
    return mForeground;
  }

  @Override
  public void onResume() {
    super.onResume();
    mForeground = true;
  }

  @Override
  public void onPause() {
    mForeground = false;
    super.onPause();
  }

  /** The page's audio recorder, made on first use. */
  public YodaWebMediaRecorder getMediaRecorder() {
    if (mMediaRecorder == null) {
      mMediaRecorder = new YodaWebMediaRecorder();
    }
    return mMediaRecorder;
  }

  /** The view is on screen. */
  public boolean isShowing() {
    return isShown();
  }

  /** Tells the page that its log sample rates changed (the new rates as JSON). */
  public void notifySampleChange(String sampleData) {
    WebViewEventCommunication.getInstance().dispatchEventListener(this, "sample-change", sampleData);
  }

  /** The log session of this view's page, made on first use and tied to this view. */
  public ContainerSession getContainerSession() {
    if (mContainerSession == null) {
      mContainerSession = new ContainerSession();
      mContainerSession.getSessionLogger().setYodaBaseWebView(this);
    }
    return mContainerSession;
  }

  /** The logger of this view's session: the page's load stages, bridge calls and batched events. */
  public SessionLogger getSessionLogger() {
    return getContainerSession().getSessionLogger();
  }

  public RunTimeState getRunTimeState() {
    return mRunTimeState;
  }

  /** The managers of the screen that shows this view (page actions, status bar), once it has one. */
  @Nullable
  public ManagerProvider getManagerProvider() {
    return mManagerProvider;
  }

  public void setManagerProvider(@Nullable ManagerProvider managerProvider) {
    mManagerProvider = managerProvider;
  }

  @Nullable
  public LaunchModelInternal getLaunchModel() {
    return mLaunchModel;
  }

  public void setLaunchModel(@Nullable LaunchModelInternal launchModel) {
    mLaunchModel = launchModel;
  }

  /** The chrome client that the container sets on this view; a subclass hands its own. */
  public YodaWebChromeClient createWebChromeClient() {
    return new YodaWebChromeClient(this);
  }

  /** The user agent that the container gives this view: the system's, which a subclass extends. */
  public StringBuilder getUserAgent(WebSettings webSettings) {
    return new StringBuilder(webSettings.getUserAgentString());
  }

  /** The container's page became visible (hook for subclasses; the web view itself resumes in onResume). */
  public void onStart() {
  }

  /** The container's page is no longer visible (hook for subclasses). */
  public void onStop() {
  }

  /** The container is going away: the page stops and the view lets go of its bridge. */
  public void onDestroy() {
    stopLoading();
    removeJavascriptInterface(YodaJavascriptBridge.NAME);
    destroy();
  }

  @Override
  public void loadUrl(String url) {
    mCurrentUrl = url;
    super.loadUrl(url);
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    mCurrentUrl = url;
    super.loadUrl(url, additionalHttpHeaders);
  }

  /**
   * The offline package ids that the page's requests would be matched against; the offline request
   * cache that matches them is not in the build, so nothing keeps them yet.
   */
  public void updateHyIds(@Nullable List<String> hyIds) {
  }

  /** The context the view was made with (an activity's, under a MutableContextWrapper too). */
  public Context getOriginContext() {
    Context context = getContext();
    return context instanceof MutableContextWrapper
        ? ((MutableContextWrapper) context).getBaseContext() : context;
  }

  /**
   * Loads the page again (the error page's retry). The host is the one the URL names until the
   * SDK's IDC manager, which would pick the data centre's current host, is in the build.
   */
  public void reloadWithIDC() {
    String url = getCurrentUrl();
    if (url != null) {
      loadUrl(url);
    }
  }

  /**
   * The URL that was last asked to load, or the one the view reports when none was asked here.
   */
  @Nullable
  public String getCurrentUrl() {
    return mCurrentUrl != null ? mCurrentUrl : getUrl();
  }
}
