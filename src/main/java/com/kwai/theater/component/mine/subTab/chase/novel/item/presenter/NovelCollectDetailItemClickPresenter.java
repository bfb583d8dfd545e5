/*
 * Handles taps on a novel collection item: in edit mode a tap toggles the item's selection,
 * otherwise it logs a click and then either offers to remove a book whose status is 1 or opens it
 * in the reader. Selection state lives on the Book as mCollectSelectStatus and is mirrored in
 * mSelectedStatus, so it survives view recycling. Edit mode is read from the shared list context,
 * which is notified after each selection redraw. A flag blocks a second removal request while one
 * is pending.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectDetailItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailItemClickPresenter extends NovelCollectDetailItemBasePresenter
    implements View.OnClickListener {
  private ImageView mSelectionIcon;
  private View mEditMask;
  /**
   * 1 means selected and 0 means not selected; copied from the bound Book on each bind.
   */
  private int mSelectedStatus;
  private Book mBook;
  /**
   * True from the dialog's positive click until the delete request succeeds or fails.
   */
  private boolean mIsRequesting;

  @Override
  public void onCreate() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemClickPresenter.class, "1")) {
      return;
    }
    super.onCreate();

    // 添加整体点击
    getRootView().setOnClickListener(new DuplicatedClickListener(this));
    mSelectionIcon = (ImageView) findViewById(R.id.ksad_novel_select_selection_icon);
    mEditMask = findViewById(R.id.edit_mask);

  }

  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemClickPresenter.class, "2")) {
      return;
    }
    super.onBind();
    // Selection is read from the model rather than kept in the presenter, because a reused
    // presenter may still hold another book's state.
    mSelectedStatus = mCallerContext.mModel.mCollectSelectStatus;
    mBook = mCallerContext.mModel;
    updateItemSelectedViewStatus();
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemClickPresenter.class, "3")) {
      return;
    }
    super.onUnbind();
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.applyVoidOneRefs(v, this, NovelCollectDetailItemClickPresenter.class, "4")) {
      return;
    }

    // Icon visibility stands for edit mode here, since updateItemSelectedViewStatus shows the icon
    // only while editing.
    if (mSelectionIcon.getVisibility() == View.VISIBLE) {
      // 点击选中的icon
      mSelectedStatus = mSelectedStatus == 1 ? 0 : 1;
      // Writing the choice back to the Book keeps it when the row is rebound after scrolling.
      mBook.mCollectSelectStatus = mSelectedStatus;
      updateItemSelectedViewStatus();
    } else {
      // The click is logged before branching, so both removal taps and reading taps are reported.
      logClick();
      // 点击item整体
      if (mBook.status == 1) {
        // 下架
        doDelete(mBook);
      } else {
        // 跳转阅读
        NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        if (component != null) {
          component.openRead(mBook.id);
        }
      }
    }
  }



  private void updateItemSelectedViewStatus() {
    if (PatchProxy.applyVoid(
        this, NovelCollectDetailItemClickPresenter.class, "5")) {
      return;
    }

    // Outside edit mode both overlays are hidden whatever mSelectedStatus holds.
    if (!mCallerContext.mCollectDetailCallerContext.isEditing) {
      mSelectionIcon.setVisibility(View.GONE);
      mEditMask.setVisibility(View.GONE);
    } else {
      mSelectionIcon.setVisibility(View.VISIBLE);
      mSelectionIcon.setImageResource(
          mSelectedStatus == 1 ? getSelectedIcon() : R.drawable.ksad_tube_collection_selected);

      mEditMask.setVisibility(mSelectedStatus == 1 ? View.VISIBLE : View.GONE);

      // Runs on every bind and every toggle while editing, so the list context hears about each
      // selection redraw.
      mCallerContext.mCollectDetailCallerContext.notifyItemSelectionChanged();
    }
  }

  private int getSelectedIcon() {
    return R.drawable.ksad_tube_selected;
  }

  private void doDelete(Book book) {
    if (PatchProxy.applyVoidOneRefs(
        book, this, NovelCollectDetailItemClickPresenter.class, "6")) {
      return;
    }
    if (book == null || mIsRequesting) {
      return;
    }

    NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
    if (component == null) {
      return;
    }
    // The same single-book list goes to the delete request and to the BookshelfDeleteEvent, so
    // listeners receive exactly the books sent for removal.
    List<Book> list = new ArrayList<>();
    list.add(book);
    KwaiDialogBuilder dialogBuilder = KSCenterDialog.Companion
        .applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(ActivityContext.getInstance().getCurrentOptimizeActivity(), "updateTipsDialog"))
        .setTitleText("该小说已下架")
        .setPositiveText("移除")
        .setNegativeText("我知道了")
        .onPositive((dialog, which) -> {
          // Set only once the user confirms; closing the dialog with the negative button leaves it
          // false.
          mIsRequesting = true;
          component.deleteBooksShelf(list, r -> {
            // On success the event is posted and then the flag clears; on failure a toast is shown
            // and the flag clears, which allows a retry.
            EventBus.getDefault().post(new BookshelfDeleteEvent(list));
            mIsRequesting = false;
            return null;
          }, e -> {
            AppToastUtil.showToast(getContext(), "取消失败，请稍后再试");
            mIsRequesting = false;
            return null;
          });
        })
        .setCanceledOnTouchOutside(false)
        .setBackground(new ColorDrawable(Color.parseColor("#80000000")));
    dialogBuilder.show();
  }

  private void logClick() {
    if (PatchProxy.applyVoid(
        NovelCollectDetailItemClickPresenter.this, NovelCollectDetailItemClickPresenter.class,
        "7")) {
      return;
    }
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(mCallerContext.mModel)
            .setElementName("NOVEL_PLAY_CARD")
            .setPageName(mCallerContext.mFragment.getPage2())
            .setPageParams(ConanLogExpParam.obtain().build())
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setNovelId(mCallerContext.mModel.id)
                    .setNovelName(mCallerContext.mModel.name)
                    .setShowIndex(mCallerContext.mCurrentPosition + 1)
                    .setShowIndexPlusOne(mCallerContext.mCurrentPosition)
                    .setLlsid(mCallerContext.mModel.getLlsid())
                    .setTabName("FOLLOWING")
                    .build()));
  }
}
