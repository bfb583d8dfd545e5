/*
 * Base presenter for one book row in the download list, binding a Book to a DownloadItemModel
 * holder.
 */
package com.kwai.theater.component.mine.subTab.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;

public class DownloadBookItem extends RecyclerItemPresenter<Book, DownloadItemModel> {
    @Override
    public void onBind() {
        super.onBind();
    }
}
