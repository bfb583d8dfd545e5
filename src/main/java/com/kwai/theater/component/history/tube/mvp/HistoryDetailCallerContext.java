/*
 * A caller context shared by the history detail list's presenters that carries the page state and
 * fans events out to registered listeners. Presenters add listeners to the three public lists and
 * call the notify methods. Each notify method hands a loop over one list to Utils.runOnUiThread,
 * so listeners run later rather than inside the caller. The lists are CopyOnWriteArrayList, so a
 * listener may be added or removed while a dispatch is iterating without a
 * ConcurrentModificationException. The dispatch loop simply does not see that change.
 */
package com.kwai.theater.component.history.tube.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.newmine.history.tube.IHistoryActionListener;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.TimeUtil;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryDetailCallerContext
    extends RecyclerViewCallerContext<HistoryTubeDetailResultData, TubeInfo> {
  public TubeHistoryDetailParam mHistoryDetailParam;

  /**
   * Both title times are evaluated once, when the context object is constructed, and start with
   * the same value.
   */
  public long todayTitleTime = TimeUtil.getCurTimeToday();
  public long earlierTitleTime = TimeUtil.getCurTimeToday();
  /**
   * 是否处于编辑模式。
   */
  public boolean isEditing;
  /**
   * 请求进行中时忽略编辑状态的变更。
   */
  public volatile boolean isRequesting;

  public void notifyEditingStatusUpdate(final boolean isEditing) {
    // When isRequesting is set, the whole update is dropped: isEditing keeps its old value and no
    // listener is called.
    if (isRequesting) {
      return;
    }
    // isEditing is written at once on the calling thread, so readers see the new mode before the
    // posted listeners run.
    this.isEditing = isEditing;
    Utils.runOnUiThread(
        new SafeRunnable() {
          @Override
          public void doTask() {
            // Each listener receives the captured parameter value, not a later re-read of the
            // field.
            for (final EditingStatusUpdateListener listener : mEditingStatusUpdateListeners) {
              listener.onEditingStatusUpdate(isEditing);
            }
          }
        });
  }

  public void notifyItemSelectionChanged() {
    Utils.runOnUiThread(
        new SafeRunnable() {
          @Override
          public void doTask() {
            for (final ItemSelectionListener listener : mItemSelectionListeners) {
              listener.onItemSelectionChanged();
            }
          }
        });
  }

  public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners =
      new CopyOnWriteArrayList<>();

  public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList<>();

  public List<IHistoryActionListener> mHistoryActionListeners = new CopyOnWriteArrayList<>();

  /**
   * The list is passed as given to every listener, so all listeners share one list object; the
   * parameter holds TubeInfo objects despite its name.
   */
  public void notifyHistoryItemAdded(final List<TubeInfo> tubeIdList) {
    Utils.runOnUiThread(
        new SafeRunnable() {
          @Override
          public void doTask() {
            for (final IHistoryActionListener listener : mHistoryActionListeners) {
              listener.onHistoryItemAdded(tubeIdList);
            }
          }
        });
  }

  public void notifyHistoryItemRemoved(final List<TubeInfo> tubeIdList) {
    Utils.runOnUiThread(
        new SafeRunnable() {
          @Override
          public void doTask() {
            for (final IHistoryActionListener listener : mHistoryActionListeners) {
              listener.onHistoryItemRemoved(tubeIdList);
            }
          }
        });
  }
}
