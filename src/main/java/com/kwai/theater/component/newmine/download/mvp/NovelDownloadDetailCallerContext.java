/*
 * Holds the state that presenters on the download detail page share: the editing flag, the page
 * parameter, the visibility helper, and three listener lists. A presenter adds its listeners while
 * bound and removes them when unbound. The notify methods then fan one event out to every listener
 * in a list. Editing and selection changes are posted to the UI thread, while visibility changes
 * run on the calling thread.
 */
package com.kwai.theater.component.newmine.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.newmine.download.request.DownloadBookResultData;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelDownloadDetailCallerContext extends RecyclerViewCallerContext<DownloadBookResultData, Book> {
  /**
   * Set by notifyEditingStatusUpdate; the info presenter reads it to decide whether a back-press
   * event should end editing.
   */
  public boolean isEditing;
  public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners;
  public List<ItemSelectionListener> mItemSelectionListeners;
  public NovelDownloadDetailParam mNovelDetailParam;
  public List<FragmentVisibleListener> mFragmentVisibleListenerList;
  public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

  public NovelDownloadDetailCallerContext() {
    // Copy-on-write lists let a listener be added or removed during a dispatch without breaking
    // the running iteration, which walks a snapshot.
    this.mEditingStatusUpdateListeners = new CopyOnWriteArrayList<>();
    this.mItemSelectionListeners = new CopyOnWriteArrayList<>();
    this.mFragmentVisibleListenerList = new CopyOnWriteArrayList<>();
  }

  /**
   * The flag is stored right away, so readers see the new state before the listeners run on the UI
   * thread.
   */
  public void notifyEditingStatusUpdate(final boolean isEditing) {
    this.isEditing = isEditing;
    Utils.runOnUiThread(new SafeRunnable() {
      public void doTask() {
        Iterator<EditingStatusUpdateListener> iterator = mEditingStatusUpdateListeners.iterator();

        while(iterator.hasNext()) {
          EditingStatusUpdateListener listener = iterator.next();
          listener.onEditingStatusUpdate(isEditing);
        }

      }
    });
  }

  /**
   * Unlike the editing and selection notifications, this loop runs synchronously on the caller's
   * thread.
   */
  public void notifyFragmentVisible(boolean visible) {
    Iterator<FragmentVisibleListener> iterator = mFragmentVisibleListenerList.iterator();

    while(iterator.hasNext()) {
      FragmentVisibleListener listener = iterator.next();
      listener.onVisible(visible);
    }

  }

  /**
   * The argument is passed to onInVisible unchanged, so callers choose what it means.
   */
  public void notifyFragmentInVisible(boolean visible) {
    Iterator<FragmentVisibleListener> iterator = mFragmentVisibleListenerList.iterator();

    while(iterator.hasNext()) {
      FragmentVisibleListener listener = iterator.next();
      listener.onInVisible(visible);
    }

  }

  public void notifyItemSelectionChanged() {
    Utils.runOnUiThread(new SafeRunnable() {
      public void doTask() {
        Iterator<ItemSelectionListener> iterator = mItemSelectionListeners.iterator();

        while(iterator.hasNext()) {
          ItemSelectionListener listener = iterator.next();
          listener.onItemSelectionChanged();
        }

      }
    });
  }

  /**
   * The helper is optional, so release does nothing when it was never assigned.
   */
  public void release() {
    if (mFragmentPageVisibleHelper != null) {
      mFragmentPageVisibleHelper.release();
    }

  }
}
