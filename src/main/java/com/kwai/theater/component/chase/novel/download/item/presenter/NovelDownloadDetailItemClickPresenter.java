/*
 * Handles taps on a downloaded-book row. In editing mode a tap flips the row's selection;
 * otherwise it logs a click and opens the book for reading. The selection status is copied from
 * the Book on bind and written back on each toggle. The icon's visibility, set from the page-level
 * editing flag, decides which branch a click takes.
 */
package com.kwai.theater.component.chase.novel.download.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.chase.novel.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class NovelDownloadDetailItemClickPresenter extends NovelDownloadDetailItemBasePresenter implements View.OnClickListener {
    private ImageView mSelectionIcon;
    /**
     * A value of 1 means selected, and any other value is drawn as unselected.
     */
    private int mSelectedStatus;
    private Book mBook;

    public NovelDownloadDetailItemClickPresenter() {
    }

    private void logClick() {
        // The show index is one-based, so the item at position 0 is reported as index 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mBook).setPageName("NOVEL_DOWNLOAD").setElementName("NOVEL_PLAY_CARD").setElementParams(ConanLogExpParam.obtain().setShowIndex(this.mCallerContext.mCurrentPosition + 1).setBookInfo(this.mBook).build()));
    }

    private void updateItemSelectedViewStatus() {
        // Hiding the icon outside editing mode also sends onClick down the open-book path.
        if (!this.mCallerContext.mDetailCallerContext.isEditing) {
            this.mSelectionIcon.setVisibility(View.GONE);
        } else {
            this.mSelectionIcon.setVisibility(View.VISIBLE);
            this.mSelectionIcon.setImageDrawable(new BitmapDrawable(this.getContext().getResources(), BitmapFactory.decodeResource(this.getContext().getResources(), this.mSelectedStatus == 1 ? R.drawable.ksad_tube_selected : R.drawable.ksad_tube_unselected)));
            // In editing mode this runs on every bind as well as on every toggle.
            this.mCallerContext.mDetailCallerContext.notifyItemSelectionChanged();
        }

    }

    public void onBind() {
        super.onBind();
        this.mSelectedStatus = this.mCallerContext.mModel.mDownloadSelectedStatus;
        this.mBook = this.mCallerContext.mModel;
        this.updateItemSelectedViewStatus();
    }

    public void onUnbind() {
        super.onUnbind();
    }

    public void onCreate() {
        super.onCreate();
        // The listener is on the row root, so a tap anywhere on the row reaches onClick.
        this.getRootView().setOnClickListener(new ClickProxy(this));
        this.mSelectionIcon = (ImageView)this.findViewById(R.id.novel_download_selection_icon);
    }

    public void onClick(View v) {
        // While editing, a click toggles the selection; otherwise it opens the book
        if (this.mSelectionIcon.getVisibility() == View.VISIBLE) {
            // A status of 1 becomes 0 and any other value becomes 1. Storing it on the Book keeps
            // the choice when the row is rebound.
            this.mSelectedStatus = this.mSelectedStatus == 1 ? 0 : 1;
            this.mBook.mDownloadSelectedStatus = this.mSelectedStatus;
            this.updateItemSelectedViewStatus();
        } else {
            this.logClick();
            NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
            // If no NovelHomeComponent is registered, the click is still logged but nothing opens.
            if (null != novelHomeComponent) {
                novelHomeComponent.openRead(this.mBook.id);
            }
        }

    }
}
