/*
 * Shared state for the purchased-detail presenters: an editing flag, the page parameters and two
 * listener lists that presenters register with. Each notify method pushes its event to every
 * registered listener in list order.
 */
package com.kwai.theater.component.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.purchased.TubePurchasedDetailParam;
import com.kwai.theater.component.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.framework.core.model.PurchasedInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurchasedDetailCallerContext extends RecyclerViewCallerContext<PurchasedDetailResultData, PurchasedInfo> {
    public boolean isEditing;
    public TubePurchasedDetailParam mPurchasedDetailParam;
    /**
     * Copy-on-write lists let a listener add or remove listeners while a notify loop runs without
     * a ConcurrentModificationException, because the loop walks a snapshot.
     */
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList();
    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList();

    public void notifyEditingStatusUpdate(boolean isEditing) {
        // The flag is stored before any listener runs, so a listener that reads isEditing sees the
        // new value.
        this.isEditing = isEditing;
        for (EditingStatusUpdateListener editingStatusUpdate : this.mEditingStatusUpdateListeners) {
            editingStatusUpdate.onEditingStatusUpdate(isEditing);
        }
    }

    public void notifyItemSelectionChanged() {
        for (ItemSelectionListener itemSelectionChanged : this.mItemSelectionListeners) {
            itemSelectionChanged.onItemSelectionChanged();
        }
    }
}
