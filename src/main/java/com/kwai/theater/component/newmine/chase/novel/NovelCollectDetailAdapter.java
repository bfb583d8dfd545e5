/*
 * Binds a list of Book items for the novel collect page, using BookDiffCallback for list diffing.
 * Each row inflates the collect item layout and gets one composite presenter made of click, info
 * and show presenters. Before each bind, the page-level caller context and its param and adapter
 * references are copied into the per-item context, so the item presenters can reach page state.
 */
package com.kwai.theater.component.newmine.chase.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.chase.novel.item.mvp.NovelCollectDetailItemCallerContext;
import com.kwai.theater.component.newmine.chase.novel.item.presenter.NovelCollectDetailItemClickPresenter;
import com.kwai.theater.component.newmine.chase.novel.item.presenter.NovelCollectDetailItemInfoPresenter;
import com.kwai.theater.component.newmine.chase.novel.item.presenter.NovelCollectDetailItemShowPresenter;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.newmine.chase.novel.util.BookDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelCollectDetailAdapter extends
        RecyclerAdapter<Book, NovelCollectDetailItemCallerContext> {
    @NonNull
    private final NovelCollectDetailCallerContext mCollectDetailCallerContext;

    /**
     * The page caller context is held for the adapter's lifetime and shared by every bound row.
     */
    public NovelCollectDetailAdapter(
            @NonNull KSFragment fragment,
            @NonNull RecyclerView recyclerView,
            @NonNull NovelCollectDetailCallerContext collectDetailCallerContext) {
        super(fragment, recyclerView, new BookDiffCallback());
        this.mCollectDetailCallerContext = collectDetailCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils.inflate(viewGroup, R.layout.mine_novel_collect_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // A fresh composite presenter is built for each view holder and groups the three item
        // presenters; viewType is not used, so all rows are built the same way.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelCollectDetailItemClickPresenter());
        presenter.addPresenter(new NovelCollectDetailItemInfoPresenter());
        presenter.addPresenter(new NovelCollectDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(
            NovelCollectDetailItemCallerContext recyclerContext, int position) {
        // The base bind runs first, then the shared page references are copied onto the per-item
        // context, so they are set by the time the item presenters see it.
        super.onBindRecyclerContext(recyclerContext, position);
        recyclerContext.mCollectDetailCallerContext = mCollectDetailCallerContext;
        recyclerContext.mNovelDetailParam = mCollectDetailCallerContext.mNovelDetailParam;
        recyclerContext.mRecyclerAdapter = mCollectDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public NovelCollectDetailItemCallerContext onCreateCallerContext() {
        return new NovelCollectDetailItemCallerContext();
    }
}
