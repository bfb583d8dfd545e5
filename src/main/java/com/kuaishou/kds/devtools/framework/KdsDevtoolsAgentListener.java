/*
 * Default agent listener whose two callbacks only write an info log line. The agent substitutes it
 * when no listener is given, and subclasses can override the callbacks.
 */
package com.kuaishou.kds.devtools.framework;

import android.util.Log;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;

@Keep
public class KdsDevtoolsAgentListener {
  private static final String TAG = "KdsDevtoolsAgentListen";

  public KdsDevtoolsAgentListener() {
  }

  public void onFrontendOpen() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsAgentListener.class, "1")) {
      return;
    }
    Log.i(TAG, "onFrontendOpen: ");
  }

  public void onFrontendClosed() {
    if (PatchProxy.applyVoid(this, KdsDevtoolsAgentListener.class, "2")) {
      return;
    }
    Log.i(TAG, "onFrontendClosed: ");
  }
}
