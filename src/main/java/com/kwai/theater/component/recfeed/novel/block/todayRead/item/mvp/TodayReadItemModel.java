/*
 * Item holder that pairs a Book with the feed's gender parameter and turns that gender into the
 * BOY or GIRL label that the click and show reports send as their refer value.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;

public class TodayReadItemModel extends RecyclerItemHolder.ItemHolder<Book> {
    public NovelGenderParam genderParam;

    public String getGenderText() {
        int gender = this.genderParam.mGender;
        if (gender == 1) {
            return "BOY";
        }
        // A gender of 1 gives BOY and 2 gives GIRL; any other value gives an empty string.
        return gender == 2 ? "GIRL" : "";
    }
}
