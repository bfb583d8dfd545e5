/*
 * Runs batch-edit mode for the novel history list. Edit mode is entered from the edit icon or a
 * NovelHistoryEvent, and left from the finish text or the back key; all four call
 * mCallerContext.notifyEditingStatusUpdate, which calls back mEditingStatusUpdateListener to clear
 * selections and switch the edit tab and edit title bar. Selection is stored in each Book's
 * mHistorySelectedStatus, which the adapter also reads. mItemSelectionListener recounts those
 * flags to update the title and the select-all label. Views are looked up in onCreate before
 * onBind wires them, and onUnbind removes each listener that onBind adds to shared objects.
 */
package com.kwai.theater.component.history.novel.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.NovelHistoryEvent;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class HistoryNovelDetailInfoPresenter extends HistoryNovelDetailBasePresenter {
  private FrameLayout mEditTab;
  private FrameLayout mEditTitleBar;
  private TextView mSelectAllText;
  private TextView mEditFinishText;
  private LinearLayout mEditIcon;
  private TextView mSelectStatusText;
  private TextView mSelectNumText;
  private TextView mSelectEndText;

  /**
   * True while the next tap on the select-all text should select every item; it becomes false once
   * the selected count reaches the loaded count.
   */
  private boolean mToSelectAll = true;
  private int scrolledY = 0;

  /**
   * Recounts selected books on each selection change by scanning all loaded items. For example,
   * with 5 items and 3 selected, the label stays on select-all and the title reads "已选择" followed
   * by 3.
   */
  private ItemSelectionListener mItemSelectionListener =
      new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
          int totalCount = mCallerContext.mPageList.getCount();
          int count = 0;
          for (Book item : mCallerContext.mPageList.getItems()) {
            // 1 marks a selected item
            if (item.mHistorySelectedStatus == 1) {
              count++;
            }
          }

          // Uses <= rather than ==, so an empty list (0 items, 0 selected) also sets mToSelectAll
          // to false. With 5 items all selected, 5 <= 5 also turns the label to cancel-all.
          mToSelectAll = !(totalCount <= count);
          mSelectAllText.setText(mToSelectAll ? "全选" : "取消全选");
          // With nothing selected, the number and trailing texts are hidden, so the title reads
          // only "选择小说".
          if (count == 0) {
            mSelectStatusText.setText("选择小说");
            mSelectNumText.setVisibility(View.GONE);
            mSelectEndText.setVisibility(View.GONE);
          } else {
            mSelectEndText.setVisibility(View.VISIBLE);
            mSelectNumText.setVisibility(View.VISIBLE);
            String text = String.valueOf(count);
            mSelectNumText.setText(text);
            mSelectStatusText.setText("已选择");
          }
        }
      };

  private EditingStatusUpdateListener mEditingStatusUpdateListener =
      new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
          // Selections are cleared both when entering and when leaving edit mode, so each edit
          // session starts empty.
          setAllItemsSelectedStatus(0);
          updateUIByEditingStatus(isEditing);
        }
      };

  private void logDeleteBtnShow() {
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain()
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON"));
  }

  private void logCollectShow() {
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain()
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON"));
  }

  /**
   * Reports a click under the same element name that logSelectAllBtnShow uses for its show event.
   * Both tag the page with the enter source.
   */
  private void logEditBtnClick() {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName("NOVEL_HISTORY")
            .setPageParams(
                ConanLogExpParam.obtain().setSource(mCallerContext.mHistoryDetailParam.enterSource).build())
            .setElementName("NOVEL_BATCH_EDIT"));
  }

  private void logSelectAllBtnClick(boolean isAll) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName("NOVEL_HISTORY")
            .setPageParams(
                ConanLogExpParam.obtain().setSource(mCallerContext.mHistoryDetailParam.enterSource).build())
            .setElementName("NOVEL_HISTORY_ALL")
            .setElementParams(
                ConanLogExpParam.obtain().setButtonType(isAll ? "ALL" : "CANCEL_ALL").build()));
  }

  private void logSelectAllBtnShow() {
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain()
            .setPageName("NOVEL_HISTORY")
            .setPageParams(
                ConanLogExpParam.obtain().setSource(mCallerContext.mHistoryDetailParam.enterSource).build())
            .setElementName("NOVEL_BATCH_EDIT"));
  }

  /**
   * 1 marks every loaded item selected and 0 clears them all. notifyDataSetChanged then rebinds
   * every row so the checkboxes match.
   */
  private void setAllItemsSelectedStatus(int status) {
    for (Book item : mCallerContext.mPageList.getItems()) {
      item.mHistorySelectedStatus = status;
    }
    mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
  }

  @UiThread
  private void updateUIByEditingStatus(boolean isEditing) {
    // Show events for the select-all, collect and delete buttons are logged only when edit mode
    // turns on.
    int visuableFlag = View.GONE;
    if (isEditing) {
      visuableFlag = View.VISIBLE;
      logSelectAllBtnShow();
      logCollectShow();
      logDeleteBtnShow();
    }
    // Copied into an effectively final local so the anonymous SafeRunnable can capture it.
    int finalVisuableFlag = visuableFlag;
    Utils.runOnUiThread(
        new SafeRunnable() {
          @Override
          public void doTask() {
            mEditTab.setVisibility(finalVisuableFlag);
            mEditTitleBar.setVisibility(finalVisuableFlag);
            // Passes the inverse of isEditing, so the host is told the opposite of the edit state.
            FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
          }
        });
  }

  /**
   * While editing, the back key only leaves edit mode and returns true to consume the press;
   * otherwise false lets the fragment's other back handling run.
   */
  private BackPressable mBackPressable =
      new BackPressable() {
        @Override
        public boolean onBackPressed() {
          if (mCallerContext.isEditing) {
            mCallerContext.notifyEditingStatusUpdate(false);
            return true;
          }

          return false;
        }
      };

  private RecyclerView.OnScrollListener mScrollListener =
      new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // Reads the absolute offset from the RecyclerView rather than adding up dy, so the value
          // cannot drift from the real scroll position.
          scrolledY = recyclerView.computeVerticalScrollOffset();
        }
      };

  @Override
  public void onCreate() {
    super.onCreate();
    // Views are looked up once here; onBind relies on them already being set.
    mEditIcon = findViewById(R.id.ksad_history_detail_edit);
    mEditTab = findViewById(R.id.ksad_history_detail_edit_tab);
    mEditTitleBar = findViewById(R.id.ksad_history_detail_edit_title_bar);
    mEditFinishText = findViewById(R.id.ksad_history_detail_edit_finish);
    mSelectAllText = findViewById(R.id.ksad_history_detail_select_all_tv);
    mSelectStatusText = findViewById(R.id.ksad_history_detail_title_select_status);
    mSelectNumText = findViewById(R.id.ksad_history_detail_title_select_num);
    mSelectEndText = findViewById(R.id.ksad_history_detail_title_select_status_end);
  }

  @Override
  public void onBind() {
    super.onBind();
    // When opened from the profile, the edit icon is made invisible and unclickable, and edit mode
    // is started by a NovelHistoryEvent instead. That is why the EventBus registration happens
    // only for this source.
    if ("PROFILE".equals(mCallerContext.mHistoryDetailParam.enterSource)) {
      EventBus.getDefault().register(this);
      mEditIcon.setVisibility(View.INVISIBLE);
      mEditIcon.setClickable(false);
    } else {
      mEditIcon.setVisibility(View.VISIBLE);
    }
    ((RecyclerViewCallerContext) mCallerContext).mFragment.addBackPressable(mBackPressable);
    mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
    mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);

    mEditIcon.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            logEditBtnClick();
            mCallerContext.notifyEditingStatusUpdate(true);
          }
        });

    mEditFinishText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mCallerContext.notifyEditingStatusUpdate(false);
          }
        });

    mSelectAllText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Logs the action about to happen, using the flag value from before
            // setAllItemsSelectedStatus runs.
            logSelectAllBtnClick(mToSelectAll);
            setAllItemsSelectedStatus(mToSelectAll ? 1 : 0);
          }
        });

    // addOnScrollListener keeps listeners added by others, and onUnbind removes only this
    // presenter's listener.
    mCallerContext.mRecyclerView.addOnScrollListener(mScrollListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Uses the same condition as onBind so unregister is called only when register was.
    if ("PROFILE".equals(mCallerContext.mHistoryDetailParam.enterSource)) {
      EventBus.getDefault().unregister(this);
    }
    mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
    ((RecyclerViewCallerContext) mCallerContext).mFragment.removeBackPressable(mBackPressable);
    mCallerContext.mRecyclerView.removeOnScrollListener(mScrollListener);
  }

  /**
   * Delivered on the main thread. The null check skips events that arrive when no caller context
   * is set.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NovelHistoryEvent novelHistoryEvent) {
    if (mCallerContext != null) {
      logEditBtnClick();
      mCallerContext.notifyEditingStatusUpdate(true);
    }
  }
}
