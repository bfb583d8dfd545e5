/*
 * Sends a one-time show event for a downloaded-book card when it becomes visible. Each bind gives
 * the item layout a visibility listener, and if the layout is already visible the event is sent
 * right away. A flag on the Book keeps both paths from reporting the same book twice, even after
 * rebinding. Unbind detaches the listener so a recycled view stops reporting for its old item.
 */
package com.kwai.theater.component.mine.subTab.download.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItem;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItemData;

public class DownloadBookVisiblePresenter extends DownloadBookItem {

    public KSLinearLayout itemLayout;

    /**
     * Called on the layout's first visible moment; it logs the position and then reports.
     */
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            TheaterLogger.logMessage(
                    "ChannelDetailItemVisiblePresenter",
                    "onFirstVisible position =" + ((DownloadBookItemData) DownloadBookVisiblePresenter.this.item).position);
            reportShow();
        }
    };

    /**
     * Height is position plus one and count is the zero-based position, so position 0 reports
     * height 1 and count 0.
     */
    public final void reportShow() {
        Book book = ((DownloadBookItemData) this.item).data;
        // Each book reports its show event only once
        if (book.mHasReportLogShow) {
            return;
        }
        // The flag is set before reporting, so a second call from the listener or a later bind
        // returns early.
        book.mHasReportLogShow = true;
        ConanReporter.reportShowEvent(
                ShowMetaData.obtain(((DownloadBookItemData) this.item).data)
                        .setElementName("NOVEL_SHOW_CARD")
                        .setPageName("TUBE_MY_PROFILE")
                        .setPageParams(ConanParams.newInstance().build())
                        .setElementParams(
                                ConanParams.newInstance()
                                        .setBookId(((DownloadBookItemData) this.item).data.id)
                                        .setTubeName(((DownloadBookItemData) this.item).data.name)
                                        .setHeight(((DownloadBookItemData) this.item).position + 1)
                                        .setCount(((DownloadBookItemData) this.item).position)
                                        .setLlsid(((DownloadBookItemData) this.item).data.getLlsid())
                                        .setSource("DOWNLOAD")
                                        .build()));
    }

    @Override
    public void onBind() {
        super.onBind();
        // Looked up on every bind and stored in a field, so onUnbind can clear the listener.
        KSLinearLayout layout = (KSLinearLayout) findViewById(MineIds.itemLayout);
        this.itemLayout = layout;
        layout.setViewVisibleListener(this.visibleListener);
        // Covers a card that is already visible at bind time; the flag stops a double report if
        // the listener fires as well.
        if (this.itemLayout.isViewVisible()) {
            reportShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching here means a recycled layout cannot report the show event for the item it held
        // before.
        this.itemLayout.setViewVisibleListener(null);
    }
}
