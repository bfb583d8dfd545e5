package com.kwai.yoda.interfaces;

import android.view.View;

import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.PageStyleParams;

/**
 * The title bar of the screen that shows a page: its title, buttons and style.
 */
public interface TitleBarManager {

  /** The layout that holds the title bar and the line under it. */
  View getTitleLayout();

  void setTitle(ButtonParams titleParams);

  void addTitleButton(ButtonParams buttonParams);

  void removeTitleButton(ButtonParams buttonParams);

  /** Position ("default" shows the bar, "none" and "fixed" hide it), background and bottom line. */
  void setTitleBar(PageStyleParams pageStyleParams);

  /** The title bar's style and the status bar's together. */
  void setTopBarStyle(PageStyleParams pageStyleParams);
}
