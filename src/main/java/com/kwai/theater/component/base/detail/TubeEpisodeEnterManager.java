/*
 * Holds a single process-wide flag that starts false, is set by notifyEnterListener, is cleared by
 * notifyLeaveListener and is read by getIsEpisodeEnter.
 */
package com.kwai.theater.component.base.detail;

public class TubeEpisodeEnterManager {
  private boolean mIsEpisodeEnter;

  private TubeEpisodeEnterManager() {
  }

  public static TubeEpisodeEnterManager getInstance() {
    return Holder.sInstance;
  }

  public void notifyEnterListener() {
    mIsEpisodeEnter = true;
  }

  public void notifyLeaveListener() {
    mIsEpisodeEnter = false;
  }

  public boolean getIsEpisodeEnter() {
    return mIsEpisodeEnter;
  }

  public static class Holder {
    private static final TubeEpisodeEnterManager sInstance = new TubeEpisodeEnterManager();

    private Holder() {
    }
  }
}
