package com.kwai.yoda.interfaces;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.PullLoadingResultParams;

/**
 * What a page does to the screen that shows it: slide back, pull down, open and close pages, the
 * title bar's page actions, SSL errors and the file chooser.
 */
public abstract class PageActionManager {

  public abstract void setSlideBehavior(@Nullable String slideBehavior);

  public abstract void setPullDownBehavior(PullDownTypeParams pullDownTypeParams);

  public abstract void stopPullLoading(PullLoadingResultParams pullLoadingResultParams);

  public abstract void openPage(LaunchModel launchModel);

  /** "close" closes the screen, "backOrClose" goes back in the page first. */
  public abstract void closePage(String closePageActionName);

  public abstract void titleBarClicked(ButtonParams buttonParams);

  /** True when the error was handled here; false lets the web view's client handle it. */
  public abstract boolean handleReceivedSslAction(WebView view, SslErrorHandler handler,
      SslError error);

  /** True when the result was the file chooser's and has been answered. */
  public abstract boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

  public abstract void openFileChooser(String acceptType, boolean capture,
      @Nullable ValueCallback<Uri[]> multipleValueCallback,
      @Nullable ValueCallback<Uri> singleValueCallback);

  /** Answers the pending file chooser with the chosen files (none when empty). */
  public abstract void fileChoosed(Uri... data);
}
