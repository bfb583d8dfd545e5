/*
 * Adapter for the grid of collected books. Each row inflates one fixed item layout, gets a
 * composite presenter of click, info and show children, and gets a fresh item caller context. On
 * binding, that item context is filled with the page-level caller context, its detail parameter
 * and its adapter, so item presenters can reach page state. Old and new Book lists are compared
 * through BookDiffCallback.
 */
package com.kwai.theater.component.mine.subTab.chase.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.chase.novel.item.presenter.NovelCollectDetailItemClickPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.item.presenter.NovelCollectDetailItemInfoPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.item.presenter.NovelCollectDetailItemShowPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.mine.subTab.chase.novel.util.BookDiffCallback;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelCollectDetailAdapter extends RecyclerAdapter<Book, NovelCollectDetailItemCallerContext> {

    private final NovelCollectDetailCallerContext mCollectDetailCallerContext;

    public NovelCollectDetailAdapter(BaseKSFragment baseKSFragment, RecyclerView recyclerView,
                                     NovelCollectDetailCallerContext pCallerContext) {
        // BookDiffCallback is handed to the base adapter, which uses it to compare old and new
        // Book lists.
        super(baseKSFragment, recyclerView, new BookDiffCallback());
        this.mCollectDetailCallerContext = pCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(NovelCollectDetailAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        return ViewUtils.inflate(parent, R.layout.mine_novel_collect_detail_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(NovelCollectDetailAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // A bare root Presenter only groups the three children. They are added in this order, and
        // all of them share one item caller context.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelCollectDetailItemClickPresenter());
        presenter.addPresenter(new NovelCollectDetailItemInfoPresenter());
        presenter.addPresenter(new NovelCollectDetailItemShowPresenter());
        return presenter;
    }

    @Override
    public NovelCollectDetailItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelCollectDetailAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (NovelCollectDetailItemCallerContext) result;
        }
        return new NovelCollectDetailItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(NovelCollectDetailItemCallerContext pChannelDetailCallContext, int position) {
        if (PatchProxy.applyVoidObjectInt(NovelCollectDetailAdapter.class, "4", this,
                pChannelDetailCallContext, position)) {
            return;
        }
        super.onBindRecyclerContext(pChannelDetailCallContext, position);
        // Runs after the base bind, so the page fields land on the context the base has just
        // prepared. The same page context object is shared by every row.
        pChannelDetailCallContext.mCollectDetailCallerContext = this.mCollectDetailCallerContext;

        // mDetailParam and mRecyclerAdapter are read from the page context on every bind. Each
        // item therefore gets whatever references that context holds at that moment.
        pChannelDetailCallContext.mDetailParam = this.mCollectDetailCallerContext.mDetailParam;

        pChannelDetailCallContext.mRecyclerAdapter = this.mCollectDetailCallerContext.mRecyclerAdapter;
    }


}
