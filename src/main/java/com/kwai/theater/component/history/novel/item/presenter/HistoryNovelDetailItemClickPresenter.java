/*
 * Handles taps on a novel history row. In edit mode a tap toggles the row's selection flag, which
 * is stored both locally and on the Book so it survives rebinding. Otherwise an off-shelf novel
 * (status 1) brings up a dialog that can remove it from history, and any other novel opens the
 * reader and logs a click. onCreate must run before onBind and onClick, since it finds the
 * selection icon and registers the root click listener. mIsRequesting blocks every tap while a
 * history deletion is pending.
 */
package com.kwai.theater.component.history.novel.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialog;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogConfig;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogListenerAdapter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class HistoryNovelDetailItemClickPresenter extends HistoryNovelDetailItemBasePresenter implements View.OnClickListener {
    private TubeHistoryDetailParam mParam;
    private ImageView mSelectionIcon;
    /**
     * 1 means selected and 0 unselected; each toggle copies it into the Book's
     * mHistorySelectedStatus.
     */
    private int mSelectedStatus;
    /**
     * Set when the dialog's remove action starts a deletion and cleared in both callbacks. While
     * it is true, onClick and doDelete return at once.
     */
    private boolean mIsRequesting = false;


    /**
     * Shows the off-shelf dialog for one book. It returns silently if the book is null, a deletion
     * is pending or the novel component is not registered.
     */
    private void doDelete(final Book book) {
        if (book == null || mIsRequesting) {
            return;
        }
        NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        if (component == null) {
            return;
        }
        // deleteHistoryBooks takes a list, so the single book is wrapped in one.
        final List<Book> list = new ArrayList<Book>();
        list.add(book);
        SimpleDialog.showDialog(getActivity(), SimpleDialogConfig.obtain()
                .setTitle("该小说已下架").setPositiveDesc("移除历史")
                .setNegativeDesc("我知道了")
                .setActionListener(back -> {
                    // The flag is set before the request, so taps on this row are ignored until
                    // the success or error callback clears it.
                    mIsRequesting = true;
                    component.deleteHistoryBooks(list, unused -> {
                        // The outcome is passed to the dialog through back.onActionResult: true on
                        // success here, false in the error callback below.
                        back.onActionResult(true);
                        mIsRequesting = false;
                        return null;
                    }, e -> {
                        back.onActionResult(false);
                        mIsRequesting = false;
                        return null;
                    });
                })
                .setDialogListener(new SimpleDialogListenerAdapter() {
                    @Override
                    public void onConfirm(boolean show) {
                        // Only a false argument shows the failure toast. The toast is posted to
                        // the UI thread, so it is shown there whichever thread calls onConfirm.
                        Utils.runOnUiThread(() -> {
                            if (!show) {
                                AppToastUtil.showToast(HistoryNovelDetailItemClickPresenter.this.getContext(), "移除失败，请稍后再试");
                            }
                        });
                    }
                }));
    }


    /**
     * Logs the card click with the page's enter source and the novel's id, name and llsid. For the
     * row at adapter position 2, show index is sent as 3 and show-index-plus-one as 2, exactly as
     * the setters are called.
     */
    private void handleClickEvent() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mModel)
                .setElementName("NOVEL_PLAY_CARD").setPageName("NOVEL_HISTORY")
                .setPageParams(ConanLogExpParam.obtain()
                        .setSource(this.mCallerContext.mHistoryDetailParam.enterSource)
                        .build())
                .setElementParams(ConanLogExpParam.obtain()
                        .setNovelId(this.mCallerContext.mModel.id).setNovelName(this.mCallerContext.mModel.name)
                        .setShowIndex(this.mCallerContext.mCurrentPosition + 1)
                        .setShowIndexPlusOne(this.mCallerContext.mCurrentPosition)
                        .setLlsid(this.mCallerContext.mModel.getLlsid())
                        .build()));
    }


    /**
     * Outside edit mode it hides the icon and returns before notifying. In edit mode it shows the
     * selected drawable when mSelectedStatus is 1 (otherwise the unselected one) and tells the
     * list-level context that selection changed, so that notice also fires on every bind while
     * editing.
     */
    private void updateItemSelectedViewStatus() {
        if (!this.mCallerContext.mHistoryDetailCallerContext.isEditing) {
            this.mSelectionIcon.setVisibility(View.GONE);
            return;
        }
        this.mSelectionIcon.setVisibility(View.VISIBLE);
        this.mSelectionIcon.setImageDrawable(new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeResource(getContext().getResources(), this.mSelectedStatus == 1 ? R.drawable.ksad_tube_selected : R.drawable.ksad_tube_unselected)));
        this.mCallerContext.mHistoryDetailCallerContext.notifyItemSelectionChanged();
    }

    @Override
    public void onBind() {
        super.onBind();
        // Restores the selection from the Book, so a recycled view shows its new item's state
        // rather than the previous item's.
        this.mSelectedStatus = this.mCallerContext.mModel.mHistorySelectedStatus;
        this.mParam = this.mCallerContext.mHistoryDetailParam;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onClick(View view) {
        if (this.mIsRequesting) {
            return;
        }
        // The icon's visibility stands for edit mode here, because updateItemSelectedViewStatus
        // shows the icon only while editing.
        if (this.mSelectionIcon.getVisibility() == View.VISIBLE) {
            // Toggles 0 to 1 and 1 to 0; any other stored value becomes 1.
            this.mSelectedStatus = this.mSelectedStatus == 1 ? 0 : 1;
            this.mCallerContext.mModel.mHistorySelectedStatus = this.mSelectedStatus;
            updateItemSelectedViewStatus();
        } else if (this.mCallerContext.mModel.status == 1) {
            // Status 1: the novel was taken off the shelf, offer to remove it from history
            doDelete(this.mCallerContext.mModel);
        } else {
            // The reader is opened and the click logged only when the novel component is
            // registered.
            NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
            if (novelHomeComponent != null) {
                novelHomeComponent.openRead(this.mCallerContext.mModel.id);
                handleClickEvent();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The whole row is the click target, and this presenter handles it through onClick.
        getRootView().setOnClickListener(this);
        this.mSelectionIcon = (ImageView) findViewById(R.id.ksad_tube_history_selection_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
