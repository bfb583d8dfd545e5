/*
 * A single shared broadcaster of history changes. Components register IHistoryUpdateListener
 * instances, and each notify call wraps a loop over them in a Runnable given to
 * Utils.runOnUiThread. That loop hands every listener either the added DetailInfo or the removed
 * TubeInfo list.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.api.detail.listener.IHistoryUpdateListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryActionNotifier {
  /**
   * Copy-on-write, so the notify loops iterate over a snapshot; registering or unregistering
   * inside a callback does not throw and only affects later notifications.
   */
  private final List<IHistoryUpdateListener> mHistoryDataChangeListeners =
      new CopyOnWriteArrayList();

  public static HistoryActionNotifier getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Listeners are called in registration order, and a listener registered twice is called twice.
   */
  public void notifyHistoryItemToAdd(final DetailInfo adTemplate) {
    Utils.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            Iterator<IHistoryUpdateListener> it =
                HistoryActionNotifier.this.mHistoryDataChangeListeners.iterator();
            while (it.hasNext()) {
              it.next().onHistoryAdd(adTemplate);
            }
          }
        });
  }

  public void notifyHistoryToRemove(final List<TubeInfo> tubeInfo) {
    Utils.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            Iterator<IHistoryUpdateListener> it =
                HistoryActionNotifier.this.mHistoryDataChangeListeners.iterator();
            while (it.hasNext()) {
              it.next().onHistoryRemove(tubeInfo);
            }
          }
        });
  }

  public void register(IHistoryUpdateListener historyUpdateListener) {
    // Null is ignored; duplicates are not checked.
    if (historyUpdateListener != null) {
      this.mHistoryDataChangeListeners.add(historyUpdateListener);
    }
  }

  public void unRegister(IHistoryUpdateListener historyUpdateListener) {
    // Removes one occurrence only; an unknown or null listener leaves the list unchanged.
    this.mHistoryDataChangeListeners.remove(historyUpdateListener);
  }

  public static class Holder {
    private static final HistoryActionNotifier INSTANCE = new HistoryActionNotifier();

    private Holder() {}
  }

  private HistoryActionNotifier() {}
}
