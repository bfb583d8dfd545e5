/*
 * Runs the edit-mode header for the collect detail page. The edit icon (or a NovelCollectEvent
 * when the page comes from the mine page) enters edit mode; the finish text and the back key leave
 * it. Every change of mode first resets all books to status 0, then shows or hides the edit tab
 * and title bar. A selection listener recounts the selected books to set the select-all label and
 * the count text. The select-all button sets every book to 1 or 0 depending on mToSelectAll.
 */
package com.kwai.theater.component.chase.novel.collect.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.NovelCollectEvent;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailInfoPresenter extends NovelCollectDetailBasePresenter {
	/**
	 * True while at least one book is unselected. A select-all tap then writes status 1 when it is
	 * true and 0 when it is false.
	 */
	private boolean mToSelectAll = true;
	private TextView mEditFinishText;
	private FrameLayout mEditTab;
	private FrameLayout mEditTitleBar;
	private LinearLayout mEditIcon;
	private TextView mSelectAllText;
	private TextView mSelectEndText;
	private TextView mSelectNumText;
	private TextView mSelectStatusText;
	private int scrolledY = 0;
	/**
	 * Counts books with status 1 against getCount(). For example, 5 books with 5 selected sets
	 * mToSelectAll false and shows "取消全选" with the count "5". With 0 selected it shows "选择小说" and
	 * hides the count and suffix views.
	 */
	private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
		public void onItemSelectionChanged() {
			int allSize = NovelCollectDetailInfoPresenter.this.mCallerContext.mPageList.getCount();
			int selectSize = 0;

			for (Iterator iterator = NovelCollectDetailInfoPresenter.this.mCallerContext.mPageList.getItems().iterator(); iterator.hasNext(); ) {
				Book book = (Book) iterator.next();
				if (book.mCollectSelectStatus == 1) {
					++selectSize;
				}
			}
			NovelCollectDetailInfoPresenter.this.mToSelectAll = allSize > selectSize;

			String selectBtn = NovelCollectDetailInfoPresenter.this.mToSelectAll ? "全选" : "取消全选";
			NovelCollectDetailInfoPresenter.this.mSelectAllText.setText(selectBtn);
			if (selectSize == 0) {
				NovelCollectDetailInfoPresenter.this.mSelectStatusText.setText("选择小说");
				NovelCollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.GONE);
				NovelCollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.GONE);
			} else {
				NovelCollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.VISIBLE);
				NovelCollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.VISIBLE);
				String countText = String.valueOf(selectSize);
				NovelCollectDetailInfoPresenter.this.mSelectNumText.setText(countText);
				NovelCollectDetailInfoPresenter.this.mSelectStatusText.setText("已选择");
			}

		}
	};
	/**
	 * Runs for both entering and leaving edit mode, so each session starts with nothing selected.
	 */
	private final EditingStatusUpdateListener mEditingStatusUpdateListener = (isEditing) -> {
		this.setAllItemsSelectedStatus(0);
		this.updateUIByEditingStatus(isEditing);
	};
	/**
	 * Consumes the back press only while editing, and turns it into leaving edit mode. Returning
	 * false lets other handlers process the press.
	 */
	private final BackPressable mBackPressable = () -> {
		if (this.mCallerContext.isEditing) {
			this.mCallerContext.notifyEditingStatusUpdate(false);
			return true;
		} else {
			return false;
		}
	};

	private void logEditBtnClick() {
		ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_BATCH_EDIT"));
	}

	/**
	 * Writes the status into every book, then refreshes the whole adapter so each row redraws.
	 */
	private void setAllItemsSelectedStatus(int status) {
		Iterator iterator = this.mCallerContext.mPageList.getItems().iterator();

		while (iterator.hasNext()) {
			Book book = (Book) iterator.next();
			book.mCollectSelectStatus = status;
		}

		this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
	}

	@UiThread
	private void updateUIByEditingStatus(boolean isEditing) {
		// 0 and 8 are the values of View.VISIBLE and View.GONE.
		final int visibleWhenEditing = isEditing ? 0 : 8;
		Utils.runOnUiThread(new SafeRunnable() {
			public void doTask() {
				NovelCollectDetailInfoPresenter.this.mEditTab.setVisibility(visibleWhenEditing);
				NovelCollectDetailInfoPresenter.this.mEditTitleBar.setVisibility(visibleWhenEditing);
				// Passes !isEditing, so the notifier gets true when edit mode ends and false when
				// it starts.
				FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
			}
		});
	}

	/**
	 * Requires mNovelDetailParam to be set before binding. From the mine page, the icon is made
	 * INVISIBLE, which keeps its layout space, and edit mode is entered through the event bus
	 * instead.
	 */
	public void onBind() {
		super.onBind();
		if (this.mCallerContext.mNovelDetailParam.isFromMinePage) {
			EventBus.getDefault().register(this);
			this.mEditIcon.setVisibility(View.INVISIBLE);
			this.mEditIcon.setClickable(false);
		} else {
			this.mEditIcon.setVisibility(View.VISIBLE);
		}

		((RecyclerViewCallerContext) this.mCallerContext).mFragment.addBackPressable(this.mBackPressable);
		this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
		this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
		this.mEditIcon.setOnClickListener(v -> {
			this.logEditBtnClick();
			this.mCallerContext.notifyEditingStatusUpdate(true);
		});
		this.mEditFinishText.setOnClickListener(v -> this.mCallerContext.notifyEditingStatusUpdate(false));
		// Reads mToSelectAll at tap time, so the same button selects all books or clears them
		// depending on the last recount.
		this.mSelectAllText.setOnClickListener(v -> this.setAllItemsSelectedStatus(this.mToSelectAll ? 1 : 0));
	}

	public void onCreate() {
		super.onCreate();
		this.mEditIcon = (LinearLayout) this.findViewById(R.id.ksad_novel_detail_edit);
		this.mEditTab = (FrameLayout) this.findViewById(R.id.ksad_novel_detail_edit_tab);
		this.mEditTitleBar = (FrameLayout) this.findViewById(R.id.ksad_novel_detail_edit_title_bar);
		this.mEditFinishText = (TextView) this.findViewById(R.id.ksad_novel_detail_edit_finish);
		this.mSelectAllText = (TextView) this.findViewById(R.id.ksad_novel_detail_select_all_tv);
		this.mSelectStatusText = (TextView) this.findViewById(R.id.ksad_novel_collect_detail_title_select_status);
		this.mSelectNumText = (TextView) this.findViewById(R.id.ksad_novel_collect_detail_title_select_num);
		this.mSelectEndText = (TextView) this.findViewById(R.id.ksad_novel_collect_detail_title_select_status_end);
	}

	/**
	 * Delivered on the main thread. It logs the same click as the edit icon and enters edit mode.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(NovelCollectEvent event) {
		if (this.mCallerContext != null) {
			this.logEditBtnClick();
			this.mCallerContext.notifyEditingStatusUpdate(true);
		}

	}

	/**
	 * Unregisters from the event bus under the same condition used for registering. It then
	 * detaches its listeners and the back handler, and clears every scroll listener on the shared
	 * RecyclerView.
	 */
	public void onUnbind() {
		super.onUnbind();
		if (this.mCallerContext.mNovelDetailParam.isFromMinePage) {
			EventBus.getDefault().unregister(this);
		}

		this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
		this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
		((RecyclerViewCallerContext) this.mCallerContext).mFragment.removeBackPressable(this.mBackPressable);
		this.mCallerContext.mRecyclerView.clearOnScrollListeners();
	}
}
