/*
 * Handles taps on a collected-novel card. When the selection icon is showing, a tap toggles the
 * card's selection, stores it on the Book and redraws the icon. Otherwise the tap is reported and
 * then either opens the book through NovelComponent or, for a book with status 1, shows a
 * non-cancelable dialog. Its positive button removes the book from the shelf. On success a
 * BookshelfDeleteEvent is posted on EventBus. On failure a toast is shown. The isDeleting flag
 * blocks a second dialog while a removal is in flight.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookshelfDeleteEvent;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDialogButtonIds;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectItem;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.dialog.DialogFactory;
import com.kwai.theater.framework.popup.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
public class NovelCollectClickPresenter extends NovelCollectItem implements View.OnClickListener {

    public ImageView collectIcon;
    /**
     * 1 means selected and any other value means unselected. It mirrors book.mCollectSelectStatus.
     */
    public int collectStatus;
    public Book book;
    public View collectContainer;
    /**
     * Set when removal starts and cleared by either callback. While it is true, showDeleteDialog
     * does nothing.
     */
    public boolean isDeleting;

    private Unit onDeleteSuccess(List list, Integer integer) {
        // Other screens learn through EventBus which books were removed. The removed list is the
        // single book built in showDeleteDialog.
        EventBus.getDefault().post(new BookshelfDeleteEvent(list));
        this.isDeleting = false;
        return null;
    }

    private Unit onDeleteFailed(Throwable throwable) {
        ToastUtils.show(getContext(), "\u53d6\u6d88\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        this.isDeleting = false;
        return null;
    }

    private void onRemoveConfirmed(NovelComponent component, List list, PopupDialog dialog, View view) {
        // Set before the asynchronous call so a tap that arrives during the request cannot start
        // another removal.
        this.isDeleting = true;
        component.removeBooksFromShelf(list,
                integer -> onDeleteSuccess(list, integer),
                throwable -> onDeleteFailed(throwable));
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The selection is read back from the Book, so a recycled view shows the state stored on
        // its data.
        this.collectStatus = this.holder.data.mCollectSelectStatus;
        this.book = this.holder.data;
        // This dereferences collectIcon and collectContainer, which are looked up in onBindView,
        // so views must be bound before attach.
        this.updateCollectState();
    }

    @Override
    public void onBindView() {
        super.onBindView();
        // All taps on the card go through SafeClickListener to this presenter's onClick.
        this.getRootView().setOnClickListener(new SafeClickListener(this));
        this.collectIcon = (ImageView) this.findView(MineIds.COLLECT_ICON_ID);
        this.collectContainer = this.findView(MineIds.COLLECT_CONTAINER_ID);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void showDeleteDialog(Book book) {
        // Does nothing for a null book or while a removal is running. It also does nothing if
        // NovelComponent is not registered.
        if (book != null && !this.isDeleting) {
            NovelComponent component = ComponentManager.getComponent(NovelComponent.class);
            if (component != null) {
                List list = new ArrayList();
                list.add(book);

                // The book is off the shelf; offer to remove it from the collection.
                int dialogLayoutId = ThemeUtils.isDarkMode() ? MineDialogButtonIds.DIALOG_LAYOUT_DARK : MineDialogButtonIds.DIALOG_LAYOUT;
                // The dialog is shown on the top activity from LifecycleManager. It cannot be
                // cancelled, so the user must press one of its two buttons. Only the positive
                // button starts the removal.
                DialogFactory.Builder.create(
                                dialogLayoutId,
                                new PopupBuilder(
                                        LifecycleManager.getInstance().getTopActivity(),
                                        "updateTipsDialog"
                                )
                        ).setContent("\u8be5\u5c0f\u8bf4\u5df2\u4e0b\u67b6")
                        .setPositiveText("\u79fb\u9664")
                        .setNegativeText("\u6211\u77e5\u9053\u4e86")
                        .setPositiveListener((dialog, view) -> {
                            this.onRemoveConfirmed(component, list, dialog, view);
                        })
                        .setCancelable(false)
                        .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                        .show();
            }
        }
    }

    public final int getCollectIconRes() {
        // This icon marks a selected card. The dark variant is used when dark mode is on.
        return ThemeUtils.isDarkMode() ? MineDrawables.SELECTED_ICON_DARK : MineDrawables.SELECTED_ICON;
    }

    public final void reportClickEvent() {
        ConanReporter.reportClick(
                ClickMetaData.obtain(this.holder.data)
                        .setElementName("NOVEL_PLAY_CARD")
                        .setPageName("TUBE_MY_PROFILE")
                        .setPageParams(ConanRequestParams.create().toJsonString())
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setSeriesTitle(this.holder.data.id)
                                        .setEpisodeName(this.holder.data.name)
                                        .setKindId(this.holder.position + 1)
                                        .setDurationSec(this.holder.position)
                                        .setLlsid(this.holder.data.getLlsid())
                                        .setPageSize("FOLLOWING")
                                        .toJsonString()
                        )
        );
    }

    public final void updateCollectState() {
        // Outside select mode, both the icon and the container are hidden, whatever the selection.
        if (!this.holder.presenter.selectMode) {
            this.collectIcon.setVisibility(View.GONE);
            this.collectContainer.setVisibility(View.GONE);
        } else {
            this.collectIcon.setVisibility(View.VISIBLE);
            // A status of 1 shows the theme's selected icon and the container. Any other value
            // shows the unselected icon and hides the container.
            this.collectIcon.setImageResource(this.collectStatus == 1 ? this.getCollectIconRes() : MineDrawables.UNSELECTED_ICON);
            this.collectContainer.setVisibility(this.collectStatus == 1 ? View.VISIBLE : View.GONE);
            // Runs on every bind in select mode as well as on every toggle, so the page presenter
            // is told each time.
            this.holder.presenter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // A visible icon means select mode is on, so the tap only changes the selection.
        if (this.collectIcon.getVisibility() == View.VISIBLE) {
            // For example, 1 becomes 0, and 0 or any other value becomes 1. The value is written
            // to the Book so it survives view recycling.
            this.collectStatus = this.collectStatus == 1 ? 0 : 1;
            this.book.mCollectSelectStatus = this.collectStatus;
            this.updateCollectState();
            return;
        }
        reportClickEvent();
        // Status 1 books are not opened. The removal dialog is offered instead.
        if (this.book.status == 1) {
            showDeleteDialog(this.book);
        } else {
            NovelComponent component = ComponentManager.getComponent(NovelComponent.class);
            if (component != null) {
                component.openBookById(this.book.id);
            }
        }
    }

}
