/*
 * Binds Book rows of the novel history list: each row inflates the novel history item layout and
 * gets a composite presenter with click, info and show children. Row changes are diffed by the
 * NovelHistoryBookDiffCallback given to the base adapter. At each bind, the row's context is
 * filled from the page context, so item presenters can reach the page context itself, its detail
 * param and its adapter.
 */
package com.kwai.theater.component.mine.subTab.history.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.history.novel.item.presenter.HistoryNovelDetailItemClickPresenter;
import com.kwai.theater.component.mine.subTab.history.novel.item.presenter.HistoryNovelDetailItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.history.novel.item.presenter.HistoryNovelDetailItemShowPresenter;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.mine.subTab.history.novel.network.NovelHistoryBookDiffCallback;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class HistoryNovelDetailAdapter extends RecyclerAdapter<Book, HistoryNovelDetailItemCallerContext> {

    /**
     * Page-level context supplied by the fragment. Its fields are read again at every bind, not
     * copied once, so later changes to them reach rows bound afterwards.
     */
    private final HistoryNovelDetailCallerContext mHistoryDetailCallerContext;

    public HistoryNovelDetailAdapter(
            BaseKSFragment fragment,
            final RecyclerView recyclerView,
            HistoryNovelDetailCallerContext historyDetailCallerContext) {
        super(fragment, recyclerView, new NovelHistoryBookDiffCallback());
        mHistoryDetailCallerContext = historyDetailCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(HistoryNovelDetailAdapter.class, "1", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        return ViewUtils.inflate(viewGroup, R.layout.mine_novel_history_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(HistoryNovelDetailAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // A new composite is built on each call, so each created row holds its own presenter tree;
        // the children are kept in the order click, info, show.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HistoryNovelDetailItemClickPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemInfoPresenter());
        presenter.addPresenter(new HistoryNovelDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(HistoryNovelDetailItemCallerContext callerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(HistoryNovelDetailAdapter.class, "4", this, callerContext, position)) {
            return;
        }
        // The base fill runs first and the page fields are set after it, so the base bind cannot
        // overwrite these three assignments.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mHistoryDetailCallerContext = mHistoryDetailCallerContext;
        callerContext.mDetailParam = mHistoryDetailCallerContext.mDetailParam;
        callerContext.mRecyclerAdapter = mHistoryDetailCallerContext.mRecyclerAdapter;
    }

    @Override
    public HistoryNovelDetailItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, HistoryNovelDetailAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (HistoryNovelDetailItemCallerContext) result;
        }
        // A fresh, empty item context; its page fields are filled in onBindRecyclerContext.
        return new HistoryNovelDetailItemCallerContext();
    }
}
