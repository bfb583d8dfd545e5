package com.kwai.theater.component.mine.subTab.download.item.presenter;

import com.kwai.theater.component.mine.ViewIds;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.components.ComponentsManager;

/**
 * Handles row taps. In edit mode a tap toggles the selection. Otherwise it logs the click and
 * opens the reader.
 */
public class NovelDownloadDetailItemClickPresenter extends NovelDownloadDetailItemBasePresenter implements View.OnClickListener {
    private Book mBook;
    private View mEditMask;
    private int mSelectedStatus;
    private ImageView mSelectionIcon;

    @Override
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemClickPresenter.class, "1")) {
            super.onCreate();
            // The click goes through DuplicatedClickListener instead of straight to this
            // presenter.
            getRootView().setOnClickListener(new DuplicatedClickListener(this));
            this.mSelectionIcon = (ImageView) findViewById(ViewIds.novel_download_selection_icon);
            this.mEditMask = findViewById(ViewIds.edit_mask);
        }
    }

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemClickPresenter.class, "2")) {
            super.onBind();
            // The status is cached here, and on each click it is written back to the Book. The
            // selection therefore survives when views are recycled and rebound.
            this.mSelectedStatus = this.mCallerContext.mModel.mDownloadSelectedStatus;
            this.mBook = this.mCallerContext.mModel;
            updateItemSelectedViewStatus();
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemClickPresenter.class, "3")) {
            super.onUnbind();
        }
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.applyVoidOneRefs(view, this, NovelDownloadDetailItemClickPresenter.class, "4")) {
            // A visible selection icon is how this method detects edit mode,
            // so the icon must be shown exactly while editing.
            if (this.mSelectionIcon.getVisibility() == View.VISIBLE) {
                // Status 1 means selected, and any other value counts as unselected. A value of 0,
                // or anything else, becomes 1 when tapped.
                this.mSelectedStatus = this.mSelectedStatus == 1 ? 0 : 1;
                this.mBook.mDownloadSelectedStatus = this.mSelectedStatus;
                updateItemSelectedViewStatus();
                return;
            }
            logClick();
            NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
            // The reader opens only if the novel home component is registered. Otherwise the tap
            // is logged but nothing opens.
            if (novelHomeComponent != null) {
                novelHomeComponent.openRead(this.mBook.id);
            }
        }
    }

    private int getSelectedIcon() {
        return R.drawable.ksad_tube_selected;
    }

    private void updateItemSelectedViewStatus() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemClickPresenter.class, "5")) {
            // Outside edit mode, both the icon and the mask are hidden whatever
            // the stored status is.
            if (!this.mCallerContext.mDetailCallerContext.isEditing) {
                this.mSelectionIcon.setVisibility(View.GONE);
                this.mEditMask.setVisibility(View.GONE);
            } else {
                this.mSelectionIcon.setVisibility(View.VISIBLE);
                this.mSelectionIcon.setImageResource(this.mSelectedStatus == 1 ? getSelectedIcon() : R.drawable.ksad_tube_collection_selected);
                // The mask is shown only over selected rows.
                this.mEditMask.setVisibility(this.mSelectedStatus == 1 ? View.VISIBLE : View.GONE);
                this.mCallerContext.mDetailCallerContext.notifyItemSelectionChanged();
            }
        }
    }

    private void logClick() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemClickPresenter.class, "6")) {
            // The show index is 1-based while the field named "PlusOne" holds the raw 0-based
            // position. For example, position 2 logs index 3 and PlusOne 2.
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mModel).setElementName("NOVEL_PLAY_CARD").setPageName(this.mCallerContext.mFragment.getPage2()).setPageParams(ConanLogExpParam.obtain().build()).setElementParams(ConanLogExpParam.obtain().setNovelId(this.mCallerContext.mModel.id).setNovelName(this.mCallerContext.mModel.name).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setShowIndexPlusOne(this.mCallerContext.mCurrentPosition).setLlsid(this.mCallerContext.mModel.getLlsid()).setTabName("DOWNLOAD").build()));
        }
    }
}
