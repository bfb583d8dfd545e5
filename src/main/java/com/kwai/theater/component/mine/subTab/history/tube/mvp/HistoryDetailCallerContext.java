/*
 * Shared state for one history detail list: the page parameters, host activity, selection view
 * model, the editing and requesting flags, and two listener lists that presenters register into.
 * Editing changes and selection changes are each broadcast by handing a task to
 * Utils.runOnUiThread. That task walks the matching listener list and calls every registered
 * listener. Presenters add themselves during bind and remove themselves on unbind, so the lists
 * hold only currently bound listeners.
 */
package com.kwai.theater.component.mine.subTab.history.tube.mvp;

import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryDetailCallerContext extends RecyclerViewCallerContext<HistoryTubeDetailResultData, TubeInfo> {
    public HistoryDetailParam mDetailParam;

    public FragmentActivity mActivity;

    public SelectViewModel mSelectViewModel;

    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners;

    public List<ItemSelectionListener> mItemSelectionListeners;

    public boolean isEditing;

    /**
     * Volatile because it may be read on a thread other than the one that writes it; while it is
     * true, editing updates are dropped.
     */
    public volatile boolean isRequesting;

    /**
     * Carries the value captured at notify time, so listeners see the state that call asked for
     * even if isEditing changes again before the task runs.
     */
    class EditingStatusNotifyTask extends SafeRunnable {

        final boolean isEditing;

        EditingStatusNotifyTask(boolean isEditing) {
            this.isEditing = isEditing;
        }

        @Override
        public void doTask() {
            if (PatchProxy.applyVoid(this, EditingStatusNotifyTask.class, "1")) {
                return;
            }
            for (EditingStatusUpdateListener editingStatusUpdateListener : HistoryDetailCallerContext.this.mEditingStatusUpdateListeners) {
                editingStatusUpdateListener.onEditingStatusUpdate(this.isEditing);
            }
        }
    }

    class ItemSelectionNotifyTask extends SafeRunnable {
        ItemSelectionNotifyTask() {
        }

        @Override
        public void doTask() {
            if (PatchProxy.applyVoid(this, ItemSelectionNotifyTask.class, "1")) {
                return;
            }
            for (ItemSelectionListener itemSelectionListener : HistoryDetailCallerContext.this.mItemSelectionListeners) {
                itemSelectionListener.onItemSelectionChanged();
            }
        }
    }

    public HistoryDetailCallerContext() {
        if (PatchProxy.applyVoid(this, HistoryDetailCallerContext.class, "1")) {
            return;
        }
        // Copy-on-write lists let presenters add or remove themselves while a notify task is
        // iterating, because each loop walks a snapshot; both lists start empty.
        this.mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
        this.mItemSelectionListeners = new CopyOnWriteArrayList<>();
    }

    public void notifyEditingStatusUpdate(boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(HistoryDetailCallerContext.class, "3", this, isEditing)) {
            return;
        }
        // While a request is marked in flight the update is discarded entirely: neither the field
        // nor any listener changes.
        if (this.isRequesting) {
            return;
        }
        // The field changes at once on the calling thread, before the listeners run.
        this.isEditing = isEditing;
        Utils.runOnUiThread(new EditingStatusNotifyTask(isEditing));
    }

    public void notifyItemSelectionChanged() {
        if (PatchProxy.applyVoid(this, HistoryDetailCallerContext.class, "2")) {
            return;
        }
        Utils.runOnUiThread(new ItemSelectionNotifyTask());
    }
}
