/*
 * Logs a one-time show event for a book row. Binding registers a first-visible listener on the
 * exposure layout, and also reports at once if the layout is already visible. Both paths end in
 * reportShowCard, which marks the Book so later calls return early. Unbinding removes the
 * listener.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItemBase;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class ExposureReportPresenter extends BookTagItemBase {
    public KSLinearLayout visibleView;

    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            reportShowCard();
        }
    };

    @Override
    public void onBind() {
        super.onBind();

        visibleView = (KSLinearLayout) findViewById(NovelHomeIds.exposureViewId);
        visibleView.setViewVisibleListener(visibleListener);
        // Covers a row that is already visible at bind time; a second call from the listener is
        // absorbed by the Book's reported flag.
        if (visibleView.isViewVisible()) {
            reportShowCard();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        visibleView.setViewVisibleListener(null);
    }

    // Reports the card show event only once per book
    public final void reportShowCard() {
        if (item.data == null || item.data.mHasReportLogShow) {
            return;
        }
        // The flag lives on the Book itself, so binding the same Book again reports nothing more.
        item.data.mHasReportLogShow = true;
        BookTag tag = null;
        if (item.tagData != null && item.tagData.selectedTag != null) {
            tag = item.tagData.selectedTag;
        }

        // Page params carry the selected tag's id and name, or 0 and an empty string when no tag
        // is selected. Element params carry the 1-based row position (position 0 is sent as 1) and
        // the book.
        ConanReporter.report(
                ShowMetaData.obtain(item.data)
                .setPageName("NOVEL_SECOND_CLASS")
                .setElementName("NOVEL_SHOW_CARD")
                .setPageParams(ConanRequestParams.create()
                .setSortKey(tag == null ? 0 : tag.getId())
                .setRatingScore(tag == null ? "" : tag.getName())
                .toJsonString())
                .setElementParams(ConanRequestParams.create()
                .setKindId(item.position + 1)
                .setBook(item.data)
                .toJsonString()));
    }
}
