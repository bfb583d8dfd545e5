/*
 * Drives the bookshelf toggle button on a novel history row. onCreate finds the row root and the
 * button. onBind draws the button from the Book's inBookshelf, hides it in edit mode, attaches a
 * visibility listener and installs the click handler; onUnbind detaches the listener. Tapping an
 * available book redraws the button at once, calls deleteBooksShelf or addBooksShelf on
 * NovelHomeComponent, and logs a click event before the request and a result event after it. A
 * book with status 1 instead gets a dialog offering to remove it from history. The tap handler and
 * doDelete share mIsRequesting, which blocks new requests until a callback clears it.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class HistoryNovelDetailItemCollectionPresenter extends HistoryNovelDetailItemBasePresenter {

    /**
     * Set when a shelf or history request starts and cleared by that request's callbacks; while it
     * is true, taps on the button start nothing.
     */
    private boolean mIsRequesting;
    private KSLinearLayout mItemRoot;
    private ImageView mCollectionImage;
    /**
     * Created once per presenter with an empty onFirstVisible, attached to the row root on bind
     * and removed on unbind.
     */
    private ViewVisibleListener mVisibleListener;

    public HistoryNovelDetailItemCollectionPresenter() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemCollectionPresenter.class, "1")) {
            return;
        }
        mVisibleListener = new ViewVisibleListener() {
            @Override
            public void onFirstVisible(View view) {
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemCollectionPresenter.class, "3")) {
            return;
        }
        super.onBind();
        updateButtonStyle(((Book) this.mCallerContext.mModel).inBookshelf);
        this.mItemRoot.setViewVisibleListener(this.mVisibleListener);
        // 8 and 0 are View.GONE and View.VISIBLE, so the button is hidden while the list is in
        // edit mode.
        this.mCollectionImage.setVisibility(((HistoryNovelDetailItemCallerContext) this.mCallerContext).mHistoryDetailCallerContext.isEditing ? 8 : 0);
        // The handler is rebuilt on each bind, and its lambdas read mCallerContext.mModel, which
        // holds the book currently bound.
        this.mCollectionImage.setOnClickListener(new DuplicatedClickListener(view -> {
            // The availability check runs before the mIsRequesting check here, but doDelete
            // repeats the mIsRequesting check itself.
            if (((Book) this.mCallerContext.mModel).status == 1) {
                doDelete(this.mCallerContext.mModel);
                return;
            }
            if (this.mIsRequesting) {
                return;
            }
            final NovelHomeComponent novelHomeComponent = (NovelHomeComponent) ComponentsManager.get(NovelHomeComponent.class);
            if (novelHomeComponent == null) {
                return;
            }
            this.mIsRequesting = true;
            // The click is logged before the style flips and before any request, so its button
            // type reflects the state at tap time: COLLECT when the book is not yet on the shelf,
            // CANCEL_COLLECT when it is.
            handleCollectClickEvent();
            // Show the new state right away; the failure callback restores it
            updateButtonStyle(!((Book) this.mCallerContext.mModel).inBookshelf);
            // Both success callbacks choose the toast from the model's inBookshelf as it is when
            // the callback runs, then clear the flag and log a successful result.
            Function1<Integer, Unit> onRemoveSuccess = integer -> {
                AppToastUtil.showToast(getContext(), ((Book) this.mCallerContext.mModel).inBookshelf ? getContext().getString(R.string.collect_success) : "已取消收藏");
                this.mIsRequesting = false;
                handleCollectTaskEvent(true);
                return null;
            };
            // Same body as the removal callback, in the two-argument form that addBooksShelf
            // accepts.
            Function2<List<Book>, String, Unit> onAddSuccess = (addedBooks, message) -> {
                AppToastUtil.showToast(getContext(), ((Book) this.mCallerContext.mModel).inBookshelf ? getContext().getString(R.string.collect_success) : "已取消收藏");
                this.mIsRequesting = false;
                handleCollectTaskEvent(true);
                return null;
            };
            // The toast is chosen from inBookshelf at callback time: the cancel-failure string
            // while the book is on the shelf, the plain failure string otherwise. The flag is
            // cleared last, after the failed result is logged.
            Function1<Throwable, Unit> onFailure = throwable -> {
                AppToastUtil.showToast(getContext(), ((Book) this.mCallerContext.mModel).inBookshelf ? getContext().getString(R.string.collect_cancel_fail) : getContext().getString(R.string.collect_fail));
                updateButtonStyle(((Book) this.mCallerContext.mModel).inBookshelf);
                handleCollectTaskEvent(false);
                this.mIsRequesting = false;
                return null;
            };
            // The single book goes into a list because both shelf calls take a collection. The
            // current inBookshelf chooses removal or addition, and both calls share onFailure.
            List<Book> books = new ArrayList<>();
            books.add(this.mCallerContext.mModel);
            if (((Book) this.mCallerContext.mModel).inBookshelf) {
                novelHomeComponent.deleteBooksShelf(books, onRemoveSuccess, onFailure);
            } else {
                novelHomeComponent.addBooksShelf(books, onAddSuccess, onFailure);
            }
        }));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemCollectionPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mItemRoot = (KSLinearLayout) findViewById(R.id.ksad_novel_history_item_base);
        this.mCollectionImage = (ImageView) findViewById(R.id.mine_novel_history_collection_img);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemCollectionPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Clears the listener set in onBind, so a recycled root does not keep this presenter's
        // listener.
        this.mItemRoot.setViewVisibleListener(null);
    }

    private void handleCollectClickEvent() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemCollectionPresenter.class, "5")) {
            return;
        }
        // The page name is fixed to NOVEL_HISTORY with source BOTTOM, and only the raw position is
        // logged, through setShowIndexPlusOne.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(((HistoryNovelDetailItemCallerContext) this.mCallerContext).mModel).setElementName("NOVEL_COLLECT_BUTTON").setPageName("NOVEL_HISTORY").setPageParams(ConanLogExpParam.obtain().setSource("BOTTOM").build()).setElementParams(ConanLogExpParam.obtain().setNovelId(((Book) ((HistoryNovelDetailItemCallerContext) this.mCallerContext).mModel).id).setNovelName(((Book) ((HistoryNovelDetailItemCallerContext) this.mCallerContext).mModel).name).setShowIndexPlusOne(((HistoryNovelDetailItemCallerContext) this.mCallerContext).mCurrentPosition).setButtonType(((Book) ((HistoryNovelDetailItemCallerContext) this.mCallerContext).mModel).inBookshelf ? "CANCEL_COLLECT" : "COLLECT").build()));
    }

    private void handleCollectTaskEvent(boolean success) {
        if (PatchProxy.applyVoidBoolean(HistoryNovelDetailItemCollectionPresenter.class, "6", this, success)) {
            return;
        }
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.action2 = "NOVEL_COLLECT_RESULT";
        // The button result reads inBookshelf when the callback runs, not when the tap happened.
        elementPackage.params = ConanLogExpParam.obtain().setBookInfo(((HistoryNovelDetailItemCallerContext) this.mCallerContext).mModel).setButtonResult(((Book) this.mCallerContext.mModel).inBookshelf ? "COLLECT" : "CANCEL_COLLECT").build();
        // Success passes 7 and failure passes 8 as the first argument, both under the action
        // NOVEL_COLLECT_RESULT.
        ConanLogReporter.logTaskEvent(((HistoryNovelDetailItemCallerContext) this.mCallerContext).mModel, LogEventBuilder.TaskEventBuilder.newBuilder(success ? 7 : 8, "NOVEL_COLLECT_RESULT").setElementPackage(elementPackage));
    }

    private void doDelete(final Book book) {
        // A null book or a request in flight ends the call without a dialog. This dialog is built
        // on getActivity() rather than the current activity that the click presenter uses, and its
        // positive button text differs.
        if (PatchProxy.applyVoidOneRefs(book, this, HistoryNovelDetailItemCollectionPresenter.class, "8") || book == null || this.mIsRequesting) {
            return;
        }
        final NovelHomeComponent novelHomeComponent = (NovelHomeComponent) ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent == null) {
            return;
        }
        final ArrayList books = new ArrayList();
        books.add(book);
        // The novel is no longer available; offer to remove it from the history
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(getActivity(), "deleteNovelDialog")).setTitleText("该小说已下架").setPositiveText("移除历史").setNegativeText("我知道了").onPositive((dialog, view) -> {
            // The flag is set only after the user confirms. Neither callback updates the row or
            // the bookshelf button.
            this.mIsRequesting = true;
            novelHomeComponent.deleteHistoryBooks(books, integer -> {
                this.mIsRequesting = false;
                return null;
            }, throwable -> {
                AppToastUtil.showToast(getContext(), "移除失败，请稍后再试");
                this.mIsRequesting = false;
                return null;
            });
        }).setCanceledOnTouchOutside(false).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).show();
    }

    @UiThread
    private void updateButtonStyle(boolean collected) {
        if (PatchProxy.applyVoidBoolean(HistoryNovelDetailItemCollectionPresenter.class, "7", this, collected)) {
            return;
        }
        // Draws collect_36 when collected, otherwise uncollect_36. It is called with the model
        // value on bind and on failure, and with the negated value when a tap starts a request.
        if (collected) {
            this.mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.collect_36));
        } else {
            this.mCollectionImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.uncollect_36));
        }
    }
}
