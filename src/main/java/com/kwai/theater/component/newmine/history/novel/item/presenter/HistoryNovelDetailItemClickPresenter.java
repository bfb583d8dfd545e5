/*
 * Routes taps on a novel history row. onCreate makes the whole row the click target and finds the
 * selection icon and the collection button, and onBind copies the model's selection flag and
 * redraws them. In editing mode a tap flips that flag on both the presenter and the model, then
 * redraws. Otherwise a row with status 1 opens a removal dialog, and any other row opens the
 * reader and logs a click. While a removal request runs, mIsRequesting makes taps do nothing until
 * the request reports back.
 */
package com.kwai.theater.component.newmine.history.novel.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

// 处理整个item的点击逻辑：
// 如果在编辑态，点击腰部是选中/取消选中按钮
// 如果在非编辑态，
// 1. 点击腰部是打开阅读
// 2. 已下架的小说，弹窗删除
public class HistoryNovelDetailItemClickPresenter extends HistoryNovelDetailItemBasePresenter implements View.OnClickListener {
	/**
	 * True from the dialog's confirm action until deleteHistoryBooks calls either callback;
	 * onClick and doDelete both return early while it is set.
	 */
	private boolean mIsRequesting = false;

	/**
	 * Local copy of the model's mHistorySelectedStatus, toggled between 0 and 1; a value of 1
	 * draws the ksad_tube_selected image.
	 */
	private int mSelectedStatus;

	private ImageView mSelectionIcon;
	private ImageView mCollectionButton;

	private TubeHistoryDetailParam mParam;

	/**
	 * Asks before removing one book from history. It returns without a dialog for a null book, a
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
				.setPositiveDesc("移除")
				.setNegativeDesc("我知道了")
				.setActionListener(back -> {
					// Set only when the positive action runs, so closing with the negative button
					// never blocks taps. Each callback below reports the result to the dialog and
					// then clears it.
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
						// The toast is posted through Utils.runOnUiThread, and only a failed
						// removal shows it.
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
	 * Logs a card click when the reader is opened, with the novel's id, name, list position and
	 * llsid under the HISTORY tab.
	 */
	private void handleClickEvent() {
		ConanLogReporter.logClickEvent(
				ClickMetaData.obtain(mCallerContext.mModel)
						.setElementName("NOVEL_PLAY_CARD")
						.setPageName("TUBE_MY_PROFILE")
						.setPageParams(ConanLogExpParam.obtain()
								.build())
						.setElementParams(ConanLogExpParam.obtain()
								.setNovelId(mCallerContext.mModel.id)
								.setNovelName(mCallerContext.mModel.name)
								.setShowIndex(mCallerContext.mCurrentPosition + 1)
								.setShowIndexPlusOne(mCallerContext.mCurrentPosition)
								.setLlsid(mCallerContext.mModel.getLlsid())
								.setTabName("HISTORY")
								.build())
		);
	}

	/**
	 * Editing mode hides the collection button and shows the selection icon; outside editing mode
	 * it is the reverse. Only the editing branch draws the icon and notifies the parent, and this
	 * happens on every bind while editing.
	 */
	private void updateItemSelectedViewStatus() {
		if (!mCallerContext.mHistoryDetailCallerContext.isEditing) {
			mSelectionIcon.setVisibility(View.GONE);
			mCollectionButton.setVisibility(View.VISIBLE);
		} else {
			mCollectionButton.setVisibility(View.GONE);
			mSelectionIcon.setVisibility(View.VISIBLE);
			BitmapDrawable bd = new BitmapDrawable(getContext().getResources(),
					BitmapFactory.decodeResource(getContext().getResources(),
							mSelectedStatus == 1 ? R.drawable.ksad_tube_selected : R.drawable.ksad_tube_collection_selected));
			mSelectionIcon.setImageDrawable(bd);
			// 通知下父容器更新一下
			mCallerContext.mHistoryDetailCallerContext.notifyItemSelectionChanged();
		}
	}

	@Override
	public void onBind() {
		super.onBind();
		// Reading the flag from the model keeps a row's selection across rebinds, because onClick
		// writes it back there.
		mSelectedStatus = mCallerContext.mModel.mHistorySelectedStatus;
		mParam = mCallerContext.mHistoryDetailParam;
		updateItemSelectedViewStatus();
	}

	@Override
	public void onClick(View view) {
		if (mIsRequesting) {
			return;
		}
		// Icon visibility stands for editing mode here, since updateItemSelectedViewStatus sets it
		// from isEditing. Example: status 0 becomes 1, the model stores 1, and the selected image
		// is drawn.
		if (mSelectionIcon.getVisibility() == View.VISIBLE) {
			mSelectedStatus = mSelectedStatus == 1 ? 0 : 1;
			mCallerContext.mModel.mHistorySelectedStatus = mSelectedStatus;
			updateItemSelectedViewStatus();
		} else {
			if (mCallerContext.mModel.status == 1) {
				doDelete(mCallerContext.mModel);
			} else {
				// If no NovelHomeComponent is registered, the tap does nothing and no click is
				// logged.
				NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
				if (component != null) {
					component.openRead(mCallerContext.mModel.id);
					handleClickEvent();
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The whole row is the click target in both modes.
		getRootView().setOnClickListener(this);
		mSelectionIcon = (ImageView) findViewById(R.id.ksad_novel_history_selection_icon);
		mCollectionButton = (ImageView) findViewById(R.id.mine_novel_history_collection_img);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
	}
}
