package com.kwai.android.common.bean;

/**
 * One push message as the push SDK hands it to its chains: its id, the link it opens, its text and
 * the badge count the launcher icon should show.
 */
public class PushData {
  public String pushId = "";
  public String uri = "";
  public String title = "";
  public String body = "";
  public int badgeCount;
}
