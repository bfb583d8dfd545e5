/*
 * Turns a list of Book items into rows for the collect page. Each row inflates one item layout and
 * gets a presenter grouping click, info and show child presenters. viewType is not consulted, so
 * all rows are built the same way. Each row's fresh item caller context is filled in
 * onBindRecyclerContext with references copied from the page-level context, so item presenters
 * reach the page's param and adapter.
 */
package com.kwai.theater.component.chase.novel.collect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.chase.novel.collect.item.mvp.NovelCollectDetailItemCallerContext;
import com.kwai.theater.component.chase.novel.collect.item.presenter.NovelCollectDetailItemClickPresenter;
import com.kwai.theater.component.chase.novel.collect.item.presenter.NovelCollectDetailItemInfoPresenter;
import com.kwai.theater.component.chase.novel.collect.item.presenter.NovelCollectDetailItemShowPresenter;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.chase.novel.collect.util.BookDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelCollectDetailAdapter
        extends RecyclerAdapter<Book, NovelCollectDetailItemCallerContext> {

    /**
     * Page-level context supplied by the fragment; each bound row copies its references from here.
     */
    private final NovelCollectDetailCallerContext mCollectDetailCallerContext;

    public NovelCollectDetailAdapter(
            KSFragment fragment,
            RecyclerView recyclerView,
            NovelCollectDetailCallerContext callerContext) {
        super(fragment, recyclerView, new BookDiffCallback());
        mCollectDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, leaving the RecyclerView to add the row itself.
        return ViewUtils.inflate(parent, R.layout.ksad_novel_collect_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelCollectDetailItemClickPresenter());
        presenter.addPresenter(new NovelCollectDetailItemInfoPresenter());
        presenter.addPresenter(new NovelCollectDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public NovelCollectDetailItemCallerContext onCreateCallerContext() {
        return new NovelCollectDetailItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(NovelCollectDetailItemCallerContext callerContext,
                                      int itemPosition) {
        // Base binding runs first; the shared page references are then attached to this row's
        // context on every bind, so a recycled holder gets them again.
        super.onBindRecyclerContext(callerContext, itemPosition);
        callerContext.mCollectDetailCallerContext = mCollectDetailCallerContext;
        callerContext.mNovelDetailParam = mCollectDetailCallerContext.mNovelDetailParam;
        callerContext.mRecyclerAdapter = mCollectDetailCallerContext.mRecyclerAdapter;
    }
}
