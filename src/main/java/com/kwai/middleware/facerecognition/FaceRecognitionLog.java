/*
 * Static helpers that write informational log lines under one tag through KLogger and pass caught
 * exceptions to a handler reached by reflection. handleUnexpectedClose combines both when a
 * verification page closes before its bridge has finished.
 */
package com.kwai.middleware.facerecognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.robust.PatchProxy;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.reflect.JavaCalls;

public class FaceRecognitionLog {
  private static final String TAG = "face_recognition";

  public static void debugLog(String message) {
    if (PatchProxy.applyVoidOneRefs(message, null, FaceRecognitionLog.class, "1")) {
      return;
    }
    KLogger.i(TAG, message);
  }

  public static void debugLog(String message, Throwable throwable) {
    if (PatchProxy.applyVoidTwoRefs(message, throwable, null, FaceRecognitionLog.class, "2")){
      return;
    }
    KLogger.i(TAG, message, throwable);
  }

  public static void handleCaughtException(Exception e) {
    if (PatchProxy.applyVoidOneRefs(e, null, FaceRecognitionLog.class, "3")) {
      return;
    }
    try {
      // The handler is called reflectively by class name, so if that class or method is absent,
      // the Throwable is only printed and never propagated.
      JavaCalls.callStaticMethod("com.velbeno.gifshow.log.utils.ExceptionHandler",
              "handleCaughtException", e);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void handleUnexpectedClose(@NonNull String message, @Nullable OnVerifyResultListener onVerifyResultListener) {
    if (PatchProxy.applyVoidTwoRefs(message, onVerifyResultListener, null, FaceRecognitionLog.class, "4")) {
      return;
    }
    // A null listener, or one whose bridge has already finished, means the close was expected, so
    // nothing is logged or reported.
    if (onVerifyResultListener != null && !onVerifyResultListener.isBridgeFinish()) {
      // 页面异常退出了，记录日志并上报异常
      FaceRecognitionCaughtException exception = new FaceRecognitionCaughtException(message);
      FaceRecognitionLog.debugLog(message, exception);
      FaceRecognitionLog.handleCaughtException(exception);
    }
  }
}
