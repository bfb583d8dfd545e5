/*
 * Runs the collect and delete bar of the novel history page in batch-edit mode. On bind it
 * registers with the caller context to hear when editing starts and when the selection changes. It
 * then rescans the page list for books whose selection status is 1 and shows a cover over the bar
 * while none is selected. The collect tab adds the selected books to the shelf; the delete tab
 * asks for confirmation and then deletes their history. Both log a click and block further taps
 * through mIsRequesting while the call runs. On success both post a MineEditEvent and end editing
 * through the caller context.
 */
package com.kwai.theater.component.newmine.history.novel.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.model.request.novel.BookRequestInfo;
import com.kwai.theater.component.model.request.novel.BrowseRecordParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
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

    private LinearLayout mHistoryDetailCollectionTab;
    private LinearLayout mHistoryDetailDeleteTab;
    /**
     * Records whether any item is selected. Both tab clicks return early while it is false, and
     * updateTabStatusBySelectionStatus keeps it in step with the cover.
     */
    private boolean mExistSelectedItems;

    private EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean editingStatus) {
            // Only entering edit mode resets the bar, so a new session starts with nothing counted
            // as selected and the cover shown. Leaving edit mode changes nothing here.
            if (editingStatus) {
                mExistSelectedItems = false;
                updateTabStatusBySelectionStatus(mExistSelectedItems);
            }
        }
    };
    private View mCover;

    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // Rescans every loaded book and stops at the first with status 1; for example,
            // statuses 0, 1, 0 set the flag on the second item.
            mExistSelectedItems = false;
            for (Book bookInfo : mCallerContext.mPageList.getItems()) {
                if (bookInfo.mHistorySelectedStatus == 1) {
                    mExistSelectedItems = true;
                    break;
                }
            }
            updateTabStatusBySelectionStatus(mExistSelectedItems);
        }
    };
    /**
     * True from the start of a collect or a confirmed delete until its callback runs, so a second
     * tap cannot start a parallel request.
     */
    private boolean mIsRequesting;

    /**
     * Builds a new list on each call from the current page items, so repeated calls reflect any
     * selection changes in between.
     */
    private List<Book> getSelectedBookInfos() {
        List<Book> selectedInfos = new ArrayList<>();
        for (Book bookInfo : mCallerContext.mPageList.getItems()) {
            if (bookInfo.mHistorySelectedStatus == 1) {
                selectedInfos.add(bookInfo);
            }
        }
        return selectedInfos;
    }

    /**
     * Logs one click for the whole batch, attributed to the first selected book, with ids and
     * names in matching order. selectedInfos must not be empty because of get(0); both click paths
     * check this beforehand.
     */
    private void handleClickEvent(List<Book> selectedInfos, boolean isCollectButton) {
        List<String> novelIdList = new ArrayList<>();
        for (Book bookInfo : selectedInfos) {
            novelIdList.add(bookInfo.id);
        }

        List<String> novelNameList = new ArrayList<>();
        for (Book bookInfo : selectedInfos) {
            novelNameList.add(bookInfo.name);
        }

        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(selectedInfos.get(0))
                        .setElementName(isCollectButton ? "NOVEL_BATCH_COLLECT_NOVEL_BUTTON" : "NOVEL_BATCH_DELETE_NOVEL_BUTTON")
                        .setPageName("NOVEL_HISTORY")
                        .setPageParams(ConanLogExpParam.obtain().setSource(mCallerContext.mHistoryDetailParam.enterSource).build())
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setNovelIdList(novelIdList)
                                        .setNovelNameList(novelNameList)
                                        .build())
        );
    }

    /**
     * Reads the selection again from the page list rather than using the list that was sent, and
     * logs nothing if that selection is now empty.
     */
    private void handleCollectTaskEvent(boolean isCollectSuccess) {
        if (getSelectedBookInfos().size() == 0) {
            return;
        }
        List<String> novelIdList = new ArrayList<>();
        for (Book bookInfo : getSelectedBookInfos()) {
            novelIdList.add(bookInfo.id);
        }

        // Task type 7 is logged after a successful collect and 8 after a failed one.
        int taskType = isCollectSuccess ? 7 : 8;
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.action2 = "NOVEL_COLLECT_RESULT";
        elementPackage.params = ConanLogExpParam
                .obtain()
                .setNovelIdList(novelIdList)
                .setButtonResult("collect")
                .build();

        ConanLogReporter.logTaskEvent(
                getSelectedBookInfos().get(0),
                LogEventBuilder.TaskEventBuilder.newBuilder(taskType, "NOVEL_COLLECT_RESULT")
                        .setElementPackage(elementPackage)
        );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHistoryDetailCollectionTab = (LinearLayout) findViewById(R.id.ksad_history_detail_collection_area);
        mHistoryDetailDeleteTab = (LinearLayout) findViewById(R.id.ksad_history_detail_delete_area);
        mCover = findViewById(R.id.theater_edit_tab_cover);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Listeners go into the shared lists on each bind and come out in onUnbind. Bind and
        // unbind must pair up, or events reach this presenter twice.
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mHistoryDetailCollectionTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while nothing is selected, while a request is in flight, or
                // when they follow the last tap too quickly.
                if (!mExistSelectedItems || mIsRequesting || ViewUtils.isFastClick()) {
                    return;
                }

                // 先判断是否存在选中的数据
                final List<Book> selectedInfos = getSelectedBookInfos();
                // Checks the live items again, because the flag is only refreshed by selection and
                // editing events.
                if (selectedInfos.size() == 0) {
                    return;
                }
                // The flag is set before the component lookup and cleared again when no component
                // is found.
                mIsRequesting = true;
                handleClickEvent(selectedInfos, true);
                final NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
                if (novelHomeComponent == null) {
                    mIsRequesting = false;
                    return;
                }
                // On success the event bus and the caller context both learn that editing has
                // ended. After that the result is logged and the busy flag cleared.
                novelHomeComponent.addBooksShelf(selectedInfos, (books, ignored) -> {
                    EventBus.getDefault().post(new MineEditEvent(false, "novel", "history", false));
                    mCallerContext.notifyEditingStatusUpdate(false);
                    AppToastUtil.showToast(getContext(), getContext().getString(R.string.collect_success));
                    handleCollectTaskEvent(true);
                    mIsRequesting = false;
                    return null;
                }, throwable -> {
                    AppToastUtil.showToast(getContext(), getContext().getString(R.string.collect_fail));
                    handleCollectTaskEvent(false);
                    mIsRequesting = false;
                    return null;
                });
            }
        }));
        mHistoryDetailDeleteTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mExistSelectedItems || mIsRequesting || ViewUtils.isFastClick()) {
                    return;
                }
                final List<Book> selectedInfos = getSelectedBookInfos();
                if (selectedInfos.size() == 0) {
                    return;
                }
                // Unlike the collect tab, the delete tab checks for the component before showing
                // anything, and it never sets the busy flag in that case.
                final NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
                if (novelHomeComponent == null) {
                    return;
                }
                // Nothing is deleted or logged until the positive button is pressed; cancelling or
                // touching outside only closes the dialog.
                KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard,
                        new KwaiDialogBuilder(getActivity(), "clearWatchHistory"))
                        .setContentText("确定要删除浏览历史吗？")
                        .setPositiveText("确定").setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel)).onPositive((dialog, view) -> {
                            handleClickEvent(selectedInfos, false);
                            // The busy flag is set only once the user confirms, so an open dialog
                            // does not count as a running request.
                            mIsRequesting = true;

                            List<Long> selectedBookIds = new ArrayList<>();
                            for (Book selectedInfo : selectedInfos) {
                                selectedBookIds.add(selectedInfo.bookId());
                            }
                            BookParam bookParam = new BookParam();
                            bookParam.browseRecordParam = new BrowseRecordParam();
                            List<BookRequestInfo> bookRequestInfos = new ArrayList<>();
                            for (Long bId : selectedBookIds) {
                                BookRequestInfo bookRequestInfo = new BookRequestInfo();
                                bookRequestInfo.setBookId(bId);
                                bookRequestInfo.setType(1);
                                bookRequestInfos.add(bookRequestInfo);
                            }
                            bookParam.browseRecordParam.setRecordList(bookRequestInfos);

                            // Deletes the list captured when the tab was tapped, even if the
                            // selection changed while the dialog was open.
                            novelHomeComponent.deleteHistoryBooks(selectedInfos, status -> {
                                // The success toast, the event and the edit-mode exit are posted
                                // to the UI thread. The busy flag below is cleared at once, on the
                                // callback's own thread.
                                Utils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppToastUtil.showToast(getContext(), "删除成功");
                                        EventBus.getDefault().post(new MineEditEvent(false, "novel", "history", false));
                                        mCallerContext.notifyEditingStatusUpdate(false);
                                    }
                                });
                                mIsRequesting = false;
                                return null;
                            }, throwable -> {
                                AppToastUtil.showToast(getContext(), getContext().getString(R.string.delete_fail));
                                mIsRequesting = false;
                                return null;
                            });
                        }).setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                        .setCanceledOnTouchOutside(true).show();
            }
        }));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Only the caller-context listeners are removed; the click listeners stay on the tab
        // views.
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    }


    private void updateTabStatusBySelectionStatus(boolean exist) {
        mExistSelectedItems = exist;
        // The cover is hidden when something is selected and shown otherwise.
        mCover.setVisibility(exist ? View.GONE : View.VISIBLE);
    }
}
