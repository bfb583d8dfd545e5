/*
 * Handles the delete tab while the download list is being edited. It tracks whether any book is
 * selected and hides a cover view over the tab once a selection exists. On a delete click it
 * confirms with a dialog, then calls NovelHomeComponent.deleteDownloadBook with the selected
 * books. On success it shows a toast, posts a MineEditEvent, ends editing through the caller
 * context, and logs the deleted ids and names. mIsRequesting blocks a second delete while one is
 * pending. The editing and selection listeners are added in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.newmine.download.presenter;

import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

public class NovelDownloadDetailEditPresenter extends NovelDownloadDetailBasePresenter implements View.OnClickListener {
  private LinearLayout mCollectDetailDeleteTab;
  private View mCover;
  /**
   * Entering edit mode clears the selection state and shows the cover. Leaving edit mode shows the
   * title bar again only when the page parameter's isMineDownload is set.
   */
  private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
    public void onEditingStatusUpdate(boolean isEditing) {
      if (isEditing) {
        mExistSelectedItems = false;
        updateTabStatusBySelectionStatus(false);
        mTitleBarContainer.setVisibility(8);
      } else if (mCallerContext.mNovelDetailParam.isMineDownload) {
        mTitleBarContainer.setVisibility(0);
      }

    }
  };
  /**
   * Cached result of the last selection scan; doDelete returns at once while it is false.
   */
  private boolean mExistSelectedItems;
  /**
   * Set when the dialog is confirmed and cleared in either delete callback, so clicks in between
   * do nothing.
   */
  private boolean mIsRequesting;
  private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
    public void onItemSelectionChanged() {
      // The scan stops at the first book whose mDownloadSelectedStatus is 1, because one selected
      // book is enough to enable deletion.
      mExistSelectedItems = false;
      Iterator iterator = mCallerContext.mPageList.getItems().iterator();

      while(iterator.hasNext()) {
        Book book = (Book)iterator.next();
        if (book.mDownloadSelectedStatus == 1) {
          mExistSelectedItems = true;
          break;
        }
      }

      updateTabStatusBySelectionStatus(mExistSelectedItems);
    }
  };
  private View mTitleBarContainer;

  private void doDelete() {
    if (!mExistSelectedItems) {
      return;
    }
    if (!mIsRequesting) {
      final List<Book> selectedList = getSelectedList();
      // The items are rescanned here, so a stale mExistSelectedItems cannot send an empty list to
      // the component.
      if (selectedList.size() == 0) {
        return;
      }
      final NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
      // Without the component nothing can delete, so the click is dropped silently.
      if (component == null) {
        return;
      }
      KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(this.getActivity(), "cancelCollect")).setContentText("确定删除吗？").setPositiveText("确定").setNegativeText("取消").onPositive(new KSDialog.OnClickListener() {
        public void onClick(KSDialog dialog, View view) {
          // The flag is raised only after the user confirms; cancelling the dialog leaves it
          // false.
          mIsRequesting = true;
          component.deleteDownloadBook(selectedList, new Function1<Integer, Unit>() {
            public Unit invoke(Integer result) {
              Utils.runOnUiThread(new Runnable() {
                public void run() {
                  AppToastUtil.showToast(getContext(), "删除成功");
                  EventBus.getDefault().post(new MineEditEvent(false, "novel", "download", false));
                  mCallerContext.notifyEditingStatusUpdate(false);
                }
              });
              // Logging and clearing the flag run on the callback's own thread, while the toast,
              // event post and exit from editing are posted to the UI thread.
              logDeleteBtnClick(selectedList);
              mIsRequesting = false;
              return null;
            }
          }, new Function1<Throwable, Unit>() {
            public Unit invoke(Throwable error) {
              Utils.runOnUiThread(new Runnable() {
                public void run() {
                  // On failure only a toast appears: editing stays on and the selection is kept,
                  // so the user can retry.
                  AppToastUtil.showToast(getContext(), getContext().getString(R.string.delete_fail));
                }
              });
              mIsRequesting = false;
              return null;
            }
          });
          // This runs right after the delete request is issued, without waiting for its result.
          if (mCallerContext.mNovelDetailParam.isMineDownload) {
            mTitleBarContainer.setVisibility(0);
          }

        }
      }).show();
    }
  }

  /**
   * Collects, in list order, every book whose mDownloadSelectedStatus is 1; the result is empty
   * when nothing is selected.
   */
  private List<Book> getSelectedList() {
    List<Book> selectedList = new ArrayList<>();
    Iterator iterator = mCallerContext.mPageList.getItems().iterator();

    while(iterator.hasNext()) {
      Book book = (Book)iterator.next();
      if (book.mDownloadSelectedStatus == 1) {
        selectedList.add(book);
      }
    }

    return selectedList;
  }

  /**
   * Builds parallel id and name lists in the same order as the books, so index i in both lists
   * refers to the same book.
   */
  private void logDeleteBtnClick(List<Book> books) {
    List<String> idList = new ArrayList<>();
    List<String> nameList = new ArrayList<>();
    Iterator<Book> iterator = books.iterator();

    while(iterator.hasNext()) {
      Book book = iterator.next();
      idList.add(book.id);
      nameList.add(book.name);
    }

    ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_DOWNLOAD").setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON").setElementParams(ConanLogExpParam.obtain().setNovelIdList(idList).setNovelNameList(nameList).build()));
  }

  /**
   * Visibility 8 is View.GONE and 0 is View.VISIBLE, so the cover shows only while nothing is
   * selected.
   */
  private void updateTabStatusBySelectionStatus(boolean existSelectedItems) {
    mExistSelectedItems = existSelectedItems;
    mCover.setVisibility(existSelectedItems ? 8 : 0);
  }

  public void onBind() {
    super.onBind();
    mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
    mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
    // onCreate must run before this line, because it is what assigns mCollectDetailDeleteTab.
    mCollectDetailDeleteTab.setOnClickListener(this);
  }

  public void onClick(View view) {
    // Rapid repeated taps are ignored before the view is checked.
    if (ViewUtils.isFastClick()) {
      return;
    }
    if (mCollectDetailDeleteTab == view) {
      doDelete();
    }
  }

  public void onCreate() {
    super.onCreate();
    mCollectDetailDeleteTab = (LinearLayout)findViewById(R.id.ksad_novel_detail_delete_area);
    mCover = findViewById(R.id.theater_edit_tab_cover);
    mTitleBarContainer = findViewById(R.id.layout_title);
  }

  /**
   * Removing the same listener instances keeps the shared lists from calling an unbound presenter.
   */
  public void onUnbind() {
    super.onUnbind();
    mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
    mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
  }
}
