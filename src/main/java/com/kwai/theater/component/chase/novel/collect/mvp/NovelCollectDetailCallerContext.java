/*
 * Shared state and event hub for every presenter on the collect detail page. It holds the editing
 * flag, the page parameters and three listener lists. Presenters add themselves to the lists when
 * they bind and remove themselves when they unbind. The notify methods send each event to the
 * listeners registered at that moment. Editing and selection events are posted through
 * Utils.runOnUiThread, while visibility events run on the caller's thread. release frees the page
 * visibility helper when one was assigned.
 */
package com.kwai.theater.component.chase.novel.collect.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.chase.novel.collect.model.NovelCollectDetailParam;
import com.kwai.theater.component.chase.novel.collect.request.NovelCollectDetailResultData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelCollectDetailCallerContext extends RecyclerViewCallerContext<NovelCollectDetailResultData, Book> {
	/**
	 * Written at once inside notifyEditingStatusUpdate, before the listeners run, so code such as
	 * the back press handler sees the new mode straight away.
	 */
	public boolean isEditing;
	public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
	public NovelCollectDetailParam mNovelDetailParam;
	/**
	 * Copy-on-write lists let a presenter add or remove itself while a notify loop is running,
	 * without a ConcurrentModificationException; each loop walks a snapshot of the list.
	 */
	public List<EditingStatusUpdateListener> mEditingStatusUpdateListeners = new CopyOnWriteArrayList();
	public List<ItemSelectionListener> mItemSelectionListeners = new CopyOnWriteArrayList();
	public List<FragmentVisibleListener> mFragmentVisibleListenerList = new CopyOnWriteArrayList();

	public void notifyEditingStatusUpdate(final boolean isEditing) {
		// The flag is stored on the calling thread, but the listeners run later on the UI thread
		// with the captured value.
		this.isEditing = isEditing;
		Utils.runOnUiThread(new SafeRunnable() {
			public void doTask() {
				Iterator iterator = NovelCollectDetailCallerContext.this.mEditingStatusUpdateListeners.iterator();

				while (iterator.hasNext()) {
					EditingStatusUpdateListener listener = (EditingStatusUpdateListener) iterator.next();
					listener.onEditingStatusUpdate(isEditing);
				}

			}
		});
	}

	/**
	 * Passes the flag through to each listener's onInVisible unchanged, on the current thread.
	 */
	public void notifyFragmentInVisible(boolean isVisible) {
		Iterator iterator = this.mFragmentVisibleListenerList.iterator();

		while (iterator.hasNext()) {
			FragmentVisibleListener visibleListener = (FragmentVisibleListener) iterator.next();
			visibleListener.onInVisible(isVisible);
		}

	}

	public void notifyFragmentVisible(boolean isVisible) {
		Iterator iterator = this.mFragmentVisibleListenerList.iterator();

		while (iterator.hasNext()) {
			FragmentVisibleListener visibleListener = (FragmentVisibleListener) iterator.next();
			visibleListener.onVisible(isVisible);
		}

	}

	public void notifyItemSelectionChanged() {
		Utils.runOnUiThread(new SafeRunnable() {
			public void doTask() {
				Iterator iterator = NovelCollectDetailCallerContext.this.mItemSelectionListeners.iterator();

				while (iterator.hasNext()) {
					ItemSelectionListener listener = (ItemSelectionListener) iterator.next();
					listener.onItemSelectionChanged();
				}

			}
		});
	}

	/**
	 * The helper may never have been assigned, so it is released only when it is non-null.
	 */
	public void release() {
		if (this.mFragmentPageVisibleHelper != null) {
			this.mFragmentPageVisibleHelper.release();
		}

	}
}
