/*
 * Drives the editing UI of the download list: the edit entry button, the edit title bar and tab,
 * select-all, and the selected-count title. Clicking edit or finish posts a MineEditEvent and
 * tells the caller context to change editing mode. The editing listener then resets every book's
 * mDownloadSelectedStatus to 0 and switches the edit bars and the global title bar. The selection
 * listener recounts selected books to update the labels and the next select-all action. While
 * editing, a MineEditEvent that carries a back press ends editing, which is why the presenter
 * registers with EventBus in onBind and unregisters in onUnbind.
 */
package com.kwai.theater.component.newmine.download.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelDownloadDetailInfoPresenter extends NovelDownloadDetailBasePresenter {

  private TextView mEditFinishText;

  private TextView mSelectAllText;

  private TextView mSelectStatusText;

  private TextView mSelectNumText;

  private TextView mSelectEndText;

  private FrameLayout mEditTab;

  private FrameLayout mEditTitleBar;

  /**
   * True when a select-all click should select every item; false when it should clear them all.
   */
  private boolean mToSelectAll = true;

  private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
    @Override
    public void onItemSelectionChanged() {
      // The total comes from the page list's count, while the selected number comes from a scan of
      // its items.
      int count = mCallerContext.mPageList.getCount();
      int selectedCount = 0;

      for(Iterator iterator = mCallerContext.mPageList.getItems().iterator(); iterator.hasNext();) {
        Book book = (Book)iterator.next();
        if (book.mDownloadSelectedStatus == 1) {
          selectedCount++;
        }
      }

      // For example, with 5 items and 5 selected, count > selectedCount is false, so the label
      // switches to cancelling and the next click clears everything. With 3 of 5 selected it stays
      // true.
      mToSelectAll = count > selectedCount;
      String selectAllText = mToSelectAll ? "全选" : "取消全选";
      mSelectAllText.setText(selectAllText);
      // With no selection, the number and its trailing text are hidden and the plain choose prompt
      // is shown.
      if (selectedCount == 0) {
        mSelectStatusText.setText("选择小说");
        mSelectNumText.setVisibility(View.GONE);
        mSelectEndText.setVisibility(View.GONE);
      } else {
        mSelectEndText.setVisibility(View.VISIBLE);
        mSelectNumText.setVisibility(View.VISIBLE);
        String selectedNum = String.valueOf(selectedCount);
        mSelectNumText.setText(selectedNum);
        mSelectStatusText.setText("已选择");
      }

    }
  };

  private View mTitleBarContainer;

  private View mTitleTvEdit;

  private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
    @Override
    public void onEditingStatusUpdate(boolean isEditing) {
      // Every item is cleared on both entering and leaving edit mode, so each edit session starts
      // empty.
      setAllItemsSelectedStatus(0);
      updateUIByEditingStatus(isEditing);
    }
  };

  private void logEditBtnClick() {
    ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_DOWNLOAD").setElementName("NOVEL_BATCH_EDIT"));
  }

  /**
   * Writes the status straight into each Book and refreshes the whole adapter. It does not call
   * notifyItemSelectionChanged, so the labels are not recomputed here.
   */
  private void setAllItemsSelectedStatus(int selectedStatus) {
    Iterator iterator = mCallerContext.mPageList.getItems().iterator();

    while(iterator.hasNext()) {
      ((Book)iterator.next()).mDownloadSelectedStatus = selectedStatus;
    }

    mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
  }

  @UiThread
  private void updateUIByEditingStatus(final boolean isEditing) {
    // One visibility value drives both edit views, while the title bar and tab notifier receives
    // the opposite of the editing flag.
    final int visibleWhenEditing = isEditing ? View.VISIBLE : View.GONE;
    Utils.runOnUiThread(new SafeRunnable() {
      public void doTask() {
        mEditTab.setVisibility(visibleWhenEditing);
        mEditTitleBar.setVisibility(visibleWhenEditing);
        FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
      }
    });
  }

  public void onBind() {
    super.onBind();
    mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
    mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
    // The title bar container is made visible on every bind, whatever the editing state.
    mTitleBarContainer.setVisibility(View.VISIBLE);
    EventBus.getDefault().register(this);
    // The event is posted before the caller context is notified, so subscribers hear about the
    // edit before the listeners change the UI.
    mTitleTvEdit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        logEditBtnClick();
        EventBus.getDefault().post(new MineEditEvent(true, "novel", "download", false));
        mCallerContext.notifyEditingStatusUpdate(true);
      }
    });
    mEditFinishText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventBus.getDefault().post(new MineEditEvent(false, "novel", "download", false));
        mCallerContext.notifyEditingStatusUpdate(false);
      }
    });
    mSelectAllText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Uses mToSelectAll as last computed by the selection listener, setting status 1 for all
        // items or 0 for all items.
        setAllItemsSelectedStatus(mToSelectAll ? 1 : 0);
      }
    });
  }

  public void onCreate() {
    super.onCreate();
    mTitleBarContainer = findViewById(R.id.layout_title);
    mTitleTvEdit = findViewById(R.id.title_tv_downloads);
    mEditTab = (FrameLayout) findViewById(R.id.ksad_novel_detail_edit_tab);
    mEditTitleBar = (FrameLayout) findViewById(R.id.ksad_novel_detail_edit_title_bar);
    mEditFinishText = (TextView) findViewById(R.id.ksad_novel_detail_edit_finish);
    mSelectAllText = (TextView) findViewById(R.id.ksad_novel_detail_select_all_tv);
    mSelectStatusText = (TextView) findViewById(R.id.ksad_novel_download_detail_title_select_status);
    mSelectNumText = (TextView) findViewById(R.id.ksad_novel_download_detail_title_select_num);
    mSelectEndText = (TextView) findViewById(R.id.ksad_novel_download_detail_title_select_status_end);
    // The edit title bar is passed the status bar height, converted from px to dip, so it sits
    // below the status bar.
    ViewUtils.setMargins(mEditTitleBar, (float) ViewUtils.px2dip(mEditTitleBar.getContext(), ViewUtils.getStatusBarHeight(mEditTitleBar.getContext())));
  }

  @Subscribe(
          threadMode = ThreadMode.MAIN
  )
  public void onEvent(MineEditEvent event) {
    // Events are ignored outside edit mode, and inside it only back-press events end editing. The
    // events this presenter posts itself carry false for that field and so pass through.
    if (mCallerContext.isEditing) {
      if (event.getOnBackPress()) {
        mCallerContext.notifyEditingStatusUpdate(false);
      }

    }
  }

  public void onUnbind() {
    super.onUnbind();
    mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
    // This clears every scroll listener on the shared RecyclerView, not only ones this presenter
    // added.
    mCallerContext.mRecyclerView.clearOnScrollListeners();
    // Unregistering pairs with the register call in onBind, so no events reach the presenter after
    // it is unbound.
    EventBus.getDefault().unregister(this);
  }
}
