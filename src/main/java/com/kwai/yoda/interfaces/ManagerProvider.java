package com.kwai.yoda.interfaces;

/**
 * The managers of the screen that shows a web view, which the page's bridge calls reach through
 * {@code YodaBaseWebView.getManagerProvider()}.
 */
public interface ManagerProvider {

  PageActionManager getPageActionManager();

  StatusBarManager getStatusBarManager();

  TitleBarManager getTitleBarManager();

  /** Toasts, dialogs, the loading and error pages that the page asks for. */
  ViewComponentManager getViewComponentManager();
}
