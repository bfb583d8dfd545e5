/*
 * Runs the delete tab in batch edit mode. It keeps a flag that records whether any listed book has
 * selection status 1, and it hides a cover view whenever that flag is true. A tap on the tab opens
 * a confirmation dialog. Confirming calls NovelHomeComponent.deleteBooksShelf; on success the
 * presenter logs the click, shows a toast, leaves edit mode and posts a BookshelfDeleteEvent.
 * Views are found in onCreate and the listeners are wired in onBind, so onCreate must run first.
 */
package com.kwai.theater.component.chase.novel.collect.presenter;

import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailBatchEditPresenter extends NovelCollectDetailBasePresenter implements View.OnClickListener {
	private LinearLayout mCollectDetailDeleteTab;
	/**
	 * Shown while no book is selected and hidden as soon as one is.
	 */
	private View mCover;
	/**
	 * Gate for doDelete; it is set by the selection scan and cleared when edit mode starts.
	 */
	private boolean mExistSelectedItems;
	/**
	 * Set when the confirmed delete request starts and cleared in both the success and the failure
	 * callback, which blocks a second request while one is in flight.
	 */
	private boolean mIsRequesting;
	/**
	 * Only entering edit mode resets the selection flag and shows the cover; leaving edit mode
	 * changes nothing here.
	 */
	private EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
		public void onEditingStatusUpdate(boolean isEditing) {
			if (isEditing) {
				NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
				NovelCollectDetailBatchEditPresenter.this.updateTabStatusBySelectionStatus(NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems);
			}

		}
	};
	/**
	 * Rescans the whole page list and stops at the first book with status 1. For example, statuses
	 * [0, 1, 0] set the flag true at the second book.
	 */
	private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
		public void onItemSelectionChanged() {
			NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
			Iterator iterator = NovelCollectDetailBatchEditPresenter.this.mCallerContext.mPageList.getItems().iterator();

			while (iterator.hasNext()) {
				Book book = (Book) iterator.next();
				if (book.mCollectSelectStatus == 1) {
					NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = true;
					break;
				}
			}

			NovelCollectDetailBatchEditPresenter.this.updateTabStatusBySelectionStatus(NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems);
		}
	};

	/**
	 * Does nothing unless a selection exists and no request is pending. It then asks for
	 * confirmation, and the delete itself runs only from the dialog's action listener.
	 */
	private void doDelete() {
		if (this.mExistSelectedItems && !this.mIsRequesting) {
			final List<Book> selectBooks = this.getSelectedUnCollectBooks();
			// Re-reads the list instead of trusting the flag, and returns without a dialog if no
			// book has status 1.
			if (selectBooks.size() == 0) {
				return;
			}

			final NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
			// If the component is not registered, the tap is ignored silently.
			if (component == null) {
				return;
			}

			// Runs when the user confirms. The click is logged only on success, and both outcomes
			// are reported through back and clear mIsRequesting, so a later tap can try again.
			SimpleDialogConfig config = SimpleDialogConfig.obtain().setTitle("确定要删除吗？").setPositiveDesc("删除").setNegativeDesc("取消").setActionListener(back -> {
				NovelCollectDetailBatchEditPresenter.this.mIsRequesting = true;
				component.deleteBooksShelf(selectBooks, (data) -> {
					back.onActionResult(true);
					NovelCollectDetailBatchEditPresenter.this.logClick(selectBooks);
					NovelCollectDetailBatchEditPresenter.this.mIsRequesting = false;
					return null;
				}, (e) -> {
					back.onActionResult(false);
					NovelCollectDetailBatchEditPresenter.this.mIsRequesting = false;
					return null;
				});
			}).setDialogListener(new SimpleDialogListenerAdapter() {
				// Switches to the UI thread for toasts and state changes. On success it shows a
				// toast, leaves edit mode (which resets all selections through the listeners) and
				// broadcasts the deleted books. On failure it shows the delete_fail string.
				public void onConfirm(boolean confirmed) {
					Utils.runOnUiThread(() -> {
						if (confirmed) {
							AppToastUtil.showToast(NovelCollectDetailBatchEditPresenter.this.getContext(), "删除成功");
							NovelCollectDetailBatchEditPresenter.this.mCallerContext.notifyEditingStatusUpdate(false);
							EventBus.getDefault().post(new BookshelfDeleteEvent(selectBooks));
						} else {
							AppToastUtil.showToast(NovelCollectDetailBatchEditPresenter.this.getContext(), NovelCollectDetailBatchEditPresenter.this.getContext().getString(R.string.delete_fail));
						}

					});
				}
			});

			SimpleDialog.showDialog(this.getActivity(), config);
		}

	}

	/**
	 * Returns the books with status 1 in list order; the list is empty when none is selected.
	 */
	private List<Book> getSelectedUnCollectBooks() {
		List<Book> books = new ArrayList();
		Iterator iterator = this.mCallerContext.mPageList.getItems().iterator();

		while (iterator.hasNext()) {
			Book book = (Book) iterator.next();
			if (book.mCollectSelectStatus == 1) {
				books.add(book);
			}
		}

		return books;
	}

	/**
	 * Builds parallel lists, so index i of the ids and of the names refers to the same book, and
	 * sends them in one click event.
	 */
	private void logClick(List<Book> selectBooks) {
		List<String> bookIds = new ArrayList();
		List<String> bookNames = new ArrayList();
		Iterator iterator = selectBooks.iterator();

		while (iterator.hasNext()) {
			Book book = (Book) iterator.next();
			bookIds.add(book.id);
			bookNames.add(book.name);
		}

		ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON").setElementParams(ConanLogExpParam.obtain().setNovelIdList(bookIds).setNovelNameList(bookNames).build()));
	}

	/**
	 * Also writes the field, which keeps the flag and the cover in step. For example, true sets
	 * the cover to GONE and false sets it to VISIBLE.
	 */
	private void updateTabStatusBySelectionStatus(boolean selected) {
		this.mExistSelectedItems = selected;
		this.mCover.setVisibility(selected ? View.GONE : View.VISIBLE);
	}

	/**
	 * Registers both listeners on the shared context, then makes the tab clickable. The tab is
	 * found in onCreate, so onCreate must have run.
	 */
	public void onBind() {
		super.onBind();
		this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
		this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
		this.mCollectDetailDeleteTab.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Rapid repeat taps are dropped before the view is checked.
		if (!ViewUtils.isFastClick()) {
			if (this.mCollectDetailDeleteTab == v) {
				this.doDelete();
			}

		}
	}

	public void onCreate() {
		super.onCreate();
		this.mCollectDetailDeleteTab = (LinearLayout) this.findViewById(R.id.ksad_novel_detail_delete_area);
		this.mCover = this.findViewById(R.id.theater_edit_tab_cover);
	}

	/**
	 * Removes both listeners so the context stops calling this presenter. The tab's click listener
	 * stays attached.
	 */
	public void onUnbind() {
		super.onUnbind();
		this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
		this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
	}
}
