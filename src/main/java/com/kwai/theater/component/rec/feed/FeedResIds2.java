/*
 * Holds three fixed integer layout resource ids for the feed screens.
 */
package com.kwai.theater.component.rec.feed;

public final class FeedResIds2 {
  public static final int primaryLayoutId = 2131820956;
  public static final int secondaryLayoutId = 2131821005;
  public static final int tertiaryLayoutId = 2131821049;
}
