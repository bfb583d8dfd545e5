/*
 * Drives the batch-delete tab shown while the novel collection list is in edit mode. It listens to
 * the shared caller context: entering edit mode resets the tab to its covered, inactive state, and
 * each selection change rescans the page list to decide whether that cover is shown. Tapping the
 * tab, when something is selected and no deletion is pending, opens a confirmation dialog. On
 * confirmation it asks the novel home component to delete the selected books. On success it leaves
 * edit mode and posts events announcing the deletion; on failure it shows an error toast.
 */
package com.kwai.theater.component.newmine.chase.novel.presenter;

import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailBatchEditPresenter extends NovelCollectDetailBasePresenter implements View.OnClickListener {
    private LinearLayout mCollectDetailDeleteTab;
    private View mCover;
    /**
     * True when at least one item in the page list has mCollectSelectStatus == 1. doDelete does
     * nothing while this is false.
     */
    private boolean mExistSelectedItems;
    /**
     * Set when the dialog starts a deletion and cleared in both the success and failure callbacks,
     * so repeated taps cannot start a second deletion before the first returns.
     */
    private boolean mIsRequesting;

    private EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            // Only entering edit mode resets the tab. Leaving edit mode leaves the cover and flag
            // as they were.
            if (isEditing) {
                NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
                NovelCollectDetailBatchEditPresenter.this.updateTabStatusBySelectionStatus(false);
            }
        }
    };

    private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // Recomputed from scratch on every change by scanning all items and stopping at the
            // first selected one. For example, with items whose statuses are 0, 1, 0, the loop
            // stops at the second item and the cover is hidden.
            NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
            for (Book book : NovelCollectDetailBatchEditPresenter.this.mCallerContext.mPageList.getItems()) {
                if (book.mCollectSelectStatus == 1) {
                    NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = true;
                    break;
                }
            }
            NovelCollectDetailBatchEditPresenter.this.updateTabStatusBySelectionStatus(NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems);
        }
    };

    private void doDelete() {
        if (this.mExistSelectedItems) {
            if (!this.mIsRequesting) {
                final List<Book> selectedUnCollectBooks = getSelectedUnCollectBooks();
                // Guards against the cached flag being stale, for example when the list changed
                // after the last selection notification.
                if (selectedUnCollectBooks.size() == 0) {
                    return;
                }
                final NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
                // If the component is not registered, the tap is silently ignored.
                if (novelHomeComponent == null) {
                    return;
                }
                SimpleDialog.showDialog(getActivity(), SimpleDialogConfig.obtain().setTitle("确定要删除吗？").setPositiveDesc("删除").setNegativeDesc("取消").setActionListener(actionCallBack -> {
                    // Marked before the request starts so that taps during the network call are
                    // rejected in doDelete.
                    this.mIsRequesting = true;
                    novelHomeComponent.deleteBooksShelf(selectedUnCollectBooks, code -> {
                        // Each callback reports its outcome to the dialog's action callback before
                        // clearing the in-flight flag. Only the success path logs the click.
                        actionCallBack.onActionResult(true);
                        logClick(selectedUnCollectBooks);
                        this.mIsRequesting = false;
                        return null;
                    }, tr -> {
                        actionCallBack.onActionResult(false);
                        this.mIsRequesting = false;
                        return null;
                    });
                }).setDialogListener(new SimpleDialogListenerAdapter() {
                    @Override
                    public void onConfirm(final boolean requestResult) {
                        // Posted to the UI thread because the thread delivering the dialog result
                        // is not known here, and toasts and listener updates touch views.
                        Utils.runOnUiThread(() -> {
                            if (requestResult) {
                                AppToastUtil.showToast(NovelCollectDetailBatchEditPresenter.this.getContext(),
                                        "删除成功");
                                // On success it posts a MineEditEvent for other screens, leaves
                                // edit mode locally, then broadcasts which books were removed so
                                // that holders of the bookshelf can drop them.
                                EventBus.getDefault().post(new MineEditEvent(false, "novel", "chase", false));
                                NovelCollectDetailBatchEditPresenter.this.mCallerContext.notifyEditingStatusUpdate(false);
                                EventBus.getDefault().post(new BookshelfDeleteEvent(selectedUnCollectBooks));
                            } else {
                                AppToastUtil.showToast(NovelCollectDetailBatchEditPresenter.this.getContext(),
                                        NovelCollectDetailBatchEditPresenter.this.getContext()
                                        .getString(R.string.delete_fail));
                            }
                        });
                    }
                }));
            }
        }
    }

    /**
     * Returns the selected books in page-list order. The list is empty, never null, when nothing
     * is selected.
     */
    private List<Book> getSelectedUnCollectBooks() {
        List<Book> selectedUnCollectBooks = new ArrayList();
        for (Book book : this.mCallerContext.mPageList.getItems()) {
            if (book.mCollectSelectStatus == 1) {
                selectedUnCollectBooks.add(book);
            }
        }
        return selectedUnCollectBooks;
    }

    private void logClick(List<Book> selectedUnCollectBooks) {
        // Ids and names are built in the same order, so index i in both lists refers to the same
        // book.
        List<String> ids = new ArrayList();
        List<String> names = new ArrayList();
        for (Book book : selectedUnCollectBooks) {
            ids.add(book.id);
            names.add(book.name);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON").setElementParams(ConanLogExpParam.obtain().setNovelIdList(ids).setNovelNameList(names).build()));
    }

    private void updateTabStatusBySelectionStatus(boolean selected) {
        // Also refreshes the cached flag, so callers that pass false (entering edit mode) clear it
        // too.
        this.mExistSelectedItems = selected;
        // The cover hides when something is selected,
        // exposing the delete tab.
        this.mCover.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Each add here is matched by a remove in onUnbind. Without that, the shared context would
        // keep calling a presenter that is no longer bound.
        this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
        this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
        this.mCollectDetailDeleteTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before the view check, which adds a second guard against
        // duplicate dialogs.
        if (!ViewUtils.isFastClick()) {
            if (this.mCollectDetailDeleteTab == view) {
                doDelete();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up in onCreate because onBind attaches the click listener to the delete
        // tab and the listeners toggle the cover.
        this.mCollectDetailDeleteTab = (LinearLayout) findViewById(R.id.ksad_novel_detail_delete_area);
        this.mCover = findViewById(R.id.theater_edit_tab_cover);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
        this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
    }
}
