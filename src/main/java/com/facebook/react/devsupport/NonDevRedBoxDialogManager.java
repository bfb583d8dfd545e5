/*
 * Shows an error dialog for JavaScript errors outside dev mode, turning the error details array
 * into stack frames and showing them on the UI thread. A single dialog is built lazily from the
 * given activity and reused. While it is visible, new errors are ignored. An integer cookie
 * records which error is displayed, so updates only refresh that same error. Hiding dismisses and
 * drops the dialog, so the next error builds a new one.
 */
package com.facebook.react.devsupport;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;

import logging.AppLogger;
import redbox.ErrorStackParser;
import redbox.RedBoxDialog;
import com.facebook.react.devsupport.interfaces.StackFrame;

@Keep
public class NonDevRedBoxDialogManager {

  /**
   * Built on the first shown error and set back to null by hideRedBoxDialog.
   */
  private @Nullable RedBoxDialog mRedBoxDialog;
  /**
   * Cookie of the error last put into the dialog. For example, after showing cookie 5, an update
   * with cookie 4 is dropped.
   */
  private int mLastErrorCookie = 0;

  private void showNewError(
      final Activity activity,
      final @Nullable String message,
      final StackFrame[] stack,
      final int errorCookie) {
    // Dialog creation and show touch views, so the work is posted to the UI thread.
    UiThreadUtil.runOnUiThread(
        () -> {
          // create dialog if it doesn't exist
          if (mRedBoxDialog == null) {
            // display warning message if can't start redbox
            if (activity == null || activity.isFinishing()) {
              AppLogger.i(
                  "ReactNative",
                  "Unable to launch redbox because react"
                      + " activity is not available, here is the error that redbox would've"
                      + " displayed: "
                      + message);
              // No dialog is kept, so a later call with a live activity can still create one.
              return;
            }
            mRedBoxDialog = new RedBoxDialog(activity);
          }
          if (mRedBoxDialog.isShowing()) {
            // The first visible error wins: a second error changes neither the text nor the
            // cookie.
            return;
          }
          final Pair<String, StackFrame[]> errorInfo = Pair.create(message, stack);
          mRedBoxDialog.setErrorInfo(errorInfo.first, errorInfo.second);
          updateLastErrorInfo(errorCookie);
          mRedBoxDialog.show();
        });
  }

  private void updateLastErrorInfo(int errorCookie) {
    mLastErrorCookie = errorCookie;
  }

  @Keep
  public void hideRedBoxDialog() {
    Dialog redBoxDialog = mRedBoxDialog;
    if (redBoxDialog != null) {
      redBoxDialog.dismiss();
      // Clearing the field makes the next showNewError build a dialog from the activity it is
      // given.
      mRedBoxDialog = null;
    }
  }

  @Keep
  public void showNewJSError(
      final Activity activity,
      final String message,
      final ReadableArray details,
      final int errorCookie) {
    final StackFrame[] stack = ErrorStackParser.toStackFrames(details);
    showNewError(activity, message, stack, errorCookie);
  }

  @Keep
  public void updateJSError(
      final String message, final ReadableArray details, final int errorCookie) {
    UiThreadUtil.runOnUiThread(
        () -> {
          // only refresh the dialog that is showing the same error
          if (mRedBoxDialog == null || !mRedBoxDialog.isShowing() || errorCookie != mLastErrorCookie) {
            return;
          }
          final Pair<String, StackFrame[]> errorInfo =
              Pair.create(message, ErrorStackParser.toStackFrames(details));
          mRedBoxDialog.setErrorInfo(errorInfo.first, errorInfo.second);
          updateLastErrorInfo(errorCookie);
          mRedBoxDialog.show();
        });
  }
}
