/*
 * Reports a show event for a downloaded-novel card at most once per Book. A visibility listener on
 * the card's layout reports on first visibility. onBind also reports directly when the layout is
 * already visible, because onFirstVisible does not fire then. The mHasReportLogShow flag on the
 * Book stops the two paths and later rebinds from reporting twice.
 */
package com.kwai.theater.component.mine.subTab.download.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItem;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class DownloadItemShowPresenter extends DownloadBookItem {

    public KSLinearLayout visibleLayout;

    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            Logger2.info("ChannelDetailItemVisiblePresenter", "onFirstVisible position =" + holder.position);
            reportShow();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The layout is looked up and the listener attached on every bind.
        visibleLayout = (KSLinearLayout) findView(MineIds.download_item_visible);
        visibleLayout.setViewVisibleListener(visibleListener);
        if (visibleLayout.isViewVisible()) {
            //定位显示的item一次性数据已经是VISIBLE状态，并不会走onFirstVisible
            reportShow();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Detaching the listener keeps a recycled view from reporting for a holder it no longer
        // shows.
        visibleLayout.setViewVisibleListener(null);
    }

    //下载列表小说卡片展现打点
    public final void reportShow() {
        Book book = holder.data;
        // The flag sits on the Book, not the presenter, so the guard holds across rebinding and
        // across different views showing the same book.
        if (book.mHasReportLogShow) {
            return;
        }
        book.mHasReportLogShow = true;
        // Same element parameters as the click report; for example, position 0 gives kind id 1 and
        // duration 0.
        ConanReporter.reportShow(ShowMetaData.obtain(holder.data)
                .setElementName("NOVEL_SHOW_CARD").setPageName("TUBE_MY_PROFILE")
                .setPageParams(ConanRequestParams.create().toJsonString())
                .setElementParams(ConanRequestParams.create()
                        .setSeriesTitle(holder.data.id)
                        .setEpisodeName(holder.data.name)
                        .setKindId(holder.position + 1)
                        .setDurationSec(holder.position)
                        .setLlsid(holder.data.getLlsid())
                        .setPageSize("DOWNLOAD")
                        .toJsonString()));
    }
}
