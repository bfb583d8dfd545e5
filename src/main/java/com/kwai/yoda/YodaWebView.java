package com.kwai.yoda;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwai.bridge.context.BridgeContext;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * The web view that a Yoda container page shows. Its bridge context (what BridgeCenter calls from
 * the page run in) is handed by whoever embeds the page; a plain container has none.
 */
public class YodaWebView extends YodaBaseWebView {

  public YodaWebView(Context context) {
    super(context);
  }

  @Nullable
  public BridgeContext getBridgeContext() {
    return null;
  }
}
