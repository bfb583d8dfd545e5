/*
 * Makes the whole card clickable. A click opens the bound book by id through the novel component
 * and sends a click report that carries the gender label, the book id and name, its 1-based
 * position and its llsid.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemModel;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemMvp;
import com.kwai.theater.framework.core.components.ComponentManager;

public class TodayReadClickPresenter extends TodayReadItemMvp {

    @Override
    public void onBind() {
        super.onBind();
        // Without a root view no listener is set, so the card does not respond to clicks.
        if (getRootView() != null) {
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    TodayReadClickPresenter.this.reportClick();
                }
            });
        }
    }

    public final void reportClick() {
        // If the novel component is not registered, the click does nothing: the book is not opened
        // and no report is sent.
        NovelComponent novelComponent = (NovelComponent) ComponentManager.getComponent(NovelComponent.class);
        if (novelComponent != null) {
            novelComponent.openBookById(((Book) ((TodayReadItemModel) this.model).item).id);
            // position + 1 turns the zero-based adapter position into a 1-based rank, so the first
            // card reports 1.
            ConanReporter.reportClick(ClickMetaData.obtain((Book) ((TodayReadItemModel) this.model).item).setElementName("NOVEL_PLAY_CARD").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanRequestParams.create().setRefer(((TodayReadItemModel) this.model).getGenderText()).toJsonString()).setElementParams(ConanRequestParams.create().setTargetUrl("TODAY_READ").setSeriesTitle(((Book) ((TodayReadItemModel) this.model).item).id).setKindId(((TodayReadItemModel) this.model).position + 1).setLlsid(((TodayReadItemModel) this.model).item.getLlsid()).setEpisodeName(((Book) ((TodayReadItemModel) this.model).item).name).toJsonString()));
        }
    }
}
