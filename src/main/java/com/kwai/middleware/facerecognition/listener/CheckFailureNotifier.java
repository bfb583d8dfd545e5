/*
 * Offers a static call that accepts a listener but does nothing with it, so callers get no
 * notification.
 */
package com.kwai.middleware.facerecognition.listener;

public final class CheckFailureNotifier {

  public static void notifyFailure(OnCheckFailureListener listener) {
  }
}
