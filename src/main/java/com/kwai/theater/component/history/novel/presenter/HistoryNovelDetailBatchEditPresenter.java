/*
 * Drives the bottom bar of the novel history list in batch edit mode. A collect tab adds the
 * selected books to the bookshelf, and a delete tab removes them from history after a confirmation
 * dialog. Selection is read from the page list items by their mHistorySelectedStatus, and a cover
 * view is shown while nothing is selected. Listeners are registered in the shared caller context
 * on bind and removed on unbind, and views are found in onCreate, which has to run before onBind.
 * A successful collect or delete leaves edit mode through notifyEditingStatusUpdate(false), and
 * mIsRequesting blocks new clicks while a request is pending.
 */
package com.kwai.theater.component.history.novel.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.BookRequestInfo;
import com.kwai.theater.component.model.request.novel.BrowseRecordParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryNovelDetailBatchEditPresenter extends HistoryNovelDetailBasePresenter {
    private LinearLayout mHistoryDetailCollectionTab;
    private LinearLayout mHistoryDetailDeleteTab;
    /**
     * Visible when no book is selected and gone otherwise, as set by
     * updateTabStatusBySelectionStatus.
     */
    private View mCover;
    /**
     * Cached result of the last selection scan. Clicks on either tab are ignored while it is
     * false.
     */
    private boolean mExistSelectedItems;
    /**
     * True from the start of a collect or a confirmed delete until its success or failure
     * callback, so a second click is ignored in between.
     */
    private boolean mIsRequesting;

    private EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            // Entering edit mode resets the bar to nothing selected, while leaving edit mode
            // leaves the bar state untouched.
            if (isEditing) {
                mExistSelectedItems = false;
                updateTabStatusBySelectionStatus(mExistSelectedItems);
            }
        }
    };

    /**
     * Builds a new list of the page items whose mHistorySelectedStatus is 1, in list order. The
     * list is empty when none match.
     */
    private List<Book> getSelectedBookInfos() {
        List<Book> list = new ArrayList<>();
        for (Book book : mCallerContext.mPageList.getItems()) {
            if (book.mHistorySelectedStatus == 1) {
                list.add(book);
            }
        }
        return list;
    }

    /**
     * Logs one click event for the whole batch, with the id and name lists in the same order as
     * selectedBooks. The first book supplies the base metadata, so callers pass a non-empty list.
     */
    private void handleClickEvent(List<Book> selectedBooks, boolean isCollect) {
        List<String> idList = new ArrayList<>();
        for (Book book : selectedBooks) {
            idList.add(book.id);
        }
        List<String> nameList = new ArrayList<>();
        for (Book book : selectedBooks) {
            nameList.add(book.name);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(selectedBooks.get(0))
                .setElementName(isCollect ? "NOVEL_BATCH_COLLECT_NOVEL_BUTTON" : "NOVEL_BATCH_DELETE_NOVEL_BUTTON")
                .setPageName("NOVEL_HISTORY")
                .setPageParams(
                        ConanLogExpParam.obtain()
                                .setSource(mCallerContext.mHistoryDetailParam.enterSource)
                                .build())
                .setElementParams(ConanLogExpParam.obtain()
                        .setNovelIdList(idList)
                        .setNovelNameList(nameList)
                        .build()));
    }

    private void handleCollectTaskEvent(boolean isOk) {
        // getSelectedBookInfos rescans the items on each call here. This early return keeps the
        // get(0) below from failing on an empty selection.
        if (getSelectedBookInfos().size() == 0) {
            return;
        }
        List<String> novelIdList = new ArrayList<>();
        for (Book book : getSelectedBookInfos()) {
            novelIdList.add(book.id);
        }
        // Success and failure are logged under different event types, 7 and 8, with the same
        // action name.
        int eventType = 7;
        if (!isOk) eventType = 8;

        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.action2 = "NOVEL_COLLECT_RESULT";
        elementPackage.params = ConanLogExpParam.obtain()
                .setNovelIdList(novelIdList)
                .setButtonResult("collect")
                .build();
        ConanLogReporter.logTaskEvent(getSelectedBookInfos().get(0), LogEventBuilder.TaskEventBuilder
                .newBuilder(eventType, "NOVEL_COLLECT_RESULT")
                .setElementPackage(elementPackage));
    }

    @Override
    public void onBind() {
        super.onBind();
        // Registration happens on every bind and is undone in onUnbind, so bind and unbind must
        // stay paired, or the lists collect duplicate entries.
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mHistoryDetailCollectionTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three checks must pass: something is selected, no request is pending, and
                // the click is not a fast repeat.
                if (mExistSelectedItems && !mIsRequesting && !ViewUtils.isFastClick()) {
                    List<Book> list = getSelectedBookInfos();
                    // The selection is rescanned here, and an empty result stops the click even
                    // when the cached flag is true.
                    if (list.size() == 0) return;
                    // The flag is set before the component lookup and cleared again when the
                    // component is missing.
                    mIsRequesting = true;
                    handleClickEvent(list, true);
                    NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
                    if (component == null) {
                        mIsRequesting = false;
                        return;
                    }
                    // On success the context leaves edit mode, a toast is shown, the collect
                    // result is logged and the request flag is cleared. On failure only the toast,
                    // the log and the flag change, so edit mode and the selection remain.
                    component.addBooksShelf(list,
                            (books, order) -> {
                                mCallerContext.notifyEditingStatusUpdate(false);
                                AppToastUtil.showToast(getContext(), getContext().getString(R.string.collect_success));
                                handleCollectTaskEvent(true);
                                mIsRequesting = false;
                                return null;
                            },
                            throwable -> {
                                AppToastUtil.showToast(getContext(), getContext().getString(R.string.collect_fail));
                                handleCollectTaskEvent(false);
                                mIsRequesting = false;
                                return null;
                            });
                }
            }
        }));
        mHistoryDetailDeleteTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExistSelectedItems && !mIsRequesting && !ViewUtils.isFastClick()) {
                    List<Book> list = getSelectedBookInfos();
                    if (list.size() == 0) return;
                    // Unlike the collect tab, no click is logged and no request flag is set until
                    // the user confirms in the dialog.
                    NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
                    if (component == null) return;
                    KSCenterDialog.Companion.applyStyle(
                            R.style.style_alertdialog_standard,
                            new KwaiDialogBuilder(getActivity(), "clearWatchHistory")
                    )
                            .setContentText("确定要删除浏览历史吗？")
                            .setPositiveText("确定")
                            .setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel))
                            .onPositive((dialog, clickedView) -> {
                                // The list captured at click time is what gets deleted, even if
                                // the selection changes while the dialog is open.
                                handleClickEvent(list, false);
                                mIsRequesting = true;
                                List<Long> bookIds = new ArrayList<>();
                                for (Book book : list) {
                                    bookIds.add(book.bookId());
                                }
                                BookParam param = new BookParam();
                                param.browseRecordParam = new BrowseRecordParam();
                                // One record of type 1 is built per selected book, in the same
                                // order as list.
                                List<BookRequestInfo> recordList = new ArrayList<>();
                                for (Long bookId : bookIds) {
                                    BookRequestInfo info = new BookRequestInfo();
                                    info.setBookId(bookId);
                                    info.setType(1);
                                    recordList.add(info);
                                }
                                param.browseRecordParam.setRecordList(recordList);
                                // The success callback posts the toast and the edit-mode exit to
                                // the UI thread, and clears the request flag directly inside the
                                // callback.
                                component.deleteHistoryBooks(list,
                                        count -> {
                                            Utils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppToastUtil.showToast(getContext(), "删除成功");
                                                    mCallerContext.notifyEditingStatusUpdate(false);
                                                }
                                            });
                                            mIsRequesting = false;
                                            return null;
                                        },
                                        throwable -> {
                                            // On failure only a toast is shown, so edit mode and
                                            // the selection stay as they were.
                                            AppToastUtil.showToast(getContext(), getContext().getString(R.string.delete_fail));
                                            mIsRequesting = false;
                                            return null;
                                        }
                                );
                            })
                            .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                            .setCanceledOnTouchOutside(true)
                            .show();
                }
            }
        }));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up once here. onBind and the listeners use them, so onCreate has to run
        // first.
        mHistoryDetailCollectionTab = findViewById(R.id.ksad_history_detail_collection_area);
        mHistoryDetailDeleteTab = findViewById(R.id.ksad_history_detail_delete_area);
        mCover = findViewById(R.id.theater_edit_tab_cover);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the same instances that were added in onBind stops this presenter from
        // receiving events after unbind.
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    }

    private void updateTabStatusBySelectionStatus(boolean existSelectedItems) {
        // Keeps the cached flag in step with the cover. For example, true hides the cover with
        // GONE, and false shows it.
        mExistSelectedItems = existSelectedItems;
        mCover.setVisibility(mExistSelectedItems ? View.GONE : View.VISIBLE);
    }

    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // A single book with status 1 is enough, since the scan stops at the first one. An
            // empty item list gives false.
            mExistSelectedItems = false;
            for (Book book : mCallerContext.mPageList.getItems()) {
                if (book.mHistorySelectedStatus == 1) {
                    mExistSelectedItems = true;
                    break;
                }
            }
            updateTabStatusBySelectionStatus(mExistSelectedItems);
        }
    };

}
