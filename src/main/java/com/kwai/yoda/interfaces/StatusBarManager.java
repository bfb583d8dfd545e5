package com.kwai.yoda.interfaces;

import com.kwai.yoda.model.StatusBarParams;

/** Applies what a page asks of the status bar of the screen that shows it. */
public interface StatusBarManager {

  void setStatusBar(StatusBarParams statusBarParams);
}
