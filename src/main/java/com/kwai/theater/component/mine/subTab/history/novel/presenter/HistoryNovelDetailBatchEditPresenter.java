/*
 * Drives the bottom edit bar of the novel history page: a collect button adds the selected books
 * to the shelf, and a delete button removes them from history after a confirmation dialog.
 * Selection is read from each book's history selected status on the shared page list. Listeners
 * registered on the caller context keep a cover view over the bar whenever nothing is selected. A
 * requesting flag blocks a second submission until the component reports success or failure. Both
 * actions log a click event, and collect also logs its result. Success on either posts an edit
 * event and ends editing mode.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.BookRequestInfo;
import com.kwai.theater.component.model.request.novel.BrowseRecordParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryNovelDetailBatchEditPresenter extends HistoryNovelDetailBasePresenter {

    /**
     * Whether at least one book on the page list is marked selected; the buttons ignore clicks
     * while it is false.
     */
    private boolean mExistSelectedItems;

    /**
     * Set while a collect or delete call is in flight and cleared in that call's callbacks, so
     * repeated taps cannot start a second call.
     */
    private boolean mIsRequesting;
    /**
     * Overlay on the edit bar, visible while no book is selected.
     */
    private View mCover;
    private LinearLayout mHistoryDetailCollectionTab;
    private LinearLayout mHistoryDetailDeleteTab;
    private ImageView mEditDeleteIcon;

    private EditingStatusUpdateListener mEditingStatusUpdateListener =
            willBeEditing -> {
                if (willBeEditing) {
                    mExistSelectedItems = false;
                    updateTabStatusBySelectionStatus(mExistSelectedItems);
                }
            };

    private ItemSelectionListener mItemSelectionListener =
            () -> {
                mExistSelectedItems = false;
                for (Book book : mCallerContext.mPageList.getItems()) {
                    // Status 1 is the only value treated as selected, here and in
                    // getSelectedBookInfos.
                    if (book.mHistorySelectedStatus == 1) {
                        mExistSelectedItems = true;
                        break;
                    }
                }
                updateTabStatusBySelectionStatus(mExistSelectedItems);
            };

    /**
     * Returns the books whose status is 1, in page list order; the list is empty when none are
     * selected.
     */
    private List<Book> getSelectedBookInfos() {
        List<Book> selectedBookIds = new ArrayList<>();
        for (Book book : mCallerContext.mPageList.getItems()) {
            if (book.mHistorySelectedStatus == 1) {
                selectedBookIds.add(book);
            }
        }
        return selectedBookIds;
    }

    /**
     * Logs one click event for collect or delete, with parallel id and name lists of the chosen
     * books. The first book supplies the event's base data, so the list must not be empty, which
     * both callers check.
     */
    private void handleClickEvent(List<Book> selectedIds, boolean isCollect) {
        List<String> bookIdListChoose = new ArrayList<>();
        for (Book n : selectedIds) {
            bookIdListChoose.add(n.id);
        }
        List<String> bookNameListChoose = new ArrayList<>();
        for (Book n : selectedIds) {
            bookNameListChoose.add(n.name);
        }
        // The element name tells collect from delete, and the page params mark the tap as coming
        // from the bottom bar.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(selectedIds.get(0))
                .setElementName(isCollect ? "NOVEL_BATCH_COLLECT_NOVEL_BUTTON" : "NOVEL_BATCH_DELETE_NOVEL_BUTTON")
                .setPageName("NOVEL_HISTORY")
                .setPageParams(
                        ConanLogExpParam.obtain()
                                .setSource("BOTTOM")
                                .build()
                )
                .setElementParams(
                        ConanLogExpParam.obtain()
                                .setNovelIdList(bookIdListChoose)
                                .setNovelNameList(bookNameListChoose)
                                .build()
                )
        );
    }

    /**
     * Logs the collect result as a task event with the ids of the books selected when the callback
     * runs, not the snapshot passed to addBooksShelf; if nothing is selected by then, nothing is
     * logged.
     */
    private void handleCollectTaskEvent(boolean success) {
        if (getSelectedBookInfos().size() == 0) {
            return;
        }
        List<String> bookIdList = new ArrayList<>();
        for (Book n : getSelectedBookInfos()) {
            bookIdList.add(n.id);
        }

        // Success and failure are reported under two different task types.
        int taskTypa = success ? 7 : 8;
        ClientEvent.ElementPackage eleP = new ClientEvent.ElementPackage();
        eleP.action2 = "NOVEL_COLLECT_RESULT";
        // The element package carries the book ids and a collect button result for the task event.
        eleP.params = ConanLogExpParam.obtain()
                .setNovelIdList(bookIdList)
                .setButtonResult("collect")
                .build();
        ConanLogReporter.logTaskEvent(
                getSelectedBookInfos().get(0),
                LogEventBuilder.TaskEventBuilder.newBuilder(
                        taskTypa,
                        "NOVEL_COLLECT_RESULT"
                ).setElementPackage(eleP)
        );
    }

    /**
     * Stores the given flag and shows the cover only when it is false; for example, false after
     * entering editing mode gives a visible cover, and true after the first selection hides it.
     */
    private void updateTabStatusBySelectionStatus(boolean noItemSelected) {
        mExistSelectedItems = noItemSelected;
        mCover.setVisibility(mExistSelectedItems ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBind() {
        // Uses the tabs found in onCreate, so onCreate must run first; the listeners added here
        // are removed in onUnbind so the caller context stops calling into this presenter once it
        // is unbound.
        super.onBind();

        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);

        mHistoryDetailCollectionTab.setOnClickListener(
                new DuplicatedClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores taps when nothing is selected, when a request is
                                // pending, or when the tap follows too closely on the previous
                                // one.
                                if (!mExistSelectedItems || mIsRequesting || ViewUtils.isFastClick()) {
                                    return;
                                }
                                List<Book> selectedBooks = getSelectedBookInfos();
                                // Rechecks the page list itself, so an empty selection never
                                // reaches handleClickEvent, which reads its first element.
                                if (selectedBooks.size() == 0) {
                                    return;
                                }
                                // The flag is set before the component lookup and cleared again
                                // when the component is missing.
                                mIsRequesting = true;
                                handleClickEvent(selectedBooks, true);
                                NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
                                if (component == null) {
                                    mIsRequesting = false;
                                    return;
                                }
                                // On success, the edit event tells listeners of this page name to
                                // leave editing, the caller context is told editing ended, a toast
                                // confirms, and the result is logged before the flag clears. On
                                // failure, only the toast and the log run before the flag clears.
                                component.addBooksShelf(
                                        selectedBooks,
                                        (books, alertText) -> {
                                            EventBus.getDefault()
                                                    .post(
                                                            new MineEditEvent(
                                                                    false, mCallerContext.mDetailParam.pageName, false));
                                            mCallerContext.notifyEditingStatusUpdate(false);
                                            AppToastUtil.showToast(
                                                    getContext(), getContext().getString(R.string.collect_success));
                                            handleCollectTaskEvent(true);
                                            mIsRequesting = false;
                                            return null;
                                        },
                                        e -> {
                                            AppToastUtil.showToast(
                                                    getContext(), getContext().getString(R.string.collect_fail));
                                            handleCollectTaskEvent(false);
                                            mIsRequesting = false;
                                            return null;
                                        }
                                );
                            }
                        }
                )
        );

        mHistoryDetailDeleteTab.setOnClickListener(
                new DuplicatedClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same gate as collect, but the flag is not set here, so it stays
                                // clear while the dialog is open and only blocks once deletion is
                                // confirmed.
                                if (!mExistSelectedItems || mIsRequesting || ViewUtils.isFastClick()) {
                                    return;
                                }
                                List<Book> selectedBooks = getSelectedBookInfos();
                                if (selectedBooks.size() == 0) {
                                    return;
                                }

                                // Without the novel component, no dialog is shown.
                                NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
                                if (component == null) {
                                    return;
                                }

                                // The dialog closes on an outside touch; only the positive button
                                // starts deletion, and it acts on the books selected when the
                                // delete tab was tapped.
                                KSCenterDialog.Companion.applyStyle(
                                        R.style.style_alertdialog_standard,
                                        new KwaiDialogBuilder(getActivity(), "clearWatchHistory")
                                ).setTitleText("要删除阅读历史吗？")
                                        .setContentText("删除后将无法恢复")
                                        .setPositiveText("删除")
                                        .setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel))
                                        .onPositive(
                                                (dialog, view1) -> {
                                                    handleClickEvent(selectedBooks, false);

                                                    mIsRequesting = true;
                                                    List<Long> bookIds = new ArrayList<>();
                                                    for (Book n : selectedBooks) {
                                                        // Each book's numeric id comes from bookId(), while
                                                        // collect and logging use the string id field.
                                                        bookIds.add(n.bookId());
                                                    }

                                                    BookParam param = new BookParam();
                                                    param.browseRecordParam = new BrowseRecordParam();
                                                    List<BookRequestInfo> recordList = new ArrayList<>();
                                                    for (final Long val : bookIds) {
                                                        BookRequestInfo info = new BookRequestInfo();
                                                        info.setBookId(val);
                                                        info.setType(1);
                                                        recordList.add(info);
                                                    }
                                                    param.browseRecordParam.setRecordList(recordList);

                                                    component.deleteHistoryBooks(
                                                            selectedBooks,
                                                            r -> {
                                                                // The success callback moves the toast, the edit
                                                                // event and the editing-status update onto the UI
                                                                // thread, while the flag is cleared right away on
                                                                // the thread that ran the callback.
                                                                Utils.runOnUiThread(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                AppToastUtil.showToast(getContext(), "已删除");
                                                                                EventBus.getDefault()
                                                                                        .post(
                                                                                                new MineEditEvent(
                                                                                                        false, mCallerContext.mDetailParam.pageName, false));
                                                                                mCallerContext.notifyEditingStatusUpdate(false);
                                                                            }
                                                                        }
                                                                );
                                                                mIsRequesting = false;
                                                                return null;
                                                            },
                                                            e -> {
                                                                // On failure only a toast is shown and the flag
                                                                // cleared; editing mode and the selection stay as
                                                                // they were.
                                                                AppToastUtil.showToast(getContext(), getContext().getString(R.string.delete_fail));
                                                                mIsRequesting = false;
                                                                return null;
                                                            }
                                                    );
                                                }
                                        )
                                        .setBackground(
                                                new ColorDrawable(
                                                        Color.parseColor("#80000000")
                                                )
                                        )
                                        .setCanceledOnTouchOutside(true)
                                        .show();
                            }
                        }
                )
        );
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Looks up the bar's views and styles the delete label and icon once, before onBind
        // attaches click handlers to these views.
        mHistoryDetailCollectionTab = findViewById(R.id.ksad_history_detail_collection_area);
        mHistoryDetailDeleteTab = findViewById(R.id.ksad_history_detail_delete_area);
        mCover = findViewById(R.id.theater_edit_tab_cover);

        mEditDeleteIcon = findViewById(R.id.edit_delete_icon);
        TextView editDeleteTv = findViewById(R.id.edit_delete_tv);
        editDeleteTv.setTextColor(Color.parseColor("#FE3666"));
        mEditDeleteIcon.setImageResource(R.drawable.mine_bottom_delete_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Removes exactly the listener instances added in onBind.
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    }
}
