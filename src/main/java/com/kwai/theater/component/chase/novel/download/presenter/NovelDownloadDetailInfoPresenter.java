/*
 * Drives the edit-mode UI of the download detail page: the title bar, hint bar, edit tab and
 * selection header. Clicking the edit icon or the edit title enters edit mode through the caller
 * context, while the finish button and the back key leave it. Each editing change clears every
 * book's selection, refreshes the list and shows or hides the edit bars. Selection changes are
 * recounted to update the selected count and the select-all toggle. The mine-download variant
 * shows its own title bar with a back button instead of the hint bar.
 */
package com.kwai.theater.component.chase.novel.download.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public class NovelDownloadDetailInfoPresenter extends NovelDownloadDetailBasePresenter {
    private View mEditHintBar;
    private TextView mTitleTvEdit;
    private LinearLayout mEditIcon;
    private FrameLayout mEditTab;
    private FrameLayout mEditTitleBar;
    private TextView mEditFinishText;
    private TextView mSelectAllText;
    private TextView mSelectStatusText;
    private TextView mSelectNumText;
    private TextView mSelectEndText;
    private View mTitleBarContainer;

    /**
     * True while at least one book is unselected, so the select-all click selects everything;
     * false once all are selected, so the click clears them.
     */
    private boolean mToSelectAll = true;

    private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            int totalNum = mCallerContext.mPageList.getCount();
            int selectedNum = 0;
            for (Book item : mCallerContext.mPageList.getItems()) {
                if (item.mDownloadSelectedStatus == 1) {
                    selectedNum++;
                }
            }
            // Example: 5 books with 3 selected gives true and the select-all label, while 5 of 5
            // gives false and the cancel label; an empty list gives 0 > 0, which is false.
            mToSelectAll = totalNum > selectedNum;
            String text = mToSelectAll ? "全选" : "取消全选";
            mSelectAllText.setText(text);
            // With nothing selected the header shows the prompt text and hides the count and its
            // trailing text; otherwise it shows the count and the trailing text.
            if (selectedNum == 0) {
                mSelectStatusText.setText("选择小说");
                mSelectNumText.setVisibility(View.GONE);
                mSelectEndText.setVisibility(View.GONE);
            } else {
                mSelectEndText.setVisibility(View.VISIBLE);
                mSelectNumText.setVisibility(View.VISIBLE);
                mSelectNumText.setText(String.valueOf(selectedNum));
                mSelectStatusText.setText("已选择");
            }
        }
    };

    private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            // Selections are cleared both on entering and on leaving edit mode, so each editing
            // session starts empty.
            setAllItemsSelectedStatus(0);
            updateUIByEditingStatus(isEditing);
        }
    };

    private final BackPressable mBackPressable = new BackPressable() {
        @Override
        public boolean onBackPressed() {
            // While editing, back leaves edit mode and consumes the event; otherwise returning
            // false lets the fragment handle back as usual.
            if (mCallerContext.isEditing) {
                mCallerContext.notifyEditingStatusUpdate(false);
                return true;
            }
            return false;
        }
    };


    private void logEditBtnClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData
                        .obtain()
                        .setPageName("NOVEL_DOWNLOAD")
                        .setElementName("NOVEL_BATCH_EDIT"));
    }

    /**
     * Writes the status straight into each book and redraws the whole list; it does not fire the
     * item-selection notification itself.
     */
    private void setAllItemsSelectedStatus(int status) {
        for (Book book : mCallerContext.mPageList.getItems()) {
            book.mDownloadSelectedStatus = status;
        }

        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }


    @UiThread
    private void updateUIByEditingStatus(boolean isEditing) {
        // Visibility is computed before posting; FragmentUINotifier receives true when edit mode
        // ends and false when it begins.
        int visibility = isEditing ? View.VISIBLE : View.GONE;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                mEditTab.setVisibility(visibility);
                mEditTitleBar.setVisibility(visibility);
                FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
            }
        });
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mFragment.addBackPressable(mBackPressable);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);

        // The mine-download page sets its own title, edit label and back button and shows the
        // title bar; other pages show the hint bar instead.
        if (mCallerContext.mNovelDetailParam.isMineDownload) {
            mEditHintBar.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_content)).setText("我的下载");
            mTitleTvEdit.setText("编辑");
            findViewById(R.id.back_img).setOnClickListener(v -> getActivity().onBackPressed());
            mTitleBarContainer.setVisibility(View.VISIBLE);
        } else {
            mEditHintBar.setVisibility(View.VISIBLE);
            mTitleBarContainer.setVisibility(View.GONE);
        }

        mEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEditBtnClick();
                mCallerContext.notifyEditingStatusUpdate(true);
            }
        });
        mTitleTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEditBtnClick();
                mCallerContext.notifyEditingStatusUpdate(true);
            }
        });
        mEditFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallerContext.notifyEditingStatusUpdate(false);
            }
        });
        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the toggle from the last selection recount to choose between selecting all
                // (1) and clearing all (0).
                setAllItemsSelectedStatus(mToSelectAll ? 1 : 0);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTitleBarContainer = findViewById(R.id.layout_title);
        mEditHintBar = findViewById(R.id.ksad_novel_detail_hint_bar);
        mTitleTvEdit = findViewById(R.id.title_tv_downloads);
        mEditIcon = findViewById(R.id.ksad_novel_detail_edit);
        mEditTab = findViewById(R.id.ksad_novel_detail_edit_tab);
        mEditTitleBar = findViewById(R.id.ksad_novel_detail_edit_title_bar);
        mEditFinishText = findViewById(R.id.ksad_novel_detail_edit_finish);
        mSelectAllText = findViewById(R.id.ksad_novel_detail_select_all_tv);
        mSelectStatusText = findViewById(R.id.ksad_novel_download_detail_title_select_status);
        mSelectNumText = findViewById(R.id.ksad_novel_download_detail_title_select_num);
        mSelectEndText = findViewById(R.id.ksad_novel_download_detail_title_select_status_end);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
        // Besides undoing the registrations made in onBind, unbinding removes every scroll
        // listener from the shared RecyclerView.
        mCallerContext.mRecyclerView.clearOnScrollListeners();
    }
}
