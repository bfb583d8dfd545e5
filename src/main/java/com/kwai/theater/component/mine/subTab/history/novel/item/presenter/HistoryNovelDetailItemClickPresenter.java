/*
 * Handles taps on a row of the novel history list. onCreate makes the whole row clickable and
 * finds the selection icon and edit mask. onBind then copies the Book's selection state into the
 * presenter and redraws those views. A tap is checked against three cases in order: it toggles
 * selection while editing, offers to remove a book whose status is 1 from history, or opens the
 * reader through NovelHomeComponent and logs a click. onClick and doDelete share the mIsRequesting
 * flag, so taps are ignored while a removal request is in flight.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;

import java.util.ArrayList;

public class HistoryNovelDetailItemClickPresenter extends HistoryNovelDetailItemBasePresenter implements View.OnClickListener {
    /**
     * 1 means selected and any other value unselected. The value is mirrored into the model's
     * mHistorySelectedStatus, so onBind can restore it when the row is bound again.
     */
    private int mSelectedStatus;
    private ImageView mSelectionIcon;
    private View mEditMask;
    /**
     * True from the moment the removal dialog's positive button is pressed until either removal
     * callback runs.
     */
    private boolean mIsRequesting;

    public HistoryNovelDetailItemClickPresenter() {
        // When PatchProxy reports that it handled the call, the constructor body is skipped; most
        // methods below begin with the same early return.
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemClickPresenter.class, "1")) {
            return;
        }
        mIsRequesting = false;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemClickPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // The state is read from the model rather than kept from before, because a recycled
        // presenter may have been showing another book.
        mSelectedStatus = this.mCallerContext.mModel.mHistorySelectedStatus;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemClickPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        getRootView().setOnClickListener(this);
        this.mSelectionIcon = (ImageView) findViewById(R.id.ksad_novel_history_selection_icon);
        this.mEditMask = findViewById(R.id.edit_mask);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemClickPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, HistoryNovelDetailItemClickPresenter.class, "5") || this.mIsRequesting) {
            return;
        }
        // In edit mode a click toggles the selection instead of opening the novel
        if (this.mSelectionIcon.getVisibility() == View.VISIBLE) {
            // Toggle: 1 becomes 0, and any other value, such as 0, becomes 1. Writing the value
            // back to the model keeps later onBind calls consistent.
            int newStatus = this.mSelectedStatus == 1 ? 0 : 1;
            this.mSelectedStatus = newStatus;
            this.mCallerContext.mModel.mHistorySelectedStatus = newStatus;
            updateItemSelectedViewStatus();
            return;
        }
        // This is reached only outside edit mode, so an unavailable book can still be selected
        // while editing.
        if (this.mCallerContext.mModel.status == 1) {
            doDelete(this.mCallerContext.mModel);
            return;
        }
        // If the component is not registered, the tap does nothing and no click is logged.
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent != null) {
            novelHomeComponent.openRead(this.mCallerContext.mModel.id);
            handleClickEvent();
        }
    }

    private void updateItemSelectedViewStatus() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemClickPresenter.class, "6")) {
            return;
        }
        // Outside edit mode both edit views are hidden whatever the selection state, and the
        // list-level context is not notified.
        if (!this.mCallerContext.mHistoryDetailCallerContext.isEditing) {
            this.mSelectionIcon.setVisibility(View.GONE);
            this.mEditMask.setVisibility(View.GONE);
            return;
        }
        this.mSelectionIcon.setVisibility(View.VISIBLE);
        // A selected row gets the drawable from getSelectedIcon and a visible mask; an unselected
        // row gets a different drawable and the mask is hidden.
        this.mSelectionIcon.setImageResource(this.mSelectedStatus == 1 ? getSelectedIcon() : R.drawable.ksad_tube_collection_selected);
        this.mEditMask.setVisibility(this.mSelectedStatus == 1 ? View.VISIBLE : View.GONE);
        // This runs on every redraw in edit mode, including each onBind, not only after a tap.
        this.mCallerContext.mHistoryDetailCallerContext.notifyItemSelectionChanged();
    }

    private int getSelectedIcon() {
        return R.drawable.ksad_tube_selected;
    }

    private void doDelete(final Book book) {
        // A null book or a request already in flight ends the call before any dialog is shown.
        if (PatchProxy.applyVoidOneRefs(book, this, HistoryNovelDetailItemClickPresenter.class, "8") || book == null || this.mIsRequesting) {
            return;
        }
        final NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        if (novelHomeComponent == null) {
            return;
        }
        // The single book is wrapped in a list because deleteHistoryBooks takes a collection.
        final ArrayList books = new ArrayList();
        books.add(book);
        // The novel is no longer available; offer to remove it from the history
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(ActivityContext.getInstance().getCurrentOptimizeActivity(), "deleteNovelDialog")).setTitleText("该小说已下架").setPositiveText("移除").setNegativeText("我知道了").onPositive((dialog, view) -> {
            // The flag is set only once the user confirms, so the negative button leaves taps
            // enabled.
            this.mIsRequesting = true;
            novelHomeComponent.deleteHistoryBooks(books, integer -> {
                // Both callbacks clear the flag. Only the failure callback shows a toast, and
                // neither changes this row's views.
                this.mIsRequesting = false;
                return null;
            }, throwable -> {
                AppToastUtil.showToast(getContext(), "移除失败，请稍后再试");
                this.mIsRequesting = false;
                return null;
            });
        }).setCanceledOnTouchOutside(false).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).show();
    }

    private void handleClickEvent() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemClickPresenter.class, "7")) {
            return;
        }
        // Reports the opened novel with the fragment's page name, the tab HISTORY and the row
        // position. setShowIndex receives the position plus one, so row 0 logs 1, while
        // setShowIndexPlusOne receives the raw position.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mModel).setElementName("NOVEL_PLAY_CARD").setPageName(this.mCallerContext.mFragment.getPage2()).setPageParams(ConanLogExpParam.obtain().build()).setElementParams(ConanLogExpParam.obtain().setNovelId(this.mCallerContext.mModel.id).setNovelName(this.mCallerContext.mModel.name).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setShowIndexPlusOne(this.mCallerContext.mCurrentPosition).setLlsid(this.mCallerContext.mModel.getLlsid()).setTabName("HISTORY").build()));
    }
}
