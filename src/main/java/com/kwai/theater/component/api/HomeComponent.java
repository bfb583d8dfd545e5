/*
 * Declares the home component's contract: supplying the home fragment, opening home pages by page
 * id, the recommendation feeds and chase-novel collection, novel pages by book id and source, and
 * a visitor edit dialog.
 */
package com.kwai.theater.component.api;

import android.app.Activity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.components.Components;

public interface HomeComponent extends com.kwai.theater.framework.core.components.Components {
  KSFragment getHomeFragment();

  void gotoHome(Activity activity, String page_id);

  void gotoHomeChaseNovelCollect();

  void gotoHomePage(String page_id);

  void gotoHomeRecFeedNovel();

  void gotoHomeRecFeedTube();

  void gotoNovelPage(String book_id, String source);

  void showVisitorEditDialog(Activity activity);
}
