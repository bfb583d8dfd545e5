/*
 * Ranking page model whose data types are NovelRankingResultData and Book. Whenever its data
 * changes, it asks the visibleHelper, if one is set, to check visibility again.
 */
package com.kwai.theater.component.novel.ranking.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.novel.ranking.request.NovelRankingResultData;

public class RankingModel extends BaseMvpModel<NovelRankingResultData, Book> {
    public VisibleHelper visibleHelper;

    @Override
    public void onDataChanged() {
        if (visibleHelper != null) {
            visibleHelper.checkVisible();
        }
    }
}
