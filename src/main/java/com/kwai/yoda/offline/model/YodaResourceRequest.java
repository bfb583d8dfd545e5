package com.kwai.yoda.offline.model;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * A page's request as the SDK's resource handling sees it: the web view's request, whose URL the
 * SDK may replace (a rewritten host) while everything else stays the request's own.
 */
public class YodaResourceRequest implements WebResourceRequest {

  private final WebResourceRequest mRequest;
  @Nullable
  private Uri mUri;

  public YodaResourceRequest(WebResourceRequest request) {
    mRequest = request;
  }

  /** Loads the request from this URL instead of the page's. */
  public YodaResourceRequest setUri(@Nullable Uri uri) {
    mUri = uri;
    return this;
  }

  /** The URL the request is loaded from. */
  public Uri getUri() {
    return getUrl();
  }

  @Override
  public Uri getUrl() {
    return mUri != null ? mUri : mRequest.getUrl();
  }

  @Override
  public boolean isForMainFrame() {
    return mRequest.isForMainFrame();
  }

  @Override
  public boolean isRedirect() {
    return mRequest.isRedirect();
  }

  @Override
  public boolean hasGesture() {
    return mRequest.hasGesture();
  }

  @Override
  public String getMethod() {
    return mRequest.getMethod();
  }

  @Override
  public Map<String, String> getRequestHeaders() {
    return mRequest.getRequestHeaders();
  }
}
