/*
 * Adapts Book items to rows inflated from one layout, each row driven by the same group of three
 * presenters, with NovelDownloadDiffCallback passed to the base adapter for list diffs. On every
 * bind, the fragment-level caller context and its parameter and adapter are copied into the row's
 * own caller context.
 */
package com.kwai.theater.component.newmine.download;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.newmine.download.item.mvp.NovelDownloadDetailItemCallerContext;
import com.kwai.theater.component.newmine.download.item.presenter.NovelDownloadDetailItemClickPresenter;
import com.kwai.theater.component.newmine.download.item.presenter.NovelDownloadDetailItemInfoPresenter;
import com.kwai.theater.component.newmine.download.item.presenter.NovelDownloadDetailItemShowPresenter;
import com.kwai.theater.component.newmine.download.mvp.NovelDownloadDetailCallerContext;
import com.kwai.theater.component.newmine.download.request.NovelDownloadDiffCallback;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelDownloadDetailAdapter extends RecyclerAdapter<Book, NovelDownloadDetailItemCallerContext> {
    private final NovelDownloadDetailCallerContext mDetailCallerContext;

    public NovelDownloadDetailAdapter(KSFragment fragment, RecyclerView recyclerView, NovelDownloadDetailCallerContext callerContext) {
        super(fragment, recyclerView, new NovelDownloadDiffCallback());
        this.mDetailCallerContext = callerContext;
    }

    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.mine_novel_download_detail_item, false);
    }

    /**
     * viewType is ignored, so every row gets the same three presenters.
     */
    public Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelDownloadDetailItemClickPresenter());
        presenter.addPresenter(new NovelDownloadDetailItemInfoPresenter());
        presenter.addPresenter(new NovelDownloadDetailItemShowPresenter());
        return presenter;
    }

    /**
     * Runs after super's binding and repeats on each bind. A row therefore sees the detail
     * context's current mNovelDetailParam and mRecyclerAdapter, including null if they were null
     * when the context was built.
     */
    public void onBindRecyclerContext(NovelDownloadDetailItemCallerContext callerContext, int position) {
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mDetailCallerContext = this.mDetailCallerContext;
        callerContext.mNovelDetailParam = this.mDetailCallerContext.mNovelDetailParam;
        callerContext.mRecyclerAdapter = this.mDetailCallerContext.mRecyclerAdapter;
    }

    /**
     * Returns a fresh, empty context; its detail fields are filled in onBindRecyclerContext.
     */
    public NovelDownloadDetailItemCallerContext onCreateCallerContext() {
        return new NovelDownloadDetailItemCallerContext();
    }
}
