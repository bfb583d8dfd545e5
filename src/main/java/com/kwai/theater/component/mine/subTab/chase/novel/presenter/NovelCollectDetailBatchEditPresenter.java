/*
 * Drives the batch-delete tab of the collected-novels edit mode. In onBind, two listeners join the
 * shared caller context and keep mExistSelectedItems matching whether any loaded book has
 * mCollectSelectStatus 1. They also show or hide a cover view over the tab. A click on the delete
 * area opens a confirmation dialog; on confirm, the selected books go to
 * NovelHomeComponent.deleteBooksShelf. On success it posts edit-exit and bookshelf-delete events,
 * ends editing and logs the click. onCreate must run before onBind, since onBind attaches the
 * click listener to the view found in onCreate.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailBasePresenter;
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
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailBatchEditPresenter extends NovelCollectDetailBasePresenter
        implements View.OnClickListener {

    private LinearLayout mCollectDetailDeleteTab;
    /**
     * Laid over the delete tab: visible while nothing is selected and gone once at least one book
     * is selected, as set by updateTabStatusBySelectionStatus.
     */
    private View mCover;

    /**
     * True when at least one loaded book has mCollectSelectStatus 1; doDelete does nothing while
     * it is false.
     */
    private boolean mExistSelectedItems;
    /**
     * Set when the user confirms deletion and cleared in both the success and failure callbacks,
     * so a click during the request is ignored.
     */
    private boolean mIsRequesting;

    private EditingStatusUpdateListener mEditingStatusUpdateListener;
    private ItemSelectionListener mItemSelectionListener;

    public NovelCollectDetailBatchEditPresenter() {
        // Each method here first hands its call to PatchProxy and runs its own body only when that
        // call returns false, or for getSelectedUnCollectBooks when it returns
        // PatchProxyResult.class.
        if (!PatchProxy.applyVoid(this, NovelCollectDetailBatchEditPresenter.class, "1")) {

            this.mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
                @Override
                public void onEditingStatusUpdate(boolean b) {
                    // Only a true value, entering edit mode, resets state: selection is treated as
                    // empty, so the cover shows until a book is picked; a false value changes
                    // nothing here.
                    if (!PatchProxy.applyVoidBoolean(getClass(), "1", this, b)
                            && b) {
                        NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
                        NovelCollectDetailBatchEditPresenter.this.updateTabStatusBySelectionStatus(false);
                    }
                }
            };
            this.mItemSelectionListener = new ItemSelectionListener() {
                @Override
                public void onItemSelectionChanged() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        // Rescans the whole page list on each selection change and stops at the
                        // first selected book; an empty list leaves the flag false and shows the
                        // cover.
                        NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
                        Iterator iterator = NovelCollectDetailBatchEditPresenter.this.mCallerContext.mPageList.getItems().iterator();

                        while (iterator.hasNext()) {
                            Book book = (Book) iterator.next();
                            if (book.mCollectSelectStatus == 1) {
                                NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems = true;
                                break;
                            }
                        }

                        NovelCollectDetailBatchEditPresenter.this.updateTabStatusBySelectionStatus(NovelCollectDetailBatchEditPresenter.this.mExistSelectedItems);
                    }

                }
            };
        }
    }

    private void doDelete() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailBatchEditPresenter.class, "9")) {
            // Both checks come before the dialog, so no dialog opens with nothing selected or
            // while a delete request is still pending.
            if (this.mExistSelectedItems && !this.mIsRequesting) {
                final List<Book> selectedUnCollectBooks = this.getSelectedUnCollectBooks();
                // Selection is re-read from the page list; if it is empty despite the flag, the
                // method returns without showing a dialog.
                if (selectedUnCollectBooks.size() == 0) {
                    return;
                }

                final NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
                KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(this.getActivity(), "cancelCollect")).setTitleText("要删除已收藏小说吗？")
                        .setContentText("同账号其他设备将同步删除")
                        .setPositiveText("删除")
                        .setNegativeText(this.getContext().getString(R.string.dialog_collect_remove_cancel)).onPositive((dialog, view) -> {
                            // Set only inside the positive callback, so dismissing the dialog with
                            // the negative button leaves the presenter free to try again.
                            this.mIsRequesting = true;
                            component.deleteBooksShelf(selectedUnCollectBooks, (o) -> {
                                AppToastUtil.showToast("已删除");
                                // On success the order is: toast, post a MineEditEvent with
                                // editing false, tell local listeners editing ended, broadcast the
                                // deleted books, log, then release the request flag.
                                EventBus.getDefault().post(new MineEditEvent(false, this.mCallerContext.mDetailParam.pageName, false));
                                this.mCallerContext.notifyEditingStatusUpdate(false);
                                EventBus.getDefault().post(new BookshelfDeleteEvent(selectedUnCollectBooks));
                                this.logClick(selectedUnCollectBooks);
                                this.mIsRequesting = false;
                                return null;
                            }, (throwable) -> {
                                AppToastUtil.showToast("删除失败，请重试");
                                this.mIsRequesting = false;
                                return null;
                            });

                        }).setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                        .setCanceledOnTouchOutside(false).show();
            }
        }
    }

    /**
     * Collects books whose mCollectSelectStatus is 1 in page-list order; returns an empty list
     * when none are selected or the page list is empty.
     */
    private List<Book> getSelectedUnCollectBooks() {
        Object result = PatchProxy.apply(this, NovelCollectDetailBatchEditPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        } else {
            List<Book> list = new ArrayList();
            Iterator iterator = this.mCallerContext.mPageList.getItems().iterator();
            while (iterator.hasNext()) {
                Book book = (Book) iterator.next();
                if (book.mCollectSelectStatus == 1) {
                    list.add(book);
                }
            }
            return list;
        }
    }

    /**
     * Reports one click event carrying id and name lists built in the same loop, so index i of
     * each list describes the same book.
     */
    private void logClick(List<Book> listBook) {
        if (!PatchProxy.applyVoidOneRefs(listBook, this, NovelCollectDetailBatchEditPresenter.class, "8")) {
            List<String> idList = new ArrayList();
            List<String> nameList = new ArrayList();
            Iterator iterator = listBook.iterator();

            while (iterator.hasNext()) {
                Book book = (Book) iterator.next();
                idList.add(book.id);
                nameList.add(book.name);
            }

            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName("NOVEL_COLLECT")
                    .setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON")
                    .setElementParams(ConanLogExpParam.obtain().setNovelIdList(idList).setNovelNameList(nameList).build()));
        }
    }

    /**
     * Stores the flag and toggles the cover: true, meaning something is selected, hides it; false
     * shows it and blocks the tab visually.
     */
    private void updateTabStatusBySelectionStatus(boolean b) {
        if (!PatchProxy.applyVoidBoolean(NovelCollectDetailBatchEditPresenter.class, "6", this, b)) {
            this.mExistSelectedItems = b;
            this.mCover.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailBatchEditPresenter.class, "2")) {
            super.onBind();
            // Registered here and removed in onUnbind using the same listener instances, so
            // repeated bind and unbind cycles do not stack listeners.
            this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
            this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
            this.mCollectDetailDeleteTab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.applyVoidOneRefs(view, this, NovelCollectDetailBatchEditPresenter.class, "7")) {
            // Fast repeated taps are dropped before the view is even checked, which also keeps a
            // double tap from opening two dialogs.
            if (!ViewUtils.isFastClick()) {
                if (this.mCollectDetailDeleteTab == view) {
                    this.doDelete();
                }

            }
        }
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailBatchEditPresenter.class, "3")) {
            super.onCreate();
            // Views are looked up here; onBind sets a click listener on mCollectDetailDeleteTab,
            // so onCreate must have run first.
            this.mCollectDetailDeleteTab = (LinearLayout) this.findViewById(R.id.chase_novel_detail_delete_area);
            this.mCover = this.findViewById(R.id.theater_edit_tab_cover);
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, NovelCollectDetailBatchEditPresenter.class, "4")) {
            super.onUnbind();
            this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
            this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
        }
    }
}
