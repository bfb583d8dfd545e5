/*
 * Shared state for the novel history list: the editing flag, the detail parameters, the page
 * visibility helper and three listener lists that presenters register into. Each notify method
 * posts its loop through Utils.runOnUiThread, so listeners run on the UI thread whichever thread
 * calls it. The lists are CopyOnWriteArrayList, so a listener can add or remove itself during a
 * dispatch without breaking the loop, which walks a snapshot.
 */
package com.kwai.theater.component.history.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.history.novel.listener.IHistoryNovelActionListener;
import com.kwai.theater.component.history.novel.network.HistoryNovelDetailResultData;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryNovelDetailCallerContext extends RecyclerViewCallerContext<HistoryNovelDetailResultData, Book> {
    public boolean isEditing;
    public TubeHistoryDetailParam mHistoryDetailParam;
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList<>();
    public List<IHistoryNovelActionListener> mHistoryActionListeners = new CopyOnWriteArrayList<>();
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public void notifyEditingStatusUpdate(final boolean isEditing) {
        // The flag is stored at once, before the posted dispatch, so code that reads isEditing
        // right after this call sees the new value even though no listener has run yet.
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
     * Every registered listener gets the same list reference that was passed in.
     */
    public void notifyHistoryItemAdded(List<Book> bookList) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (IHistoryNovelActionListener listener : mHistoryActionListeners) {
                    listener.onHistoryItemAdded(bookList);
                }
            }
        });
    }

    public void notifyHistoryItemRemoved(List<Book> bookList) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (IHistoryNovelActionListener listener : mHistoryActionListeners) {
                    listener.onHistoryItemRemoved(bookList);
                }
            }
        });
    }

    /**
     * Listeners get no payload, so each one has to rescan the items to learn the current
     * selection.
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

    @Override
    public void release() {
        // The helper is optional, and release does nothing when it was never set.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
