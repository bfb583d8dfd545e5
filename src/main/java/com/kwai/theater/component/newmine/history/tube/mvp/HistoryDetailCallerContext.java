/*
 * Holds the state and events shared by the history-detail list: the page parameter, the editing
 * and request flags, two title timestamps, and three listener lists that presenters register into.
 * Each notify method moves to the UI thread and calls every listener in its list. The lists are
 * copy-on-write, so a listener can be added or removed while a notification is looping over them.
 */
package com.kwai.theater.component.newmine.history.tube.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.history.tube.IHistoryActionListener;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.TimeUtil;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryDetailCallerContext extends RecyclerViewCallerContext<HistoryTubeDetailResultData, TubeInfo> {
    public TubeHistoryDetailParam mHistoryDetailParam;
    public boolean isEditing;
    /**
     * Volatile so that a write on one thread is seen by notifyEditingStatusUpdate on another
     * thread; while it is true, changes to the editing state are ignored.
     */
    public volatile boolean isRequesting;
    /**
     * Both title times start at the same value from TimeUtil.getCurTimeToday() when the context is
     * built.
     */
    public long todayTitleTime = TimeUtil.getCurTimeToday();
    public long earlierTitleTime = TimeUtil.getCurTimeToday();
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList();
    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList();
    public List<IHistoryActionListener> mHistoryActionListeners = new CopyOnWriteArrayList();

    public HistoryDetailCallerContext() {
    }

    /**
     * While a request is flagged, this returns without touching isEditing or telling any listener.
     * Otherwise the field is set at once on the calling thread, and the listeners hear about it
     * later on the UI thread, so a reader right after this call already sees the new value.
     */
    public void notifyEditingStatusUpdate(final boolean isEditing) {
        if (isRequesting) {
            return;
        }
        this.isEditing = isEditing;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (EditingStatusUpdateListener listener : mEditingStatusUpdateListeners) {
                    listener.onEditingStatusUpdate(isEditing);
                }
            }
        });
    }

    /**
     * Every listener gets the same list instance, so a listener that changes the list also changes
     * what later listeners receive.
     */
    public void notifyHistoryItemAdded(final List<TubeInfo> tubeIdList) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (IHistoryActionListener listener : mHistoryActionListeners) {
                    listener.onHistoryItemAdded(tubeIdList);
                }
            }
        });
    }

    public void notifyHistoryItemRemoved(final List<TubeInfo> tubeIdList) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (IHistoryActionListener listener : mHistoryActionListeners) {
                    listener.onHistoryItemRemoved(tubeIdList);
                }
            }
        });
    }

    public void notifyItemSelectionChanged() {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (ItemSelectionListener listener : mItemSelectionListeners) {
                    listener.onItemSelectionChanged();
                }
            }
        });
    }
}
