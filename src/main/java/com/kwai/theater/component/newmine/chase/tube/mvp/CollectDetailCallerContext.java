/*
 * Holds the shared state of the collected-tube detail page: the editing flag, two listener lists
 * and the request params. Presenters call the two notify methods to send edit-mode and selection
 * changes to every registered listener on the UI thread. Listeners are added in onBind and removed
 * in onUnbind. Because the lists are CopyOnWriteArrayList, a listener can be added or removed
 * while a broadcast is iterating.
 */
package com.kwai.theater.component.newmine.chase.tube.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.chase.request.CollectDetailResultData;
import com.kwai.theater.component.newmine.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectDetailCallerContext extends RecyclerViewCallerContext<CollectDetailResultData, TubeInfo> {
    public boolean isEditing;
    public int mCollectCount;
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList<>();
    public TubeCollectDetailParam mCollectDetailParam;

    /**
     * The flag is set right away, so code that reads isEditing after this call sees the new state.
     * The listener callbacks are posted to the UI thread and may run later.
     */
    public void notifyEditingStatusChanged(boolean isEditing) {
        this.isEditing = isEditing;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                Iterator<EditingStatusUpdateListener> it = CollectDetailCallerContext.this.mEditingStatusUpdateListeners.iterator();
                while (it.hasNext()) {
                    it.next().onEditingStatusUpdate(isEditing);
                }
            }
        });
    }

    /**
     * The broadcast carries no payload, so each listener rescans the page-list items to find out
     * which ones are selected.
     */
    public void notifyItemSelectionChanged() {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                Iterator<ItemSelectionListener> it = CollectDetailCallerContext.this.mItemSelectionListeners.iterator();
                while (it.hasNext()) {
                    it.next().onItemSelectionChanged();
                }
            }
        });
    }
}
