package com.kwai.yoda.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.kwai.yoda.kernel.container.YodaWebView;
import com.kwai.yoda.model.LaunchModelInternal;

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

  public YodaBaseWebView(Context context) {
    super(context);
    addJavascriptInterface(mJavascriptBridge, YodaJavascriptBridge.NAME);
  }

  public YodaBaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    addJavascriptInterface(mJavascriptBridge, YodaJavascriptBridge.NAME);
  }

  public YodaBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    addJavascriptInterface(mJavascriptBridge, YodaJavascriptBridge.NAME);
  }

  public YodaJavascriptBridge getJavascriptBridge() {
    return mJavascriptBridge;
  }

  public RunTimeState getRunTimeState() {
    return mRunTimeState;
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
   * The URL that was last asked to load, or the one the view reports when none was asked here.
   */
  @Nullable
  public String getCurrentUrl() {
    return mCurrentUrl != null ? mCurrentUrl : getUrl();
  }
}
