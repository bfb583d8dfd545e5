/*
 * Handles batch deletion of selected novels from the shelf. It tracks whether any book is
 * selected, using the shared presenter's select-mode broadcasts and data-change notices, and shows
 * the disabled mask when none is. A click on the delete button opens a confirm dialog, and
 * confirming calls the novel component. On success it shows a toast, leaves select mode, posts
 * page-change and shelf-delete events and reports the deleted ids and titles. The deleting flag
 * blocks a second dialog while a removal is in flight.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDialogButtonIds;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.PageChangeEvent;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupContext;
import com.kwai.theater.framework.popup.dialog.DialogFactory;
import com.kwai.theater.framework.popup.dialog.PopupDialog;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
public class NovelCollectDeletePresenter extends NovelCollectBasePresenter implements View.OnClickListener {
    public LinearLayout deleteButton;
    public View selectBar;
    /**
     * Here true means at least one book is selected, not the shared select-mode flag; it gates
     * showDeleteDialog and the mask.
     */
    public boolean selectMode;
    public boolean deleting;
    public OnStateListener selectListener = new OnStateListener() {
        @Override
        public void onStateChanged(boolean enabled) {
            // Entering select mode starts with nothing selected, because the edit presenter clears
            // every book's status on each mode change, so the button starts disabled.
            if (enabled) {
                NovelCollectDeletePresenter.this.selectMode = false;
                NovelCollectDeletePresenter.this.updateSelectMode(NovelCollectDeletePresenter.this.selectMode);
            }
        }
    };
    public final OnRetryListener dataChangedListener = new OnRetryListener() {
        @Override
        public void retry() {
            NovelCollectDeletePresenter.this.selectMode = false;
            // Scans the current items and stops at the first book marked 1; for example, statuses
            // [0, 1, 0] give true after two steps, and an empty list leaves false.
            Iterator<Book> it = NovelCollectDeletePresenter.this.presenter.pageList.getItems().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (it.next().mCollectSelectStatus == 1) {
                    NovelCollectDeletePresenter.this.selectMode = true;
                    break;
                }
            }
            NovelCollectDeletePresenter novelCollectDeletePresenter = NovelCollectDeletePresenter.this;
            novelCollectDeletePresenter.updateSelectMode(novelCollectDeletePresenter.selectMode);

        }
    };

    private Unit onDeleteSuccess(List<Book> books, Integer integer) {
        ToastUtils.show("已删除");
        // This event is posted while presenter.selectMode is still true, and the edit presenter's
        // subscriber only enters select mode on a non-cancel event when that flag is false.
        EventBus.getDefault().post(new PageChangeEvent(false, "novel", "chase", false));
        presenter.setSelectMode(false);
        // The refresh presenter subscribes to this event and reloads the list from the top.
        EventBus.getDefault().post(new BookshelfDeleteEvent(books));
        // 上报小说删除事件
        reportDelete(books);
        // The failure path also clears this flag, so the user can open the dialog again and retry.
        deleting = false;
        return null;
    }

    private Unit onDeleteFailure(Throwable throwable) {
        deleting = false;
        ToastUtils.show("删除失败，请重试");
        return null;
    }

    private void deleteBooks(NovelComponent novelComponent, List<Book> books, PopupDialog popupDialog, View view) {
        // Set before the asynchronous removal, so showDeleteDialog ignores further clicks until
        // one of the two callbacks resets it.
        deleting = true;
        novelComponent.removeBooksFromShelf(books, integer -> onDeleteSuccess(books, integer), throwable -> onDeleteFailure(throwable));
    }

    @Override
    public void onAttach() {
        super.onAttach();
        presenter.selectListeners.add(selectListener);
        presenter.dataListeners.add(dataChangedListener);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onBindView() {
        super.onBindView();
        deleteButton = (LinearLayout) findView(MineIds.novelDeleteLayout);
        selectBar = findView(MineIds.novelDeleteDisabledMask);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.selectListeners.remove(selectListener);
        presenter.dataListeners.remove(dataChangedListener);
    }

    public final void showDeleteDialog() {
        if (!selectMode || deleting) {
            return;
        }
        // The selection is captured as a new list now, so confirming deletes exactly the books
        // that were marked when the dialog opened.
        final List<Book> selectedBooks = getSelectedBooks();
        if (selectedBooks.size() == 0) {
            return;
        }
        NovelComponent novelComponent = ComponentManager.getComponent(NovelComponent.class);
        int buttonStyle = ThemeUtils.isDarkMode() ? MineDialogButtonIds.darkButtonStyle : MineDialogButtonIds.lightButtonStyle;
        DialogFactory.builder.createWithStyle(buttonStyle,
                        new PopupContext(getActivity(), "cancelCollect"))
                .setTitle("要删除已收藏小说吗？")
                .setDescription("同账号其他设备将同步删除")
                .setPositiveText("删除")
                .setNegativeText(getContext().getString(MineStrings.cancelText))
                .setPositiveListener((popupDialog, view) -> deleteBooks(novelComponent, selectedBooks, popupDialog, view))
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .setCancelable(false)
                .show();
    }

    /**
     * Collects books whose mCollectSelectStatus is 1, in list order; any other value counts as
     * unselected, and no items give an empty list.
     */
    public final List<Book> getSelectedBooks() {
        List<Book> selectedBooks = new ArrayList<>();
        for (Book book : presenter.pageList.getItems()) {
            if (book.mCollectSelectStatus == 1) {
                selectedBooks.add(book);
            }
        }
        return selectedBooks;
    }

    /**
     * Sends one click report for the whole batch; ids and titles are added in the same order, so
     * index i in both lists describes the same book.
     */
    public final void reportDelete(List<Book> bookList) {
        List<String> bookIds = new ArrayList<>();
        List<String> bookTitles = new ArrayList<>();
        for (Book book : bookList) {
            bookIds.add(book.id);
            bookTitles.add(book.name);
        }
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON").setElementParams(ConanRequestParams.create().setTagNames(bookIds).setLabelNames2(bookTitles).toJsonString()));
    }

    public final void updateSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // The mask view is hidden while a book is selected and shown otherwise; for example,
        // updateSelectMode(true) sets it to GONE.
        selectBar.setVisibility(selectMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (deleteButton == v) {
            showDeleteDialog();
        }
    }
}
