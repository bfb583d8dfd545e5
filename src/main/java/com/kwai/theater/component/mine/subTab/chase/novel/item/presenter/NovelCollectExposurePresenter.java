/*
 * Reports a show event for a collected-novel card at most once for each Book instance. On attach
 * it registers a visibility listener on the card's exposure container and reports at once if the
 * container is already visible to the user. The flag on the Book stops repeats from rebinding or
 * from the card scrolling back into view. Detach clears the listener.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectItem;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class NovelCollectExposurePresenter extends NovelCollectItem {

    public KSLinearLayout container;
    /**
     * Called by the container when it becomes visible. The Book's flag prevents a second report.
     */
    public final ViewVisibleListener visibilityListener = (view) -> {
        this.onVisible(view);
    };

    private void onVisible(View view) {
        this.reportShowEvent();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        this.container = (KSLinearLayout) this.findView(MineIds.EXPOSURE_CONTAINER_ID);
        this.container.setViewVisibleListener(this.visibilityListener);
        if (this.container.isVisibleToUser()) {
            this.reportShowEvent();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps a detached card from reporting for data it no longer shows.
        this.container.setViewVisibleListener(null);
    }

    public final void reportShowEvent() {
        Book bookShelf = this.holder.data;
        // The flag is stored on the Book rather than on the presenter, so it lasts as long as that
        // data object, even when the view is recycled.
        if (!bookShelf.mHasReportLogShow) {
            bookShelf.mHasReportLogShow = true;
            ConanReporter.reportShow(
                    ShowMetaData.obtain(this.holder.data)
                            .setElementName("NOVEL_SHOW_CARD")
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
    }

}
