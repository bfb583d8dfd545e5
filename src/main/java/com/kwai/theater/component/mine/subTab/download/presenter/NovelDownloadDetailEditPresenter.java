/*
 * Drives the delete tab of the download page while it is in editing mode. It listens on the caller
 * context: entering edit mode hides the title bar and puts a cover over the tab, and every
 * selection change rescans the books for mDownloadSelectedStatus 1 to show or hide that cover.
 * Tapping the tab asks for confirmation, then hands the selected books to
 * NovelHomeComponent.deleteDownloadBook; on success it toasts, posts a MineEditEvent and leaves
 * edit mode, and on failure it only toasts. mIsRequesting blocks a second delete while one is
 * pending.
 */
package com.kwai.theater.component.mine.subTab.download.presenter;

import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.download.mvp.NovelDownloadDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelDownloadDetailEditPresenter extends NovelDownloadDetailBasePresenter implements View.OnClickListener {

    private LinearLayout mCollectDetailDeleteTab;
    /**
     * Overlay on the delete tab: visible while nothing is selected, gone once any book is
     * selected.
     */
    private View mCover;

    /**
     * Cached result of the last selection scan; doDelete checks it before building the list.
     */
    private boolean mExistSelectedItems;

    /**
     * True from the dialog's positive click until either delete callback runs; doDelete returns
     * early while it is set.
     */
    private boolean mIsRequesting;

    private EditingStatusUpdateListener mEditingStatusUpdateListener;
    private ItemSelectionListener mItemSelectionListener;

    private View mTitleBarContainer;

    public NovelDownloadDetailEditPresenter() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailEditPresenter.class, "1")) {
            return;
        }

        mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
            @Override
            public void onEditingStatusUpdate(boolean isEditing) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, isEditing)) {
                    return;
                }
                if (isEditing) {
                    // Entering edit mode starts with no selection, so the cover goes back over the
                    // delete tab.
                    mExistSelectedItems = false;
                    updateTabStatusBySelectionStatus(false);
                    mTitleBarContainer.setVisibility(View.GONE);
                } else {
                    mTitleBarContainer.setVisibility(View.VISIBLE);
                }
            }
        };

        mItemSelectionListener = new ItemSelectionListener() {
            @Override
            public void onItemSelectionChanged() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                {
                    // Stops at the first selected book, since only whether one exists matters
                    // here, not the count.
                    mExistSelectedItems = false;
                    for (Book book : mCallerContext.mPageList.getItems()) {
                        if (book.mDownloadSelectedStatus == 1) {
                            mExistSelectedItems = true;
                            break;
                        }
                    }
                    updateTabStatusBySelectionStatus(mExistSelectedItems);
                }
            }
        };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailEditPresenter.class, "3")) {
            return;
        }
        super.onCreate();
        mCollectDetailDeleteTab = findViewById(R.id.ksad_novel_detail_delete_area);
        mCover = findViewById(R.id.theater_edit_tab_cover);
        mTitleBarContainer = findViewById(R.id.mine_download_title_bar);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailEditPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Paired with the removals in onUnbind, which stop this presenter from receiving updates
        // after the item is unbound.
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCollectDetailDeleteTab.setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailEditPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, NovelDownloadDetailEditPresenter.class, "8")) {
            return;
        }
        // Drops taps that ViewUtils.isFastClick reports as too soon after the previous one.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (mCollectDetailDeleteTab == view) {
            doDelete();
        }
    }

    private void doDelete() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailEditPresenter.class, "9")) {
            return;
        }
        // The cached flag skips the list scan when nothing is selected, and mIsRequesting keeps at
        // most one delete in flight.
        if (!mExistSelectedItems || mIsRequesting) {
            return;
        }
        // Captured once and reused by both the delete call and the log, so both see the same
        // books; if it is empty, no dialog is shown.
        final List<Book> selectedList = getSelectedList();
        if (selectedList.size() == 0) {
            return;
        }

        // Looked up before the dialog opens; the positive handler captures it.
        final NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        KSCenterDialog.Companion.applyStyle(
                R.style.style_alertdialog_standard,
                new KwaiDialogBuilder(getActivity(), "cancelCollect")
        ).setTitleText("要删除已下载小说吗？")
                .setContentText("删除后将无法恢复")
                .setPositiveText("删除")
                .setNegativeText("取消")
                .onPositive((dialog, which) -> {
                    // Set before the request is issued, so a tap while it is pending is ignored.
                    mIsRequesting = true;
                    component.deleteDownloadBook(selectedList, result -> {
                        // The toast, the event and the mode change are posted to the UI thread
                        // instead of running on the callback's thread.
                        Utils.runOnUiThread(() -> {
                            AppToastUtil.showToast(getContext(), "已删除");
                            EventBus.getDefault().post(
                                    new MineEditEvent(
                                            false,
                                            mCallerContext.mDetailParam.pageName,
                                            false
                                    )
                            );
                            // Leaving edit mode runs the registered editing listeners, which
                            // restore the title bar and reset every item's selection flag to 0.
                            mCallerContext.notifyEditingStatusUpdate(false);
                        });
                        logDeleteBtnClick(selectedList);
                        // Cleared in both callbacks, so a later delete is allowed whether this one
                        // succeeded or failed.
                        mIsRequesting = false;
                        return null;
                    }, exception -> {
                        Utils.runOnUiThread(() -> {
                            // On failure nothing else changes: edit mode and the selection stay as
                            // they were, so the user can tap delete again.
                            AppToastUtil.showToast(getContext(), getContext().getString(R.string.delete_fail));
                        });
                        mIsRequesting = false;
                        return null;
                    });

                    // Runs as soon as the request is issued, without waiting for either callback.
                    mTitleBarContainer.setVisibility(View.VISIBLE);
                })
                .show();
    }

    private List<Book> getSelectedList() {
        // PatchProxy.apply returns PatchProxyResult.class when it did not handle the call; any
        // other value is returned as the list.
        Object result = PatchProxy.apply(this, NovelDownloadDetailEditPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (List<Book>) result;
        }
        List<Book> selectedList = new ArrayList<>();
        for (Book book : mCallerContext.mPageList.getItems()) {
            // Example: flags 1, 0, 1 on three books give a list holding the first and third, in
            // page order.
            if (book.mDownloadSelectedStatus == 1) {
                selectedList.add(book);
            }
        }
        return selectedList;
    }

    /**
     * Builds parallel id and name lists, one index per book in the same order, and sends them in a
     * single click event for the batch delete button.
     */
    private void logDeleteBtnClick(List<Book> bookList) {
        if (PatchProxy.applyVoidOneRefs(bookList, this, NovelDownloadDetailEditPresenter.class, "7")) {
            return;
        }
        List<String> idList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (Book book : bookList) {
            idList.add(book.id);
            nameList.add(book.name);
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData
                        .obtain()
                        .setPageName("NOVEL_DOWNLOAD")
                        .setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setNovelIdList(idList)
                                        .setNovelNameList(nameList)
                                        .build()
                        )
        );
    }

    private void updateTabStatusBySelectionStatus(boolean isSelected) {
        if (PatchProxy.applyVoidBoolean(NovelDownloadDetailEditPresenter.class, "6", this, isSelected)) {
            return;
        }
        // Keeps the cached flag in step with what the cover shows.
        mExistSelectedItems = isSelected;
        // GONE uncovers the tab when something is selected; VISIBLE puts the cover back over it
        // when nothing is.
        mCover.setVisibility(isSelected ? View.GONE : View.VISIBLE);
    }
}
