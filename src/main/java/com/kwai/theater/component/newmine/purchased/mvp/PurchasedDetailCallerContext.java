/*
 * Shared state for the purchased-detail presenters: the request parameter, an editing flag, and
 * two listener lists. The notify methods call each listener in the order it was added.
 */
package com.kwai.theater.component.newmine.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.purchased.TubePurchasedDetailParam;
import com.kwai.theater.component.newmine.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.framework.core.model.PurchasedInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurchasedDetailCallerContext extends RecyclerViewCallerContext<PurchasedDetailResultData, PurchasedInfo> {

    public TubePurchasedDetailParam mPurchasedDetailParam;

    /**
     * Copy-on-write lists let a listener add or remove listeners during a notify loop without a
     * ConcurrentModificationException. The loop walks the snapshot taken when it began.
     */
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();

    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList<>();

    public boolean isEditing;

    /**
     * The flag is stored before any listener runs, so a listener that reads isEditing already sees
     * the new value.
     */
    public void notifyEditingStatusUpdate(boolean z) {
        this.isEditing = z;
        for (EditingStatusUpdateListener listener : this.mEditingStatusUpdateListeners) {
            listener.onEditingStatusUpdate(z);
        }
    }

    public void notifyItemSelectionChanged() {
        for (ItemSelectionListener listener : this.mItemSelectionListeners) {
            listener.onItemSelectionChanged();
        }
    }
}
