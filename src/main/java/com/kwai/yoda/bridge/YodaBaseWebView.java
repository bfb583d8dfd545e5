package com.kwai.yoda.bridge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.kwai.yoda.kernel.container.YodaWebView;

import java.util.Map;

/**
 * The container's web view: the kernel web view plus what the container and its bridges read from
 * it, such as the URL that was last asked to load.
 */
public class YodaBaseWebView extends YodaWebView {

  @Nullable
  private String mCurrentUrl;

  public YodaBaseWebView(Context context) {
    super(context);
  }

  public YodaBaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public YodaBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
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
