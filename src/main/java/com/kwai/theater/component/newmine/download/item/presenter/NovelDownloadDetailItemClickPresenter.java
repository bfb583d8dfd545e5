/*
 * Handles taps on a download-list row and draws its selection icon. onCreate routes the root
 * view's clicks through ClickProxy and finds the icon. onBind copies the Book's
 * mDownloadSelectedStatus into the presenter and refreshes the icon from the page's editing flag.
 * A tap while the icon is visible flips the status between 0 and 1 on both the presenter and the
 * Book, so the choice survives rebinding. Any other tap logs a click event and asks the
 * NovelHomeComponent to open the book.
 */
package com.kwai.theater.component.newmine.download.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class NovelDownloadDetailItemClickPresenter extends NovelDownloadDetailItemBasePresenter implements View.OnClickListener {
    private Book mBook;
    /**
     * Mirror of Book.mDownloadSelectedStatus; 1 is drawn as selected, and every other value as
     * unselected.
     */
    private int mSelectedStatus;
    private ImageView mSelectionIcon;

    /**
     * Reports a 1-based show index plus the raw adapter position, so position 0 gives showIndex 1
     * and showIndexPlusOne 0.
     */
    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mModel).setElementName("NOVEL_PLAY_CARD").setPageName("TUBE_MY_PROFILE").setPageParams(ConanLogExpParam.obtain().build()).setElementParams(ConanLogExpParam.obtain().setNovelId(this.mCallerContext.mModel.id).setNovelName(this.mCallerContext.mModel.name).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setShowIndexPlusOne(this.mCallerContext.mCurrentPosition).setLlsid(this.mCallerContext.mModel.getLlsid()).setTabName("DOWNLOAD").build()));
    }

    private void updateItemSelectedViewStatus() {
        // Outside edit mode the icon is hidden and the page is not notified.
        if (!this.mCallerContext.mDetailCallerContext.isEditing) {
            this.mSelectionIcon.setVisibility(View.GONE);
            return;
        }
        this.mSelectionIcon.setVisibility(View.VISIBLE);
        // Status 1 picks ksad_tube_selected; any other status picks ksad_tube_collection_selected.
        this.mSelectionIcon.setImageDrawable(new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeResource(getContext().getResources(), this.mSelectedStatus == 1 ? R.drawable.ksad_tube_selected : R.drawable.ksad_tube_collection_selected)));
        // Runs on every bind in edit mode as well as on each toggle, so the page is notified even
        // when the status did not change.
        this.mCallerContext.mDetailCallerContext.notifyItemSelectionChanged();
    }

    @Override
    public void onBind() {
        super.onBind();
        this.mSelectedStatus = this.mCallerContext.mModel.mDownloadSelectedStatus;
        this.mBook = this.mCallerContext.mModel;
        updateItemSelectedViewStatus();
    }

    @Override
    public void onClick(View view) {
        // Icon visibility serves as the edit-mode check, since updateItemSelectedViewStatus shows
        // the icon only while editing.
        if (this.mSelectionIcon.getVisibility() == View.VISIBLE) {
            // Toggle selection while in edit mode
            int newStatus = 1;
            if (this.mSelectedStatus == 1) {
                newStatus = 0;
            }
            this.mSelectedStatus = newStatus;
            this.mBook.mDownloadSelectedStatus = newStatus;
            updateItemSelectedViewStatus();
            return;
        }
        logClick();
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        // If no NovelHomeComponent is registered, the tap is still logged but no book opens.
        if (novelHomeComponent != null) {
            novelHomeComponent.openRead(this.mBook.id);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getRootView().setOnClickListener(new ClickProxy(this));
        this.mSelectionIcon = (ImageView) findViewById(R.id.novel_download_selection_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
