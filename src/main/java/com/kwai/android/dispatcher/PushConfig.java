package com.kwai.android.dispatcher;

import kotlin.jvm.functions.Function0;

/**
 * How the host wants the push SDK to run: whether it starts the push process itself, and the small
 * icon of the notifications it shows.
 */
public class PushConfig {
  private boolean mLaunchPushV3ProcessManually;
  private Function0<Integer> mNotificationSmallIcon;

  public boolean isLaunchPushV3ProcessManually() {
    return mLaunchPushV3ProcessManually;
  }

  public void setLaunchPushV3ProcessManually(boolean launchManually) {
    mLaunchPushV3ProcessManually = launchManually;
  }

  /** The icon's drawable id, 0 when the host gave none. */
  public int getNotificationSmallIcon() {
    Function0<Integer> icon = mNotificationSmallIcon;
    Integer id = icon == null ? null : icon.invoke();
    return id == null ? 0 : id;
  }

  public void setNotificationSmallIcon(Function0<Integer> notificationSmallIcon) {
    mNotificationSmallIcon = notificationSmallIcon;
  }
}
