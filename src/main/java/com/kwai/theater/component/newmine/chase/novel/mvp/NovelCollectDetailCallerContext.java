/*
 * Shared state for the presenters of the novel collection detail page: the edit-mode flag, the
 * page parameter, a visibility helper and three listener lists. Presenters add their listeners on
 * bind and remove them on unbind, and they broadcast changes through the notify methods. Editing
 * and selection notifications are posted to the UI thread. Visibility notifications run at once on
 * the calling thread.
 */
package com.kwai.theater.component.newmine.chase.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.newmine.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelCollectDetailCallerContext extends RecyclerViewCallerContext<NovelCollectDetailResultData, Book> {
    /**
     * Read by presenters to decide how to handle a back press. It is written on the calling thread
     * before listeners are notified.
     */
    public boolean isEditing;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public NovelCollectDetailParam mNovelDetailParam;

    /**
     * Copy-on-write lists let presenters register or unregister while a notification loop is
     * iterating without a ConcurrentModificationException, and allow iteration from the posted UI
     * task.
     */
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList();
    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList();
    public List<FragmentVisibleListener> mFragmentVisibleListenerList = new CopyOnWriteArrayList();

    public void notifyEditingStatusUpdate(boolean isEditing) {
        // Set before the post, so code that runs right after this call already sees the new value
        // even though listeners have not fired yet.
        this.isEditing = isEditing;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (EditingStatusUpdateListener listener : NovelCollectDetailCallerContext.this.mEditingStatusUpdateListeners) {
                    listener.onEditingStatusUpdate(isEditing);
                }
            }
        });
    }

    /**
     * Dispatched at once on the caller's thread, unlike the editing and selection notifications.
     */
    public void notifyFragmentInVisible(boolean isInSecondTab) {
        for (FragmentVisibleListener listener : this.mFragmentVisibleListenerList) {
            listener.onInVisible(isInSecondTab);
        }
    }

    public void notifyFragmentVisible(boolean isFirstBecome) {
        for (FragmentVisibleListener listener : this.mFragmentVisibleListenerList) {
            listener.onVisible(isFirstBecome);
        }
    }

    public void notifyItemSelectionChanged() {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (ItemSelectionListener listener : NovelCollectDetailCallerContext.this.mItemSelectionListeners) {
                    listener.onItemSelectionChanged();
                }
            }
        });
    }

    @Override
    public void release() {
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        // The helper may never have been assigned, so release() is skipped when it is null.
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }
}
