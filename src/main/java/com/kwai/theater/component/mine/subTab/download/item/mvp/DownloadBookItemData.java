/*
 * Recycler item wrapping one Book, and carrying the list presenter so item presenters can read
 * select mode and trigger refreshes.
 */
package com.kwai.theater.component.mine.subTab.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.mine.subTab.download.mvp.DownloadBookListPresenter;

public class DownloadBookItemData extends RecyclerItem.BaseListItem<Book> {

    public DownloadBookListPresenter listPresenter;
}
