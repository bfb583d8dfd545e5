package com.kwai.yoda.interfaces;

import android.webkit.ValueCallback;

import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.model.DialogResult;
import com.kwai.yoda.model.LoadingParams;
import com.kwai.yoda.model.ToastParams;

/**
 * The views that a page asks its screen for: toasts, dialogs, the loading dialog and loading page,
 * the error page and the transition animation.
 */
public interface ViewComponentManager {

  void show404Page();

  void showErrorPage();

  void showErrorPage(int httpCode);

  void showErrorPage(String error, int errorCode);

  void showNormalPage();

  void showToast(ToastParams params);

  /** 1 when the loading page was hidden, 2 when none was showing. */
  int hideLoadingPage();

  /** As {@link #hideLoadingPage()}, but leaves a loading page with its own timeout to it. */
  int hideLoadingPageFallback();

  int showTransitionAnimation(String url, String filePath, boolean nativeAutoHide) throws YodaException;

  int hideTransitionAnimation(String url, String filePath, String finishedReason) throws YodaException;

  void showLoading(LoadingParams params);

  void hideLoading();

  /** The callback receives how the dialog ended, once. */
  void showDialog(DialogParams dialogParams, ValueCallback<DialogResult> resultCallback);
}
