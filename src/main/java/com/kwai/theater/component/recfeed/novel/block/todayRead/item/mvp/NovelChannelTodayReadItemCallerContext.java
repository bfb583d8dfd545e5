/*
 * Per-item context for today's-read book cards: it carries the bound Book and a gender parameter
 * that is turned into the tab type sent with logs.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;

public class NovelChannelTodayReadItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
    public NovelGenderParam mGenderParam;

    public String getLogPageName() {
        int i = mGenderParam.mGender;
        // Gender 1 gives "BOY" and 2 gives "GIRL"; any other value gives an empty string.
        // mGenderParam must be set before this is called.
        return i == 1 ? "BOY" : i == 2 ? "GIRL" : "";
    }
}
