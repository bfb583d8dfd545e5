/*
 * A process-wide registry that forwards events from the page's script bridge to every registered
 * native listener. The single instance is created on the first getInstance call through the holder
 * class. All three methods synchronize on that instance, so registration and dispatch never
 * overlap across threads. Listeners are kept in registration order without duplicates.
 */
package com.velbeno.gateway.pay.webview;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.bridge.base.JsEmitParameter;
import com.velbeno.utility.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于统一管理js扩展的Native侧回调
 */

public final class JsEventManager {

  public static class JsEventManagerHolder {
    public static final JsEventManager instance = new JsEventManager();
  }

  public static JsEventManager getInstance() {
    return JsEventManagerHolder.instance;
  }

  private List<JsNativeEventCommunication> mCommunications;

  private JsEventManager() {
    if (PatchProxy.applyVoid(this, JsEventManager.class, "1")) {
      return;
    }
    mCommunications = new LinkedList<>();
  }

  public synchronized void register(@NonNull JsNativeEventCommunication communication) {
    if (PatchProxy.applyVoidOneRefs(communication, this, JsEventManager.class, "2")) {
      return;
    }
    if (communication == null) {
      return;
    }
    // contains uses equals, so a listener equal to one already registered is skipped.
    if (!mCommunications.contains(communication)) {
      mCommunications.add(communication);
    }
  }

  public synchronized void unRegister(@NonNull JsNativeEventCommunication communication) {
    if (PatchProxy.applyVoidOneRefs(communication, this, JsEventManager.class, "3")) {
      return;
    }
    mCommunications.remove(communication);
  }

  public synchronized void onEvent(@NonNull JsEmitParameter parameter) {
    if (PatchProxy.applyVoidOneRefs(parameter, this, JsEventManager.class, "4")) {
      return;
    }
    if (CollectionUtils.isEmpty(mCommunications)) {
      return;
    }

    // Iterates over a copy so a listener can register or unregister during onEvent on the same
    // thread without a ConcurrentModificationException.
    for (JsNativeEventCommunication communication : new LinkedList<>(mCommunications)) {
      communication.onEvent(parameter);
    }
  }
}
