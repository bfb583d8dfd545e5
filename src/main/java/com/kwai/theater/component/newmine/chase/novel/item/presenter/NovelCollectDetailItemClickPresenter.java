/*
 * Handles taps on a collected-novel row, with two paths chosen by whether the selection icon is
 * showing. In edit mode a tap flips the row's selected status, writes it back into the Book and
 * redraws the icon. Outside edit mode it logs a click, then either opens the reader or, for a book
 * with status 1, shows a removal dialog that deletes the book from the shelf. The mIsRequesting
 * flag is shared between the tap path and the dialog's async delete callbacks.
 */
package com.kwai.theater.component.newmine.chase.novel.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.chase.novel.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailItemClickPresenter extends NovelCollectDetailItemBasePresenter
    implements View.OnClickListener {
  private ImageView mSelectionIcon;
  private Book mBook;
  /**
   * Set when a shelf delete starts and cleared in both its success and failure callbacks; while
   * set, doDelete returns at once.
   */
  private boolean mIsRequesting;
  /**
   * Selection state for this row: 1 means selected, any other value unselected; a tap toggles
   * between 1 and 0.
   */
  private int mSelectedStatus;

  /**
   * Reports a click event for this card, with the novel id, name, list position and llsid, under
   * the FOLLOWING tab.
   */
  private void logClick() {
    ConanLogReporter.logClickEvent(ClickMetaData.obtain(mCallerContext.mModel)
        .setElementName("NOVEL_PLAY_CARD")
        .setPageName("TUBE_MY_PROFILE")
        .setPageParams(
            ConanLogExpParam.obtain()
                .build())
        .setElementParams(ConanLogExpParam.obtain()
            .setNovelId(mCallerContext.mModel.id)
            .setNovelName(mCallerContext.mModel.name)
            .setShowIndex(mCallerContext.mCurrentPosition + 1)
            .setShowIndexPlusOne(mCallerContext.mCurrentPosition)
            .setLlsid(
                mCallerContext.mModel.getLlsid())
            .setTabName("FOLLOWING")
            .build()));
  }

  private void doDelete(final Book book) {
    // A null book or a delete still in flight ends the call before any dialog is shown.
    if (book == null || mIsRequesting) {
      return;
    }

    NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
    // Without the novel component there is no way to delete, so no dialog appears.
    if (novelHomeComponent == null) {
      return;
    }
    // The delete call and the posted event both take a list, so the single book is wrapped in a
    // one-item list.
    final List<Book> selectedBooks = new ArrayList<>();
    selectedBooks.add(book);

    SimpleDialog.showDialog(
        getActivity(),
        SimpleDialogConfig.obtain().setTitle("该小说已下架").setPositiveDesc("移除")
            .setNegativeDesc("我知道了")
            .setActionListener(back -> {
              // Marked before the async call so a second tap during the request cannot start
              // another delete.
              mIsRequesting = true;
              novelHomeComponent.deleteBooksShelf(
                  selectedBooks,
                  integer -> {
                    // Success reports true to the dialog and failure reports false; each branch
                    // clears the busy flag.
                    back.onActionResult(true);
                    mIsRequesting = false;
                    return null;
                  },
                  throwable -> {
                    back.onActionResult(false);
                    mIsRequesting = false;
                    return null;
                  });
            })
            .setDialogListener(
                new SimpleDialogListenerAdapter() {
                  @Override
                  public void onConfirm(boolean _msgHasShown) {
                    // The confirm result is handled on the UI thread: true posts a
                    // BookshelfDeleteEvent with the removed book, false shows a failure toast.
                    Utils.runOnUiThread(() -> {
                      if (_msgHasShown) {
                        EventBus.getDefault().post(new BookshelfDeleteEvent(selectedBooks));
                      } else {
                        AppToastUtil.showToast(NovelCollectDetailItemClickPresenter.this.getContext(),
                            "取消失败，请稍后再试");
                      }
                    });
                  }
                }));
  }

  private void updateItemSelectedViewStatus() {
    // When the page is not editing, the icon is hidden and no selection change is reported.
    if (!mCallerContext.mCollectDetailCallerContext.isEditing) {
      mSelectionIcon.setVisibility(View.GONE);
    } else {
      mSelectionIcon.setVisibility(View.VISIBLE);
      // The drawable is decoded from resources on every call, picking the selected image when
      // mSelectedStatus is 1 and the other image otherwise.
      mSelectionIcon.setImageDrawable(
          new BitmapDrawable(
              getContext().getResources(),
              BitmapFactory.decodeResource(
                  getContext().getResources(),
                  mSelectedStatus == 1
                      ? R.drawable.ksad_tube_selected
                      : R.drawable.ksad_tube_collection_selected)));
      // Runs on every bind in edit mode as well as after each toggle, so the page-level context is
      // told each time.
      mCallerContext.mCollectDetailCallerContext.notifyItemSelectionChanged();
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    // Status is read from the model so that a recycled row shows the selection stored by an
    // earlier tap.
    mSelectedStatus = mCallerContext.mModel.mCollectSelectStatus;
    mBook = mCallerContext.mModel;
    updateItemSelectedViewStatus();
  }

  @Override
  public void onClick(View view) {
    // The icon is visible only in edit mode, so its visibility decides between toggling selection
    // and opening the book.
    if (mSelectionIcon.getVisibility() == View.VISIBLE) {
      mSelectedStatus = mSelectedStatus == 1 ? 0 : 1;
      // Written back to the Book so the choice survives rebinding and the page can read it.
      mBook.mCollectSelectStatus = mSelectedStatus;
      updateItemSelectedViewStatus();
    } else {
      logClick();
      // Status 1 marks a delisted book; tapping it offers removal instead of opening the reader.
      if (mBook.status == 1) { // 下架状态点击弹框提示移除
        doDelete(mBook);
      } else {
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent != null) {
          novelHomeComponent.openRead(mBook.id);
        }
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Clicks on the whole row are routed through ClickProxy to onClick.
    this.getRootView().setOnClickListener(new ClickProxy(this));
    mSelectionIcon = findViewById(R.id.ksad_novel_select_selection_icon);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
  }
}
