/*
 * Per-list context for novel channel items, carrying the gender parameter.
 */
package com.kwai.theater.component.recfeed.novel.block.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;

public class NovelChannelItemCallerContext extends PresenterHolder.RecyclerContext<BookBlock> {
    public NovelGenderParam mGenderParam;

    public String getLogPageName() {
        // Gender 1 gives BOY, 2 gives GIRL, and any other value an empty string; mGenderParam must
        // be set before this is called.
        return mGenderParam.mGender == 1 ? "BOY" : mGenderParam.mGender == 2 ? "GIRL" : "";
    }
}
