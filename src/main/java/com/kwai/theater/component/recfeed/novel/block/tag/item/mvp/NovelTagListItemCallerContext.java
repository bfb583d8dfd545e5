/*
 * A per-row context that holds the BookTag model plus the gender param copied from the block
 * presenter.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;

public class NovelTagListItemCallerContext extends PresenterHolder.RecyclerContext<BookTag> {
    /**
     * The adapter sets it when it creates the context, and the click presenter reads it on every
     * tap.
     */
    public NovelGenderParam mGenderParam;
}
