/*
 * Item model for one book tag card, pairing the tag in `item` with the gender setting the tag
 * presenters read.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.mvp;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;

public class BookTagItemData extends RecyclerItemHolder.ItemHolder<BookTag> {
    public NovelGenderParam genderParam;
}
