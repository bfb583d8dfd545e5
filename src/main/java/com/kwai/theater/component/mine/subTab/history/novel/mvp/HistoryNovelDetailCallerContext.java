/*
 * Holds shared state for the history novel list: the hosting activity, detail parameters,
 * selection view model, page-visibility helper, editing flag and two listener lists.
 * notifyEditingStatusUpdate stores the new flag and then posts a UI-thread task that tells each
 * editing listener. notifyItemSelectionChanged posts a task that tells each selection listener.
 * release frees the page-visibility helper when one was set.
 */
package com.kwai.theater.component.mine.subTab.history.novel.mvp;

import androidx.fragment.app.FragmentActivity;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.novel.network.HistoryNovelDetailResultData;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryNovelDetailCallerContext extends RecyclerViewCallerContext<HistoryNovelDetailResultData, Book> {
    public FragmentActivity mActivity;
    public HistoryDetailParam mDetailParam;
    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public SelectViewModel mSelectViewModel;
    public List<ItemSelectionListener> mItemSelectionListeners;
    /**
     * notifyEditingStatusUpdate writes this flag synchronously, before any listener runs. A read
     * right after that call already sees the new value, though listeners may be notified later on
     * the UI thread.
     */
    public boolean isEditing = false;

    public HistoryNovelDetailCallerContext() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailCallerContext.class, "1")) {
            return;
        }
        // Copy-on-write lists let listeners be added or removed while a notify loop runs. Each
        // loop walks a snapshot taken when it starts.
        this.mEditingStatusUpdateListeners = new CopyOnWriteArrayList();
        this.mItemSelectionListeners = new CopyOnWriteArrayList();
    }

    public void notifyEditingStatusUpdate(final boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(HistoryNovelDetailCallerContext.class, "4", this, isEditing)) {
            return;
        }
        this.isEditing = isEditing;
        // The task uses the isEditing parameter, not the field, so each posted task delivers the
        // value of its own call even if the field changes again before it runs.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                for (EditingStatusUpdateListener editingStatusUpdateListener : HistoryNovelDetailCallerContext.this.mEditingStatusUpdateListeners) {
                    editingStatusUpdateListener.onEditingStatusUpdate(isEditing);
                }
            }
        });
    }

    public void notifyItemSelectionChanged() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailCallerContext.class, "3")) {
            return;
        }
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                for (ItemSelectionListener itemSelectionListener : HistoryNovelDetailCallerContext.this.mItemSelectionListeners) {
                    itemSelectionListener.onItemSelectionChanged();
                }
            }
        });
    }

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailCallerContext.class, "2")) {
            return;
        }
        // The null check covers a context released before any helper was assigned. Only this
        // helper is freed here; the listener lists are left unchanged.
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }
}
