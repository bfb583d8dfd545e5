/*
 * Turns each Book of the novel history list into a row: a view inflated from the item layout,
 * driven by a composite presenter with click, info, collection and show children. On each bind it
 * copies the page-level caller context, its history param and its adapter into the row's item
 * context, so row presenters reach page state through one object. The base adapter judges row
 * identity and changes with the NovelHistoryBookDiffCallback passed to it.
 */
package com.kwai.theater.component.history.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.history.novel.item.presenter.HistoryNovelDetailItemClickPresenter;
import com.kwai.theater.component.history.novel.item.presenter.HistoryNovelDetailItemCollectionPresenter;
import com.kwai.theater.component.history.novel.item.presenter.HistoryNovelDetailItemInfoPresenter;
import com.kwai.theater.component.history.novel.item.presenter.HistoryNovelDetailItemShowPresenter;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.history.novel.network.NovelHistoryBookDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class HistoryNovelDetailAdapter extends RecyclerAdapter<Book, HistoryNovelDetailItemCallerContext> {

    /**
     * Page-level context supplied by the fragment and shared by every row.
     */
    private final HistoryNovelDetailCallerContext mHistoryDetailCallerContext;

    public HistoryNovelDetailAdapter(
            KSFragment fragment, RecyclerView recyclerView, HistoryNovelDetailCallerContext callerPageContext) {
        super(fragment, recyclerView, new NovelHistoryBookDiffCallback());
        mHistoryDetailCallerContext = callerPageContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils.inflate(viewGroup, R.layout.ksad_novel_history_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // Builds a fresh presenter tree per view holder; viewType is ignored, so every row gets
        // the same four children.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HistoryNovelDetailItemClickPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemInfoPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemCollectionPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(HistoryNovelDetailItemCallerContext itemCallerContext, int position) {
        // Base binding runs first. Page state is then copied on every bind, so an item context
        // reused for another position still points at the current page objects.
        super.onBindRecyclerContext(itemCallerContext, position);
        itemCallerContext.mHistoryDetailCallerContext = mHistoryDetailCallerContext;
        itemCallerContext.mHistoryDetailParam = mHistoryDetailCallerContext.mHistoryDetailParam;
        itemCallerContext.mRecyclerAdapter = mHistoryDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public HistoryNovelDetailItemCallerContext onCreateCallerContext() {
        return new HistoryNovelDetailItemCallerContext();
    }
}
