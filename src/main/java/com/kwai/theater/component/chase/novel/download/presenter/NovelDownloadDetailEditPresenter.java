/*
 * Handles batch deletion on the download detail page. It listens for editing and selection events
 * from the shared caller context to track whether any book is selected and to toggle a cover view.
 * On a delete-area click it collects the selected books, asks for confirmation and hands them to
 * the novel home component for deletion. On success it leaves editing mode, which every listening
 * presenter reacts to, and on either outcome it clears the in-flight flag. Views are found in
 * onCreate before onBind uses them, and listeners are added in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.chase.novel.download.presenter;

import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NovelDownloadDetailEditPresenter extends NovelDownloadDetailBasePresenter implements View.OnClickListener {

    private View mCover;
    private View mTitleBarContainer;
    private LinearLayout mCollectDetailDeleteTab;

    /**
     * Set when the confirmed delete request starts and cleared in both the success and failure
     * callbacks; while it is set, further delete clicks are ignored.
     */
    private boolean mIsRequesting = false;
    /**
     * Kept in sync with the list by the selection listener, and reset to false whenever editing
     * mode is entered.
     */
    private boolean mExistSelectedItems = false;

    private void doDelete() {
        // Cheap early exit before scanning the list: nothing is selected, or a delete is already
        // in flight.
        if (!mExistSelectedItems || mIsRequesting) {
            return;
        }

        // Snapshot of the selected books, taken before the dialog opens; this same list is sent
        // for deletion and logged afterwards.
        List<Book> selectedBookList = getSelectedList();
        if (selectedBookList.size() == 0) {
            return;
        }
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent == null) {
            return;
        }

        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(getActivity(), "cancelCollect"))
                .setContentText("确定删除吗？")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .onPositive((dialog, v) -> {
                    mIsRequesting = true;
                    novelHomeComponent.deleteDownloadBook(selectedBookList, result -> {
                        Utils.runOnUiThread(() -> {
                            AppToastUtil.showToast(getContext(), "删除成功");
                            // Ending edit mode makes the info presenter clear every selection and
                            // hide the edit bars, and makes this presenter show the title bar on
                            // the mine-download page.
                            mCallerContext.notifyEditingStatusUpdate(false);
                        });

                        logDeleteBtnClick(selectedBookList);
                        mIsRequesting = false;
                        return null;
                    }, throwable -> {
                        Utils.runOnUiThread(() -> {
                            AppToastUtil.showToast(getContext(), getContext().getString(R.string.delete_fail));
                        });
                        mIsRequesting = false;
                        return null;
                    });
                    // The title bar is restored right after the request is issued, without waiting
                    // for its result.
                    if (mCallerContext.mNovelDetailParam.isMineDownload) {
                        mTitleBarContainer.setVisibility(View.VISIBLE);
                    }
                })
                .show();
    }

    private List<Book> getSelectedList() {
        List<Book> result = new ArrayList<>();
        for (Book book : mCallerContext.mPageList.getItems()) {
            // A status of 1 marks a book as selected; the select-all toggle writes either 1 or 0.
            if (book.mDownloadSelectedStatus == 1) {
                result.add(book);
            }
        }
        return result;
    }

    private void logDeleteBtnClick(List<Book> selectedList) {
        List<String> idList = new ArrayList<>();
        List<String> novelNameList = new ArrayList<>();
        for (Book book : selectedList) {
            idList.add(book.id);
            novelNameList.add(book.name);
        }

        ConanLogReporter.logClickEvent(
                ClickMetaData
                        .obtain()
                        .setPageName("NOVEL_DOWNLOAD")
                        .setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON")
                        .setElementParams(ConanLogExpParam
                                .obtain()
                                .setNovelIdList(idList)
                                .setNovelNameList(novelNameList)
                                .build()));
    }

    private void updateTabStatusBySelectionStatus(boolean existSelectedItems) {
        mExistSelectedItems = existSelectedItems;
        // The cover view is shown only while no book is selected and is hidden as soon as one is.
        mCover.setVisibility(existSelectedItems ? View.GONE : View.VISIBLE);
    }

    private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            if (isEditing) {
                // Entering edit mode starts with no selection, so the cover is shown and the title
                // bar is hidden.
                mExistSelectedItems = false;
                updateTabStatusBySelectionStatus(mExistSelectedItems);
                mTitleBarContainer.setVisibility(View.GONE);
            } else if (mCallerContext.mNovelDetailParam.isMineDownload) {
                mTitleBarContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // Recomputed from scratch on every change: reset to false, then set at the first book
            // with status 1, where the scan stops.
            mExistSelectedItems = false;
            for (Book book : mCallerContext.mPageList.getItems()) {
                if (book.mDownloadSelectedStatus == 1) {
                    mExistSelectedItems = true;
                    break;
                }
            }

            updateTabStatusBySelectionStatus(mExistSelectedItems);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCollectDetailDeleteTab.setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCollectDetailDeleteTab = findViewById(R.id.ksad_novel_detail_delete_area);
        mCover = findViewById(R.id.theater_edit_tab_cover);
        mTitleBarContainer = findViewById(R.id.layout_title);
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils reports as fast clicks are dropped before any delete handling.
        if (ViewUtils.isFastClick()) {
            return;
        }

        if (mCollectDetailDeleteTab == v) {
            doDelete();
        }
    }
}
