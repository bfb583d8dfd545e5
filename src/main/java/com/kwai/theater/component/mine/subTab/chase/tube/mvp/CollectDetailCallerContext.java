/*
 * Holds the state shared by the collected-tube list's presenters: the activity, the select view
 * model, page parameters and an editing flag. It also passes editing and selection changes to
 * registered listeners. Presenters add themselves to the two listener lists. Each notify method
 * records its state at once and then posts the listener callbacks to the UI thread.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.mvp;

import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.request.CollectDetailResultData;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectDetailCallerContext
        extends RecyclerViewCallerContext<CollectDetailResultData, TubeInfo> {

    public FragmentActivity mActivity;
    public SelectViewModel mSelectViewModel;
    public ChaseDetailParam mDetailParam;

    /**
     * Copy-on-write lists let a listener be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners;
    public List<ItemSelectionListener> mItemSelectionListeners;

    public CollectDetailCallerContext() {
        if (PatchProxy.applyVoid(this, CollectDetailCallerContext.class, "1")) {
            return;
        }

        mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
        mItemSelectionListeners = new CopyOnWriteArrayList<>();
    }

    // 是否在编辑状态
    public boolean isEditing;

    public void notifyEditingStatusChanged(final boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(
                CollectDetailCallerContext.class, "2", this, isEditing)) {
            return;
        }

        // The field is updated at once, so code reading isEditing sees the new state before the
        // posted callbacks run. Each listener receives the captured parameter, not the field, so a
        // quick second change cannot alter what an earlier pending loop reports.
        this.isEditing = isEditing;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }

                for (EditingStatusUpdateListener listener : mEditingStatusUpdateListeners) {
                    listener.onEditingStatusUpdate(isEditing);
                }
            }
        });
    }

    // 数据选中状态有改变
    public void notifyItemSelectionChanged() {
        if (PatchProxy.applyVoid(this, CollectDetailCallerContext.class, "3")) {
            return;
        }

        // No data is passed, so each listener is told only that a change happened. Like editing
        // updates, the loop runs on the UI thread.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                for (ItemSelectionListener listener : mItemSelectionListeners) {
                    listener.onItemSelectionChanged();
                }
            }
        });
    }
}
