/*
 * Holds the state that the collection detail presenters share: the page parameter, a collect
 * count, the editing flag and two listener lists. Presenters add their listeners on bind and
 * remove them on unbind. Each notify method hands a change to every registered listener on the UI
 * thread, so views can be touched inside the callbacks.
 */
package com.kwai.theater.component.chase.tube.collect.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.chase.request.CollectDetailResultData;
import com.kwai.theater.component.chase.tube.collect.TubeCollectDetailParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收藏夹详情页的 CallerContext，维护编辑状态及相关监听
 */
public class CollectDetailCallerContext extends RecyclerViewCallerContext<CollectDetailResultData, TubeInfo> {

    public TubeCollectDetailParam mCollectDetailParam;

    public int mCollectCount;

    public boolean isEditing;

    /**
     * Copy-on-write lists mean a listener can be added or removed while a notify loop is running,
     * and no ConcurrentModificationException is thrown.
     */
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners =
            new CopyOnWriteArrayList<>();

    public List<ItemSelectionListener> mItemSelectionListeners =
            new CopyOnWriteArrayList<>();

    public void notifyEditingStatusChanged(final boolean isEditing) {
        // The flag is written here, before the callback is posted. Code that reads isEditing right
        // after this call therefore already sees the new value, even if no listener has run yet.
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
     * This method carries no data. Each listener has to rescan the page items to learn what is
     * selected.
     */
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
