package com.kwai.yoda.offline.model;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * What the SDK answers a page's request with instead of the network: the body, and where it came
 * from (the file of an offline package, the package's id), whether it is the page's main document
 * and whether it is HTML.
 */
public class YodaResourceResponse extends WebResourceResponse {

  public String filepath;
  public String sourceHyId;
  public boolean isMainSource;
  public boolean isHtml;

  public YodaResourceResponse(String mimeType, String encoding, InputStream data) {
    super(mimeType, encoding, data);
  }
}
