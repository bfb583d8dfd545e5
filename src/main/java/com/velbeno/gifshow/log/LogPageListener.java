/*
 * Callback that is given the page name, container type and params when the page changes. It also
 * supplies a flag about running on the UI thread.
 */
package com.velbeno.gifshow.log;

public interface LogPageListener {
  void onPageChanged(String page, int pageContainerType, String pageParams);

  boolean isRunOnUiThread();
}
