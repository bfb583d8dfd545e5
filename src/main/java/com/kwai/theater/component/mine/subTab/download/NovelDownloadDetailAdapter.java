package com.kwai.theater.component.mine.subTab.download;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.download.item.mvp.NovelDownloadDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.download.item.presenter.NovelDownloadDetailItemClickPresenter;
import com.kwai.theater.component.mine.subTab.download.item.presenter.NovelDownloadDetailItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.download.item.presenter.NovelDownloadDetailItemShowPresenter;
import com.kwai.theater.component.mine.subTab.download.mvp.NovelDownloadDetailCallerContext;
import com.kwai.theater.component.mine.subTab.download.request.NovelDownloadDiffCallback;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

/**
 * Adapter for the downloaded-novel detail list. Each row is a Book, bound through a
 * NovelDownloadDetailItemCallerContext that also carries the shared detail state.
 */
public class NovelDownloadDetailAdapter extends RecyclerAdapter<Book, NovelDownloadDetailItemCallerContext> {
    private final NovelDownloadDetailCallerContext mDetailCallerContext;

    public NovelDownloadDetailAdapter(BaseKSFragment fragment, RecyclerView recyclerView, NovelDownloadDetailCallerContext callerContext) {
        // The diff callback decides which Book rows count as unchanged when the list is replaced.
        super(fragment, recyclerView, new NovelDownloadDiffCallback());
        this.mDetailCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        // When a patch returns a value other than PatchProxyResult.class, that value replaces the
        // normal result. The same pattern appears in every method below.
        Object result = PatchProxy.applyObjectInt(NovelDownloadDetailAdapter.class, "1", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        return ViewUtils.inflate(viewGroup, R.layout.mine_novel_download_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(NovelDownloadDetailAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // All three child presenters bind to the same item view and caller context. The click
        // presenter reads the editing flag, the info presenter fills the texts and cover, and the
        // show presenter reports impressions.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelDownloadDetailItemClickPresenter());
        presenter.addPresenter(new NovelDownloadDetailItemInfoPresenter());
        presenter.addPresenter(new NovelDownloadDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(NovelDownloadDetailItemCallerContext novelDownloadDetailItemCallerContext, int position) {
        if (!PatchProxy.applyVoidObjectInt(NovelDownloadDetailAdapter.class, "4", this, novelDownloadDetailItemCallerContext, position)) {
            // The base bind runs first so the item context is set up before the detail fields are
            // copied onto it.
            super.onBindRecyclerContext(novelDownloadDetailItemCallerContext, position);
            NovelDownloadDetailCallerContext novelDownloadDetailCallerContext = this.mDetailCallerContext;
            // Every row shares one detail context, so edit mode and selection callbacks are seen
            // the same way by all rows.
            novelDownloadDetailItemCallerContext.mDetailCallerContext = novelDownloadDetailCallerContext;
            // These are copied at bind time, not per access. A later change to the detail
            // context's fields reaches a row only when it is rebound.
            novelDownloadDetailItemCallerContext.mDetailParam = novelDownloadDetailCallerContext.mDetailParam;
            novelDownloadDetailItemCallerContext.mRecyclerAdapter = novelDownloadDetailCallerContext.mRecyclerAdapter;
        }
    }

    @Override
    public NovelDownloadDetailItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelDownloadDetailAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (NovelDownloadDetailItemCallerContext) result;
        }
        return new NovelDownloadDetailItemCallerContext();
    }
}
