/*
 * Process-wide singleton that asks every registered listener to go to history.
 * notifyUpdateHomeSelectedTab posts to the UI thread and calls goToHistory on each listener. The
 * listener list is a static CopyOnWriteArrayList, so registering or removing a listener during
 * delivery does not disturb the loop in progress. Listeners stay referenced until they unregister.
 */
package com.kwai.theater.component.chase.tube.collect;

import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeCollectPageStatusManager {
  /**
   * volatile makes the double-checked locking in getInstance publish a fully constructed instance.
   */
  private static volatile TubeCollectPageStatusManager instance;
  private static final List<TubeCollectPageUpdateListener> mListeners =
      new CopyOnWriteArrayList<>();

  private TubeCollectPageStatusManager() {
  }

  public static TubeCollectPageStatusManager getInstance() {
    if (instance == null) {
      synchronized (TubeCollectPageStatusManager.class) {
        if (instance == null) {
          instance = new TubeCollectPageStatusManager();
        }
      }
    }
    return instance;
  }

  public void notifyUpdateHomeSelectedTab() {
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        // Iterates a snapshot of the list taken when the loop starts.
        for (TubeCollectPageUpdateListener listener : mListeners) {
          listener.goToHistory();
        }
      }
    });
  }

  public void registerTubeHomeUpdateListener(TubeCollectPageUpdateListener listener) {
    // Duplicates are not filtered out, so a listener registered twice is called twice.
    mListeners.add(listener);
  }

  public void unRegisterTubeHomeUpdateListener(TubeCollectPageUpdateListener listener) {
    // Removes a single occurrence, and does nothing if the listener is absent.
    mListeners.remove(listener);
  }

  public interface TubeCollectPageUpdateListener {
    void goToHistory();
  }
}
