// Stand-in for the KRN fork's handler of native module exceptions: React Native 0.70 names it
// JSExceptionHandler; the fork adds the exceptions that a module caught and reports.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler extends JSExceptionHandler {
  void handleCaughtException(Throwable throwable);
}
