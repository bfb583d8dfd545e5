/*
 * Adapter for the book list that inflates one row layout per item and gives each row its own
 * presenter group of three item presenters. Each row gets a NovelDownloadDetailItemCallerContext
 * that is linked on every bind to the fragment's shared detail context, so row presenters can
 * reach the page param and adapter. NovelDownloadDiffCallback decides how list updates are
 * applied.
 */
package com.kwai.theater.component.chase.novel.download;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.chase.novel.download.item.mvp.NovelDownloadDetailItemCallerContext;
import com.kwai.theater.component.chase.novel.download.item.presenter.NovelDownloadDetailItemClickPresenter;
import com.kwai.theater.component.chase.novel.download.item.presenter.NovelDownloadDetailItemInfoPresenter;
import com.kwai.theater.component.chase.novel.download.item.presenter.NovelDownloadDetailItemShowPresenter;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailCallerContext;
import com.kwai.theater.component.chase.novel.download.request.NovelDownloadDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelDownloadDetailAdapter extends RecyclerAdapter<Book, NovelDownloadDetailItemCallerContext> {

    /**
     * Shared page context from the fragment; every bind dereferences it, so it must not be null.
     */
    private final NovelDownloadDetailCallerContext mDetailCallerContext;

    public NovelDownloadDetailAdapter(KSFragment ksFragment, RecyclerView recyclerView, NovelDownloadDetailCallerContext callerContext) {
        super(ksFragment, recyclerView, new NovelDownloadDiffCallback());
        this.mDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.ksad_novel_download_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // Each call builds a new presenter tree, so view holders never share presenter state;
        // viewType is ignored because all rows use one layout.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelDownloadDetailItemClickPresenter());
        presenter.addPresenter(new NovelDownloadDetailItemInfoPresenter());
        presenter.addPresenter(new NovelDownloadDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(NovelDownloadDetailItemCallerContext callerContext, int position) {
        // The base binding runs first, then the three links are set again on every bind, so a
        // recycled row context points at the values the detail context holds at bind time.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mDetailCallerContext = mDetailCallerContext;
        callerContext.mNovelDetailParam = mDetailCallerContext.mNovelDetailParam;
        callerContext.mRecyclerAdapter = mDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public NovelDownloadDetailItemCallerContext onCreateCallerContext() {
        return new NovelDownloadDetailItemCallerContext();
    }
}
