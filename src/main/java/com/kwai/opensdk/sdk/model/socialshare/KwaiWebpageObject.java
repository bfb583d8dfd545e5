package com.kwai.opensdk.sdk.model.socialshare;

import android.text.TextUtils;

/**
 * A web page to share: its link.
 */
public class KwaiWebpageObject implements KwaiMediaMessage.IMediaObject {
  public String webpageUrl;

  @Override
  public boolean checkArgs() {
    return !TextUtils.isEmpty(webpageUrl);
  }
}
