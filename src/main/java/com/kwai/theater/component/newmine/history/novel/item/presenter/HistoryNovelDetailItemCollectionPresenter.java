/*
 * Drives the bookshelf toggle on a novel history row. onBind draws the collect or uncollect image
 * from the model's inBookshelf, hides the image in editing mode and sets its click handler. A tap
 * on a status 1 row opens the same kind of removal dialog as the row click presenter. Any other
 * tap flips the image at once and calls deleteBooksShelf or addBooksShelf with a one-book list;
 * the callbacks show a toast, log a result event and clear mIsRequesting. Both paths share
 * mIsRequesting, so a second tap is ignored while a request runs.
 */
package com.kwai.theater.component.newmine.history.novel.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class HistoryNovelDetailItemCollectionPresenter extends HistoryNovelDetailItemBasePresenter {
	private KSLinearLayout mItemRoot;
	private ImageView mCollectionImage;
	/**
	 * Debounce flag, set before a shelf or removal request starts and cleared in each of its
	 * callbacks.
	 */
	private boolean mIsRequesting;

	/**
	 * Installed on the row root in onBind and removed in onUnbind; its first-visible hook does
	 * nothing.
	 */
	private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
		@Override
		public void onFirstVisible(View view) {

		}
	};

	/**
	 * Confirms removal of one book from history. It returns without a dialog for a null book, a
	 * running request, or when no NovelHomeComponent is registered.
	 */
	private void doDelete(Book book) {
		if (book == null || mIsRequesting) {
			return;
		}
		NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
		if (component == null) {
			return;
		}
		SimpleDialogConfig simpleConfig = SimpleDialogConfig.obtain()
				.setTitle("该小说已下架")
				.setPositiveDesc("移除历史")
				.setNegativeDesc("我知道了")
				.setActionListener(back -> {
					// Set only when the positive action runs; the success and failure callbacks
					// report to the dialog through onActionResult and then clear it.
					mIsRequesting = true;

					List<Book> list = new ArrayList<Book>();
					list.add(book);
					component.deleteHistoryBooks(list, i -> {
						back.onActionResult(true);
						mIsRequesting = false;
						return null;
					}, throwable -> {
						back.onActionResult(false);
						mIsRequesting = false;
						return null;
					});
				})
				.setDialogListener(new SimpleDialogListenerAdapter() {
					@Override
					public void onConfirm(boolean isDelOk) {
						// The failure toast is posted through Utils.runOnUiThread; a successful
						// removal shows nothing here.
						Utils.runOnUiThread(() -> {
							if (!isDelOk) {
								// 删除任务失败，showtoast提示
								AppToastUtil.showToast(getContext(), "移除失败，请稍后再试");
							}
						});
					}
				});
		SimpleDialog.showDialog(getActivity(), simpleConfig);
	}

	/**
	 * Called before the request, so the button type reflects the state before the toggle: a book
	 * already in the bookshelf logs CANCEL_COLLECT, any other logs COLLECT.
	 */
	private void handleCollectClickEvent() {
		String buttonType = mCallerContext.mModel.inBookshelf ? "CANCEL_COLLECT" : "COLLECT";
		ConanLogReporter.logClickEvent(
				ClickMetaData.obtain(mCallerContext.mModel)
						.setElementName("NOVEL_COLLECT_BUTTON")
						.setPageName("NOVEL_HISTORY")
						.setPageParams(ConanLogExpParam.obtain()
								.setSource(mCallerContext.mHistoryDetailParam.enterSource)
								.build())
						.setElementParams(ConanLogExpParam.obtain()
								.setNovelId(mCallerContext.mModel.id)
								.setNovelName(mCallerContext.mModel.name)
								.setShowIndexPlusOne(mCallerContext.mCurrentPosition)
								.setButtonType(buttonType)
								.build())
		);
	}

	/**
	 * Logs the request outcome, passing action 7 on success and 8 on failure. The button result is
	 * read from inBookshelf when the callback runs, so it reflects whatever the model holds after
	 * the request.
	 */
	private void handleCollectTaskEvent(boolean succeed) {
		int action = succeed ? 7 : 8;
		ClientEvent.ElementPackage ep = new ClientEvent.ElementPackage();
		ep.action2 = "NOVEL_COLLECT_RESULT";
		ep.params = ConanLogExpParam.obtain()
				.setBookInfo(mCallerContext.mModel)
				.setButtonResult(mCallerContext.mModel.inBookshelf ? "COLLECT" : "CANCEL_COLLECT")
				.build();
		ConanLogReporter.logTaskEvent(mCallerContext.mModel, LogEventBuilder.TaskEventBuilder.newBuilder(action, "NOVEL_COLLECT_RESULT").setElementPackage(ep));
	}

	@UiThread
	private void updateButtonStyle(boolean inCollection) {
		if (inCollection) {
			mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.collect_36));
		} else {
			mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.uncollect_36));
		}
	}

	@Override
	public void onBind() {
		super.onBind();
		updateButtonStyle(mCallerContext.mModel.inBookshelf);
		mItemRoot.setViewVisibleListener(mVisibleListener);
		// The image is hidden in editing mode, so this handler only fires outside editing mode.
		mCollectionImage.setVisibility(mCallerContext.mHistoryDetailCallerContext.isEditing ? View.GONE : View.VISIBLE);
		mCollectionImage.setOnClickListener(new ClickProxy(v -> {
			// Rows with status 1 go to the removal dialog, and doDelete's own mIsRequesting check
			// takes the place of the one below.
			if (mCallerContext.mModel.status == 1) {
				doDelete(mCallerContext.mModel);
			} else {
				if (mIsRequesting) { // 目前使用img做点击事件，手动仿一个按钮的防抖
					return;
				}
				NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
				if (component == null) {
					return;
				}
				// Set before any callback can run, so a repeat tap during the request returns at
				// the check above.
				mIsRequesting = true;
				handleCollectClickEvent();
				// The image flips immediately, and the failure callback restores it from the
				// model's inBookshelf. Example: a book not in the bookshelf shows collect_36 right
				// away and reverts to uncollect_36 if addBooksShelf fails.
				updateButtonStyle(!mCallerContext.mModel.inBookshelf);
				// The delete and add callbacks have different signatures but do the same work: a
				// toast chosen by the model's current inBookshelf, clearing the flag, and logging
				// success.
				Function1<Integer, Unit> deleteSuccess = i -> {
					AppToastUtil.showToast(getContext(), mCallerContext.mModel.inBookshelf ? getContext().getString(R.string.collect_success) : "已取消收藏");
					mIsRequesting = false;
					handleCollectTaskEvent(true);
					return null;
				};
				Function2<List, String, Unit> addSuccess = (list, str) -> {
					AppToastUtil.showToast(getContext(), mCallerContext.mModel.inBookshelf ? getContext().getString(R.string.collect_success) : "已取消收藏");
					mIsRequesting = false;
					handleCollectTaskEvent(true);
					return null;
				};
				Function1<Throwable, Unit> failure = throwable -> {
					// Failure toast: collect_cancel_fail while the model still says the book is in
					// the bookshelf, collect_fail otherwise.
					AppToastUtil.showToast(getContext(), mCallerContext.mModel.inBookshelf ? getContext().getString(R.string.collect_cancel_fail) : getContext().getString(R.string.collect_fail));
					updateButtonStyle(mCallerContext.mModel.inBookshelf);
					handleCollectTaskEvent(false);
					mIsRequesting = false;
					return null;
				};
				List<Book> list = new ArrayList<>();
				list.add(mCallerContext.mModel);
				// The branch follows the state before the tap: a shelved book is removed, any
				// other book is added.
				if (mCallerContext.mModel.inBookshelf) {
					component.deleteBooksShelf(list, deleteSuccess, failure);
				} else {
					component.addBooksShelf(list, addSuccess, failure);
				}
			}
		}));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mItemRoot = (KSLinearLayout) findViewById(R.id.ksad_novel_history_item_base);
		mCollectionImage = (ImageView) findViewById(R.id.mine_novel_history_collection_img);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		// Pairs with the setViewVisibleListener call in onBind.
		mItemRoot.setViewVisibleListener(null);
	}
}
