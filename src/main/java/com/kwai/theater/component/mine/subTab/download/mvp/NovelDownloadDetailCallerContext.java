/*
 * Shared state for one download-detail page: the edit flag, the page parameter and three listener
 * lists that presenters add to on bind and remove from on unbind. Presenters switch editing mode
 * or report selection changes through the notify methods, which post the fan-out to the UI thread
 * so listeners can touch views directly. The lists are copy-on-write, so a listener can register
 * or unregister during a dispatch without breaking the loop. release frees the page-visibility
 * helper when one was set.
 */
package com.kwai.theater.component.mine.subTab.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.mine.subTab.download.request.DownloadBookResultData;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelDownloadDetailCallerContext extends RecyclerViewCallerContext<DownloadBookResultData, Book> {

    public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners;
    public List<ItemSelectionListener> mItemSelectionListeners;
    public List<FragmentVisibleListener> mFragmentVisibleListenerList;

    /**
     * Written at once, before the listeners run, so code that reads it right after
     * notifyEditingStatusUpdate already sees the new mode; onEvent in the info presenter checks it
     * before handling a back press.
     */
    public boolean isEditing;
    public NovelDownloadDetailParam mDetailParam;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public NovelDownloadDetailCallerContext() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailCallerContext.class, "1")) {
            return;
        }
        // Created here so presenters can add listeners in onBind without null checks.
        mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
        mItemSelectionListeners = new CopyOnWriteArrayList<>();
        mFragmentVisibleListenerList = new CopyOnWriteArrayList<>();
    }

    /**
     * Carries no payload: each listener rescans the page list, so the items' selection flags must
     * already be updated when this is called.
     */
    public void notifyItemSelectionChanged() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailCallerContext.class, "3")) {
            return;
        }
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

    public void notifyEditingStatusUpdate(final boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(NovelDownloadDetailCallerContext.class, "4", this, isEditing)) {
            return;
        }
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

    /**
     * Listener lists are not cleared here; each presenter removes its own listeners in onUnbind.
     */
    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailCallerContext.class, "2")) {
            return;
        }
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
