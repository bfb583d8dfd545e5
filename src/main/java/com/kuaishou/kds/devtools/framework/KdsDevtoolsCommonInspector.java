/*
 * Inspector whose native side is created with an extra type string and with this object passed as
 * the native listener. The empty on... methods (frontend and connection open or close, incoming
 * message, added, removed, destroyed) are the hooks a subclass overrides. sendMessage forwards
 * text through the native handle and drops it with a warning once the handle is 0.
 */
package com.kuaishou.kds.devtools.framework;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.json.JSONException;

@Keep
public class KdsDevtoolsCommonInspector extends KdsDevtoolsInspector {

  public KdsDevtoolsCommonInspector(
      KdsDevtoolsAgent agent,
      Looper looper,
      @NonNull String name,
      @NonNull String type) {
    if (PatchProxy.applyVoidFourRefs(agent, looper, name, type, this, KdsDevtoolsCommonInspector.class, "1")) {
      return;
    }
    // mType must be set before init, because init calls createNative, which passes mType to the
    // native constructor.
    mType = type;
    init(agent, looper, name);
  }

  @Override
  public long createNative(
      long agent,
      KdsDevtoolsLooper looper,
      String name) {
    if (PatchProxy.isSupport(KdsDevtoolsCommonInspector.class)) {
      Object result = PatchProxy.applyThreeRefs(agent, looper, name, this, KdsDevtoolsCommonInspector.class, "2");
      if (result != PatchProxyResult.class) {
        return ((Number) result).longValue();
      }
    }
    return nativeCreate(
        agent,
        looper,
        name,
        mType,
        this);
  }

  public void onFrontendOpen() {
  }

  public void onFrontendClosed() {
  }

  public void onConnectionOpen() {
  }

  public void onConnectionClosed() {
  }

  /**
   * Declared to throw JSONException, so an override can parse the message as JSON without catching
   * that exception itself.
   */
  public void onMessage(@NonNull String message) throws JSONException {
  }

  public void sendMessage(@NonNull String message) {
    if (PatchProxy.applyVoidOneRefs(message, this, KdsDevtoolsCommonInspector.class, "3")) {
      return;
    }
    // destroy() and destroyOnLooperThread() both set mNative to 0, so this check turns a send
    // after destruction into a logged no-op.
    if (mNative == 0) {
      Log.w(TAG, "SendMessage: msg=" + message + " after destroyed");
      return;
    }
    nativeSendMessage(mNative, message);
  }

  public void onAdded() {
  }

  public void onRemoved() {
  }

  public void onDestroyed() {
  }

  private static native long nativeCreate(
      long agent,
      KdsDevtoolsLooper looper,
      String name,
      String type,
      KdsDevtoolsCommonInspector inspectorListener);

  private static native void nativeSendMessage(
      long inspector,
      String message);

  private static final String TAG = "KdsDevtoolsCommonInspec";

  private String mType;
}
