/*
 * Deletes the selected books from the shelf while in edit mode. On bind it joins the view model's
 * listener lists: refresh events recompute whether any book is selected, and entering edit mode
 * clears that state. A tap on the delete button must pass several guards before a confirm dialog
 * appears. The dialog's confirm action calls NovelComponent.removeBooksFromShelf, and the result
 * and error callbacks report back to the dialog and clear the deleting flag. The dialog callback's
 * outcome is handled on the main thread by onDeleteFinished, which shows a toast, leaves edit mode
 * and posts a BookshelfDeleteEvent.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.view.View;
import android.widget.LinearLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectPresenter;
import com.kwai.theater.component.mine.subTab.listener.OnCompleteListener;
import com.kwai.theater.component.mine.subTab.listener.OnLoadingStateListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.framework.base.compact.dailog.DialogBuilder;
import com.kwai.theater.framework.base.compact.dailog.DialogBuilder2;
import com.kwai.theater.framework.base.compact.dailog.DialogCallback;
import com.kwai.theater.framework.base.compact.dailog.DialogManager;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.MineVisibilityEvent;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

public class NovelBatchDeletePresenter
        extends NovelCollectPresenter
        implements View.OnClickListener {
    /**
     * Sets editing to true when at least one book has mCollectSelectStatus 1, stopping at the
     * first match. For statuses 0, 1, 0 the loop breaks at the second book. An empty page list
     * leaves editing false, which makes confirmDelete a no-op.
     */
    public final OnCompleteListener refreshListener = new OnCompleteListener() {
        @Override
        public void onComplete() {
            editing = false;
            for (Book book : viewModel.pageList.getItems()) {
                if (book.mCollectSelectStatus == 1) {
                    editing = true;
                    break;
                }
            }
            applyEditUi(editing);
        }
    };
    public OnLoadingStateListener selectListener = new OnLoadingStateListener() {
        @Override
        public void onLoadingStateChanged(boolean loading) {
            if (loading) {
                editing = false;
                applyEditUi(false);
            }
        }
    };
    public LinearLayout deleteButton;
    public View bottomBar;

    /**
     * Here editing means at least one book is selected, not the view model's edit mode; it gates
     * confirmDelete.
     */
    public boolean editing;
    /**
     * True from startDelete until the removal reports a result or an error, which blocks a second
     * delete in the meantime.
     */
    public boolean deleting;

    @Override
    public void onBind() {
        super.onBind();
        viewModel.selectListeners.add(selectListener);
        // Each add is paired with a remove in onUnbind.
        viewModel.refreshListeners.add(refreshListener);
        // onBind dereferences deleteButton, so the lookups in onCreate must already have run.
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        deleteButton = (LinearLayout) findViewById(MineIds.deleteButtonId);
        bottomBar = findViewById(MineIds.deleteBottomBarId);

    }

    @Override
    public void onClick(View v) {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (v == deleteButton) {
            confirmDelete();
        }
    }

    public final void confirmDelete() {
        if (!editing || deleting) {
            return;
        }

        // A fresh list taken before the dialog opens, so the books deleted and reported are the
        // ones selected at tap time.
        final List<Book> deleteList = getSelectedBooks();
        if (deleteList.size() == 0) {
            return;
        }
        // Without the novel component the tap does nothing and no dialog is shown.
        final NovelComponent component = ComponentManager.getComponent(NovelComponent.class);
        if (component == null) {
            return;
        }
        DialogManager.show(getActivity(), DialogBuilder2.create()
                .setTitle("确定要删除吗？")
                .setConfirmText("删除")
                .setCancelText("取消")
                .setConfirmAction(callback -> startDelete(component, deleteList, callback))
                .setCallback(new DialogCallback() {
                    @Override
                    public void onConfirm(final boolean confirm) {
                        // Moves to the main thread so the toast, the view-model update and the
                        // event posting all happen there.
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                onDeleteFinished(confirm, deleteList);
                            }
                        });
                    }
                }));
    }

    private void onDeleteFinished(boolean success, List<Book> deleteList) {
        if (success) {
            ToastUtils.showToast("删除成功");
            EventBus.getDefault().post(new MineVisibilityEvent(false, "novel",
                    "chase", false));
            // setEditing(false) tells every select listener that edit mode has ended.
            viewModel.setEditing(false);
            // NovelCollectEventPresenter answers this event by reloading the list and scrolling to
            // the top.
            EventBus.getDefault().post(new BookshelfDeleteEvent(deleteList));
        } else {
            ToastUtils.showToast("删除失败，请重试");
        }
    }

    private void startDelete(NovelComponent component, final List<Book> deleteList,
                             final DialogBuilder.ResultCallback callback) {
        // Set before the asynchronous call; onDeleteResult and onDeleteError both clear it.
        deleting = true;
        component.removeBooksFromShelf(deleteList, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                return onDeleteResult(callback, deleteList, integer);
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                return onDeleteError(callback, throwable);
            }
        });
    }

    private Unit onDeleteResult(DialogBuilder.ResultCallback callback, List<Book> deleteList,
                                Integer integer) {
        // The Integer result is ignored, so any result counts as success. The click is reported
        // only on this path.
        callback.onResult(true);
        reportBatchDelete(deleteList);
        deleting = false;
        return null;
    }

    private Unit onDeleteError(DialogBuilder.ResultCallback callback, Throwable throwable) {
        // Failure reports false to the dialog and skips the click report.
        callback.onResult(false);
        deleting = false;
        return null;
    }

    /**
     * Returns the books whose mCollectSelectStatus is 1, in page-list order. With none selected,
     * the list is empty.
     */
    public final List<Book> getSelectedBooks() {
        List<Book> result = new ArrayList<>();
        for (Book book : viewModel.pageList.getItems()) {
            if (book.mCollectSelectStatus == 1) {
                result.add(book);
            }
        }
        return result;
    }

    public final void reportBatchDelete(List<Book> deleteList) {
        List<String> bookIds = new ArrayList<>();
        List<String> bookNames = new ArrayList<>();
        // The two lists stay index-aligned: entry i of each comes from the same book.
        for (Book book : deleteList) {
            bookIds.add(book.id);
            bookNames.add(book.name);
        }

        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("NOVEL_COLLECT")
                .setElementName("NOVEL_BATCH_DELETE_NOVEL_BUTTON")
                .setElementParams(ConanParams.create()
                        .setBookIds(bookIds)
                        .setBookNames(bookNames)
                        .toJsonString()));
    }

    public final void applyEditUi(boolean visible) {
        // true hides bottomBar and false shows it; the local editing flag follows the argument.
        editing = visible;
        bottomBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        viewModel.selectListeners.remove(selectListener);
        viewModel.refreshListeners.remove(refreshListener);
    }
}
