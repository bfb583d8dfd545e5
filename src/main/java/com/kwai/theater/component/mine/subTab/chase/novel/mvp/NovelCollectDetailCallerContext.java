/*
 * Shared state for the novel collection detail screen: the host activity, edit flag, page
 * parameters, selection view model and two listener lists. notifyEditingStatusUpdate stores the
 * edit flag and then fans out to the editing listeners on the UI thread.
 * notifyItemSelectionChanged fans out to the selection listeners the same way. release frees the
 * page-visibility helper when one was assigned.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.mvp;

import androidx.fragment.app.FragmentActivity;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelCollectDetailCallerContext
        extends RecyclerViewCallerContext<NovelCollectDetailResultData, Book> {
    public FragmentActivity mActivity;
    /**
     * Written on the calling thread before the listeners are notified, so a listener that reads it
     * sees the new value.
     */
    public boolean isEditing;
    public ChaseDetailParam mDetailParam;
    public SelectViewModel mSelectViewModel;

    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners;
    public List<ItemSelectionListener> mItemSelectionListeners;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public NovelCollectDetailCallerContext() {
        if (PatchProxy.applyVoid(this, NovelCollectDetailCallerContext.class, "1")) {
            return;
        }
        // Copy-on-write lists let listeners be added or removed while a notification loop
        // iterates, without a ConcurrentModificationException; each loop walks a snapshot.
        this.mEditingStatusUpdateListeners = new CopyOnWriteArrayList();
        this.mItemSelectionListeners = new CopyOnWriteArrayList();
    }

    public void notifyEditingStatusUpdate(final boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(NovelCollectDetailCallerContext.class, "4", this, isEditing)) {
            return;
        }
        this.isEditing = isEditing;
        // Dispatch goes through Utils.runOnUiThread with the captured isEditing parameter rather
        // than the field, so each posted task delivers the value from its own call.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                for (EditingStatusUpdateListener editingStatusUpdateListener :
                     NovelCollectDetailCallerContext.this.mEditingStatusUpdateListeners) {
                    editingStatusUpdateListener.onEditingStatusUpdate(isEditing);
                }
            }
        });
    }

    public void notifyItemSelectionChanged() {
        if (PatchProxy.applyVoid(this, NovelCollectDetailCallerContext.class, "3")) {
            return;
        }
        // No payload is passed; the notification only signals that the selection changed.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                for (ItemSelectionListener itemSelectionListener :
                     NovelCollectDetailCallerContext.this.mItemSelectionListeners) {
                    itemSelectionListener.onItemSelectionChanged();
                }
            }
        });
    }

    public void release() {
        if (PatchProxy.applyVoid(this, NovelCollectDetailCallerContext.class, "2")) {
            return;
        }
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        // Null when no helper was assigned, in which case release does nothing.
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }
}
