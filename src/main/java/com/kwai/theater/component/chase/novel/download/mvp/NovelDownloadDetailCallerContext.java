/*
 * Shared state and event hub for the download detail presenters: it holds the page parameters, the
 * current editing flag and three listener lists, and passes editing, selection and visibility
 * events to every registered listener. Editing and selection events are delivered on the UI
 * thread, while visibility events run on the calling thread. release only frees the
 * page-visibility helper, and only when one was set.
 */
package com.kwai.theater.component.chase.novel.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.chase.novel.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.chase.novel.download.request.DownloadBookResultData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelDownloadDetailCallerContext extends RecyclerViewCallerContext<DownloadBookResultData, Book> {
    /**
     * Copy-on-write lists let presenters add or remove listeners in onBind/onUnbind while a
     * notification loop is running, because each loop walks a snapshot of the list.
     */
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
    public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList<>();

    public NovelDownloadDetailParam mNovelDetailParam;
    public List<FragmentVisibleListener> mFragmentVisibleListenerList = new CopyOnWriteArrayList<>();

    public boolean isEditing;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public void notifyEditingStatusUpdate(boolean isEditing) {
        // The flag is stored before posting, so a reader such as the back-press handler sees the
        // new state even before the listeners run.
        this.isEditing = isEditing;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (EditingStatusUpdateListener editingStatusUpdateListener : mEditingStatusUpdateListeners) {
                    editingStatusUpdateListener.onEditingStatusUpdate(isEditing);
                }
            }
        });
    }

    public void notifyItemSelectionChanged() {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (ItemSelectionListener itemSelectionListener : mItemSelectionListeners) {
                    itemSelectionListener.onItemSelectionChanged();
                }
            }
        });
    }

    /**
     * Unlike the editing and selection notifications, visibility callbacks run synchronously on
     * whatever thread calls this.
     */
    public void notifyFragmentVisible(boolean isResume) {
        for (FragmentVisibleListener fragmentVisibleListener : mFragmentVisibleListenerList) {
            fragmentVisibleListener.onVisible(isResume);
        }
    }

    public void notifyFragmentInVisible(boolean isPause) {
        for (FragmentVisibleListener fragmentVisibleListener : mFragmentVisibleListenerList) {
            fragmentVisibleListener.onInVisible(isPause);
        }
    }

    @Override
    public void release() {
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }

}
