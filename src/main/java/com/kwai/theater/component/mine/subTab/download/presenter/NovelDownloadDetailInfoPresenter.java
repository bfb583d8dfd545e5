/*
 * Runs the header side of the download page's edit mode. The edit button posts a MineEditEvent and
 * switches the caller context into editing, and the finish button does the reverse. Every
 * edit-mode change clears all selection flags and shows or hides the edit tab and edit title bar.
 * Each selection change recounts the selected books to set the select-all label and the count
 * text. While bound, the presenter is an EventBus subscriber and leaves edit mode when a
 * back-press event arrives during editing.
 */
package com.kwai.theater.component.mine.subTab.download.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.component.mine.view.MineSubTabHeader;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelDownloadDetailInfoPresenter extends NovelDownloadDetailBasePresenter {

    private FrameLayout mEditTab;
    private FrameLayout mEditTitleBar;
    private TextView mEditFinishText;
    private TextView mSelectAllText;
    private TextView mSelectStatusText;
    private TextView mSelectNumText;
    private TextView mSelectEndText;
    private View mTitleTvEdit;

    /**
     * What the select-all button does next: true selects every book, false clears all; it starts
     * true and is recomputed on each selection change.
     */
    private boolean mToSelectAll;

    private EditingStatusUpdateListener mEditingStatusUpdateListener;
    private ItemSelectionListener mItemSelectionListener;

    private MineSubTabHeader mMineSubTabHeader;

    public NovelDownloadDetailInfoPresenter() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailInfoPresenter.class, "1")) {
            return;
        }
        mToSelectAll = true;

        mItemSelectionListener = new ItemSelectionListener() {
            @Override
            public void onItemSelectionChanged() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                {
                    // Compares the page list's count with the number of books whose flag is 1.
                    int allCount = mCallerContext.mPageList.getCount();
                    int selectedCount = 0;
                    for (Book book : mCallerContext.mPageList.getItems()) {
                        if (book.mDownloadSelectedStatus == 1) {
                            selectedCount++;
                        }
                    }
                    // The label switches to clearing only when no book is left unselected.
                    // Example: with 5 books, 5 selected gives false and 3 selected gives true;
                    // with 0 books and 0 selected it is also false.
                    mToSelectAll = allCount > selectedCount;
                    String selectAllText = mToSelectAll ? "全选" : "取消全选";
                    mSelectAllText.setText(selectAllText);

                    // With nothing selected, the count and trailing text are hidden and only the
                    // prompt shows; otherwise the count appears as a plain number, such as 3.
                    if (selectedCount == 0) {
                        mSelectStatusText.setText("选择小说");
                        mSelectNumText.setVisibility(View.GONE);
                        mSelectEndText.setVisibility(View.GONE);
                    } else {
                        mSelectEndText.setVisibility(View.VISIBLE);
                        mSelectNumText.setVisibility(View.VISIBLE);
                        String selectNumText = String.valueOf(selectedCount);
                        mSelectNumText.setText(selectNumText);
                        mSelectStatusText.setText("已选择");
                    }
                }
            }
        };
        mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
            @Override
            public void onEditingStatusUpdate(boolean isEditing) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, isEditing)) {
                    return;
                }
                // Selection is cleared both on entering and on leaving edit mode, so a new session
                // never starts with stale ticks; the adapter is refreshed inside that call.
                setAllItemsSelectedStatus(0);
                updateUIByEditingStatus(isEditing);
            }
        };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailInfoPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mTitleTvEdit = findViewById(R.id.title_tv_downloads);
        mEditTab = findViewById(R.id.ksad_novel_detail_edit_tab);
        mEditTitleBar = findViewById(R.id.ksad_novel_detail_edit_title_bar);
        mEditFinishText = findViewById(R.id.ksad_novel_detail_edit_finish);
        mSelectAllText = findViewById(R.id.ksad_novel_detail_select_all_tv);
        mSelectStatusText = findViewById(R.id.ksad_novel_download_detail_title_select_status);
        mSelectNumText = findViewById(R.id.ksad_novel_download_detail_title_select_num);
        mSelectEndText = findViewById(R.id.ksad_novel_download_detail_title_select_status_end);
        // Pushes the edit title bar down by the status bar height, converted from px to dp before
        // it is passed to setMargins.
        ViewUtils.setMargins(mEditTitleBar, (float) ViewUtils.px2dip(mEditTitleBar.getContext(), ViewUtils.getStatusBarHeight(mEditTitleBar.getContext())));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailInfoPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        // Lets onEvent receive MineEditEvent on the main thread; onUnbind unregisters it.
        EventBus.getDefault().register(this);

        // Logs the tap, broadcasts entry into edit mode with this page's name, then sets the
        // shared flag and notifies the listeners.
        mTitleTvEdit.setOnClickListener(v -> {
            logEditBtnClick();
            EventBus.getDefault().post(new MineEditEvent(true, mCallerContext.mDetailParam.pageName, false));
            mCallerContext.notifyEditingStatusUpdate(true);
        });

        mEditFinishText.setOnClickListener(new DuplicatedClickListener(v -> {
            // Mirrors the edit button with false, leaving edit mode.
            EventBus.getDefault().post(new MineEditEvent(false, mCallerContext.mDetailParam.pageName, false));
            mCallerContext.notifyEditingStatusUpdate(false);
        }));

        mSelectAllText.setOnClickListener(new DuplicatedClickListener(v -> {
            // Uses the label state computed on the last selection change; it does not notify the
            // selection listeners itself.
            setAllItemsSelectedStatus(mToSelectAll ? 1 : 0);
        }));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, NovelDownloadDetailInfoPresenter.class, "4")) {
            return;
        }
        // Only a back-press event during editing leaves edit mode; other events, and back presses
        // while not editing, do nothing here.
        if (mCallerContext.isEditing) {
            if (event.getOnBackPress()) {
                mCallerContext.notifyEditingStatusUpdate(false);
            }
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailInfoPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        // Clears every scroll listener on the shared RecyclerView, not only ones this presenter
        // added.
        mCallerContext.mRecyclerView.clearOnScrollListeners();

        EventBus.getDefault().unregister(this);
    }

    @UiThread
    private void updateUIByEditingStatus(boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(NovelDownloadDetailInfoPresenter.class, "6", this, isEditing)) {
            return;
        }

        // Computed before posting, so the task applies the value for this call.
        final int visibleWhenEditing = isEditing ? View.VISIBLE : View.GONE;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                mEditTab.setVisibility(visibleWhenEditing);
                mEditTitleBar.setVisibility(visibleWhenEditing);
                // The page's own title bar and tabs are told to show only when not editing.
                FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
            }
        });
    }

    /**
     * Writes the flag onto every loaded book (1 selected, 0 not) and redraws the whole list.
     */
    private void setAllItemsSelectedStatus(int selectedStatus) {
        if (PatchProxy.applyVoidInt(NovelDownloadDetailInfoPresenter.class, "7", this, selectedStatus)) {
            return;
        }
        for (Book book : mCallerContext.mPageList.getItems()) {
            book.mDownloadSelectedStatus = selectedStatus;
        }
        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    private void logEditBtnClick() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailInfoPresenter.class, "8")) {
            return;
        }
        // Click event for the batch edit button, with only the page and element names set.
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("NOVEL_DOWNLOAD")
                        .setElementName("NOVEL_BATCH_EDIT")
        );
    }
}
