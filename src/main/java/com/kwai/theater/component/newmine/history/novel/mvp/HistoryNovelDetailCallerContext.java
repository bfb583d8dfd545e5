/*
 * Holds the shared state of the novel history page: the detail parameters, the editing flag and
 * the page visibility helper. It also fans out editing, selection and add/remove events to
 * registered listeners. Each notify method posts its loop to the UI thread, so listeners run there
 * whatever thread calls it. Presenters add their listeners on bind and remove them on unbind, and
 * release frees only the visibility helper.
 */
package com.kwai.theater.component.newmine.history.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.history.novel.listener.IHistoryNovelActionListener;
import com.kwai.theater.component.newmine.history.novel.network.HistoryNovelDetailResultData;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryNovelDetailCallerContext extends RecyclerViewCallerContext<HistoryNovelDetailResultData, Book> {

    public TubeHistoryDetailParam mHistoryDetailParam;

    public boolean isEditing;

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener can register or unregister while
     * a notify loop is running without breaking that loop.
     */
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList<>();
    public List<IHistoryNovelActionListener> mHistoryActionListeners = new CopyOnWriteArrayList<>();
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public void notifyEditingStatusUpdate(boolean isEditing) {
        // The field changes at once on the calling thread. Listeners get the parameter value
        // later, on the UI thread.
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

    public void notifyHistoryItemAdded(final List<Book> bookList) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (IHistoryNovelActionListener listener : mHistoryActionListeners) {
                    listener.onHistoryItemAdded(bookList);
                }
            }
        });
    }

    public void notifyHistoryItemRemoved(final List<Book> bookList) {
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
     * Carries no data, so a listener such as the batch edit bar rescans the items for their
     * selected state.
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
        // The helper may never have been set, hence the null check.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
